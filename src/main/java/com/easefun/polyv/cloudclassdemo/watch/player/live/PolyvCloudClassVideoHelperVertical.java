package com.easefun.polyv.cloudclassdemo.watch.player.live;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.easefun.polyv.businesssdk.model.video.PolyvCloudClassVideoParams;
import com.easefun.polyv.cloudclass.chat.PolyvChatManager;
import com.easefun.polyv.cloudclass.video.PolyvCloudClassVideoView;
import com.easefun.polyv.cloudclassdemo.R;
import com.easefun.polyv.cloudclassdemo.watch.IPolyvHomeProtocolVertical;
import com.easefun.polyv.commonui.player.ppt.PolyvPPTItem;
import com.easefun.polyv.foundationsdk.utils.PolyvScreenUtils;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the live player of the vertical screen: the video (and, for an interactive class, the
 * document over it), the mic link, the viewer's name over the video and the danmu.
 */
public class PolyvCloudClassVideoHelperVertical {
    private static final int PLAYMODE_LIVE = 1002;

    private final PolyvCloudClassVideoItemVertical videoItem;
    private final PolyvPPTItem pptItem;
    private final PolyvChatManager chatManager;
    private final String channelId;
    private IPolyvHomeProtocolVertical homeProtocol;
    private boolean joinLinkMick;

    /** pptItem is null for a normal live, which has no document. */
    public PolyvCloudClassVideoHelperVertical(PolyvCloudClassVideoItemVertical videoItem, PolyvPPTItem pptItem,
                                              PolyvChatManager chatManager, String channelId) {
        this.videoItem = videoItem;
        this.pptItem = pptItem;
        this.chatManager = chatManager;
        this.channelId = channelId;
    }

    public void addVideoPlayer(ViewGroup container) {
        container.addView(videoItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (pptItem != null) {
            container.addView(pptItem, ViewGroup.LayoutParams.MATCH_PARENT,
                    PolyvScreenUtils.generateHeightByRatio((Activity) videoItem.getContext(), 9f / 16f));
        }
    }

    /** A normal live shows the video alone; an interactive one the document too. */
    public void initConfig(boolean isNormalLive) {
        if (pptItem != null) {
            pptItem.setVisibility(isNormalLive ? View.GONE : View.VISIBLE);
        }
    }

    public void startPlay(PolyvCloudClassVideoParams params) {
        videoItem.getVideoView().playByMode(params, PLAYMODE_LIVE);
    }

    public void addHomeProtocol(IPolyvHomeProtocolVertical homeProtocol) {
        this.homeProtocol = homeProtocol;
    }

    /** The viewer's name, shown over the video (marquee). */
    public void setNickName(String nickName) {
        videoItem.getController().setMarquee(nickName);
    }

    /** Joins the mic link of the channel, as a participant: the teacher need not accept. */
    public void joinLink(boolean isParticipant) {
        joinLinkMick = true;
        videoItem.getController().showLinkMic(videoItem.getContext().getString(R.string.live_link_mic));
    }

    public boolean isJoinLinkMick() {
        return joinLinkMick;
    }

    /** During the mic link the main screen follows the speaker the message names (its nick). */
    public void updateMainScreenStatus(String message, String event) {
        String speaker;
        try {
            speaker = new JSONObject(message).optString("nick");
        } catch (JSONException e) {
            return;
        }
        videoItem.getController().showLinkMic(speaker.isEmpty()
                ? videoItem.getContext().getString(R.string.live_link_mic)
                : videoItem.getContext().getString(R.string.live_link_mic_speaker, speaker));
    }

    public PolyvCloudClassVideoView getVideoView() {
        return videoItem.getVideoView();
    }

    public void sendDanmuMessage(CharSequence content) {
        videoItem.getController().showDanmu(content);
    }

    public void resume() {
        getVideoView().start();
    }

    public void pause() {
        getVideoView().pause();
    }

    public void destory() {
        getVideoView().destroy();
        videoItem.getController().destroy();
        homeProtocol = null;
    }

    /** The stand-in SDK's mic link asks for no permission or other screen, so there is nothing to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
