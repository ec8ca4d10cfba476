/*
 * Wraps one vertical playback item and an optional document area, so the watch screen drives
 * playback through a single object. addVideoPlayer puts both views into the caller's container.
 * initConfig and resetView stop the previous playback and show or hide the document. startPlay,
 * resume, pause and destory are forwarded to the PolyvPlaybackVideoView owned by the video item,
 * which they reach through getVideoView. The helper keeps no playback state of its own, so any
 * state these calls depend on lives in that video view.
 */
package com.easefun.polyv.cloudclassdemo.watch.player.playback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.easefun.polyv.businesssdk.model.video.PolyvPlaybackVideoParams;
import com.easefun.polyv.cloudclass.playback.video.PolyvPlaybackVideoView;
import com.easefun.polyv.commonui.player.ppt.PolyvPPTItem;
import com.easefun.polyv.foundationsdk.utils.PolyvScreenUtils;

/**
 * Runs the playback player of the vertical screen: the video and, for the playback of an
 * interactive class, its document.
 */
public class PolyvPlaybackVideoHelperVertical {
    /**
     * The mode argument that startPlay passes to playByMode.
     */
    private static final int PLAYMODE_VOD = 1001;

    private final PolyvPlaybackVideoItemVertical videoItem;
    private final PolyvPPTItem pptItem;

    /** pptItem is null for the playback of a normal live. */
    public PolyvPlaybackVideoHelperVertical(PolyvPlaybackVideoItemVertical videoItem, PolyvPPTItem pptItem) {
        this.videoItem = videoItem;
        this.pptItem = pptItem;
    }

    /**
     * The video item fills the container; with a document, the document is added after it and so
     * is drawn on top of it in a container that stacks its children, such as a FrameLayout.
     */
    public void addVideoPlayer(ViewGroup container) {
        container.addView(videoItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (pptItem != null) {
            // The height comes from the screen utility with a 9:16 ratio, and the cast requires
            // the video item's context to be an Activity, otherwise it throws ClassCastException.
            container.addView(pptItem, ViewGroup.LayoutParams.MATCH_PARENT,
                    PolyvScreenUtils.generateHeightByRatio((Activity) videoItem.getContext(), 9f / 16f));
        }
    }

    /**
     * Does the same as resetView, so it is safe to call again when the screen switches between a
     * normal live and an interactive class.
     */
    public void initConfig(boolean isNormalLivePlayBack) {
        resetView(isNormalLivePlayBack);
    }

    /** Stops what played before; the document shows only for an interactive class. */
    public void resetView(boolean isNormalLivePlayBack) {
        // Destroys whatever the video view played before, so a new startPlay does not overlap an
        // old stream.
        getVideoView().destroy();
        if (pptItem != null) {
            pptItem.setVisibility(isNormalLivePlayBack ? View.GONE : View.VISIBLE);
        }
    }

    public void setNickName(String nickName) {
        videoItem.setMarquee(nickName);
    }

    public void startPlay(PolyvPlaybackVideoParams params) {
        getVideoView().playByMode(params, PLAYMODE_VOD);
    }

    public PolyvPlaybackVideoView getVideoView() {
        return videoItem.getVideoView();
    }

    public void resume() {
        getVideoView().start();
    }

    public void pause() {
        getVideoView().pause();
    }

    public void destory() {
        getVideoView().destroy();
    }
}
