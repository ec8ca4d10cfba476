/*
 * Stacks a full-size playback video view under a white TextView centred over it, which setMarquee
 * fills with the viewer's name. The order of the addView calls matters: a FrameLayout draws later
 * children on top, so adding the text after the video keeps it visible over the video.
 */
package com.easefun.polyv.cloudclassdemo.watch.player.playback;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easefun.polyv.cloudclass.playback.video.PolyvPlaybackVideoView;

/**
 * The playback player of the vertical screen: the video, with the viewer's name over it.
 */
public class PolyvPlaybackVideoItemVertical extends FrameLayout {

    private final PolyvPlaybackVideoView videoView;
    private final TextView marquee;

    public PolyvPlaybackVideoItemVertical(Context context) {
        super(context);
        videoView = new PolyvPlaybackVideoView(context);
        addView(videoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        marquee = new TextView(context);
        marquee.setTextColor(Color.WHITE);
        addView(marquee, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public PolyvPlaybackVideoView getVideoView() {
        return videoView;
    }

    /**
     * A null or empty name simply leaves the centred text blank.
     */
    public void setMarquee(String nickName) {
        marquee.setText(nickName);
    }
}
