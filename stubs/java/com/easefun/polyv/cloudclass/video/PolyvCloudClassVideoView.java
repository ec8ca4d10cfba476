// Stand-in for the live player view of the Polyv live SDK (cloudclass), which no registry serves: playing a
// channel opens a new session of it and nothing is rendered.
package com.easefun.polyv.cloudclass.video;

import android.content.Context;

import com.easefun.polyv.businesssdk.api.common.player.microplayer.PolyvCommonVideoView;
import com.easefun.polyv.businesssdk.model.video.PolyvCloudClassVideoParams;

public class PolyvCloudClassVideoView extends PolyvCommonVideoView {

    public PolyvCloudClassVideoView(Context context) {
        super(context);
    }

    public void playByMode(PolyvCloudClassVideoParams params, int playMode) {
        play(params.getChannelId() + "-" + System.currentTimeMillis());
    }
}
