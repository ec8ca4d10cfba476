package com.easefun.polyv.cloudclassdemo.watch;

import android.view.ViewGroup;

import com.easefun.polyv.businesssdk.api.common.player.microplayer.PolyvCommonVideoView;
import com.easefun.polyv.cloudclass.chat.PolyvChatManager;

/**
 * What the vertical watch screen offers its player helper and chat fragments.
 */
public interface IPolyvHomeProtocolVertical {

    /** The session of the channel playing, or null. */
    String getSessionId();

    PolyvCommonVideoView getVideoView();

    void updatePaintStatus(boolean showPaint);

    void sendDanmu(CharSequence content);

    void addUnreadChat(int unreadCount);

    boolean isSelectedChat();

    /** Where the chat puts its input row. */
    ViewGroup getChatEditContainer();

    PolyvChatManager getChatManager();

    /** The box holding the chat list. */
    ViewGroup getChatFrameContainer();

    void moveChatLocation(boolean downChat);
}
