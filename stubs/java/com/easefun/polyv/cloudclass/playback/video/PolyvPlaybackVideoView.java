// Stand-in for the playback player view of the Polyv live SDK (cloudclass), which no registry serves: the
// recorded video's id stands for the session it was recorded in, and nothing is rendered.
package com.easefun.polyv.cloudclass.playback.video;

import android.content.Context;

import com.easefun.polyv.businesssdk.api.common.player.microplayer.PolyvCommonVideoView;
import com.easefun.polyv.businesssdk.model.video.PolyvPlaybackVideoParams;

public class PolyvPlaybackVideoView extends PolyvCommonVideoView {

    public PolyvPlaybackVideoView(Context context) {
        super(context);
    }

    public void playByMode(PolyvPlaybackVideoParams params, int playMode) {
        play(params.getVideoId());
    }
}
