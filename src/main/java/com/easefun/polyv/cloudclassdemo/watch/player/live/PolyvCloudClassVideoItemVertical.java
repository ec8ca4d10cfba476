/*
 * Stacks the video view and its controller in one FrameLayout, both filling it, with the
 * controller added second so it draws over the video. The helper reaches both through the getters.
 * The danmu listener and the start countdown are passed straight to the controller.
 */
package com.easefun.polyv.cloudclassdemo.watch.player.live;

import android.content.Context;
import android.widget.FrameLayout;

import com.easefun.polyv.cloudclass.video.PolyvCloudClassVideoView;
import com.easefun.polyv.cloudclassdemo.watch.player.live.widget.IPolyvLandscapeDanmuSender;
import com.easefun.polyv.cloudclassdemo.watch.player.live.widget.PolyvCloudClassMediaControllerVertical;

/**
 * The live player of the vertical screen: the video with its controller over it.
 */
public class PolyvCloudClassVideoItemVertical extends FrameLayout {

    private final PolyvCloudClassVideoView videoView;
    private final PolyvCloudClassMediaControllerVertical controller;

    public PolyvCloudClassVideoItemVertical(Context context) {
        super(context);
        videoView = new PolyvCloudClassVideoView(context);
        addView(videoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        controller = new PolyvCloudClassMediaControllerVertical(context);
        // Added after the video, so it lies on top and receives touches first.
        addView(controller, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public PolyvCloudClassVideoView getVideoView() {
        return videoView;
    }

    public PolyvCloudClassMediaControllerVertical getController() {
        return controller;
    }

    public void setOnSendDanmuListener(IPolyvLandscapeDanmuSender.OnSendDanmuListener listener) {
        controller.setOnSendDanmuListener(listener);
    }

    /** Before the live starts: the time left to startTime ("yyyy-MM-dd HH:mm:ss"). */
    public void startLiveTimeCountDown(String startTime) {
        // A second call restarts the count from the new time, because the controller removes any
        // pending tick first.
        controller.startLiveTimeCountDown(startTime);
    }
}
