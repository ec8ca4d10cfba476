package com.easefun.polyv.cloudclassdemo.watch.player.live.widget;

/**
 * A sender of danmu (comments flying over the video).
 */
public interface IPolyvLandscapeDanmuSender {

    interface OnSendDanmuListener {
        void onSendDanmu(String danmuMessage);
    }
}
