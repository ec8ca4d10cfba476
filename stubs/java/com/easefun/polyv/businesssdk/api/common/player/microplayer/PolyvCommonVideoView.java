// Stand-in for the player view of the Polyv live SDK (businesssdk), which no registry serves. It renders
// nothing: it keeps what it was asked to play (the model of the loaded channel or video) and whether it plays.
package com.easefun.polyv.businesssdk.api.common.player.microplayer;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class PolyvCommonVideoView extends FrameLayout {

    /** What the player loaded: the session of the live channel, or of the recorded live for a playback. */
    public static class ModleVO {
        private final String channelSessionId;

        public ModleVO(String channelSessionId) {
            this.channelSessionId = channelSessionId;
        }

        public String getChannelSessionId() {
            return channelSessionId;
        }
    }

    private ModleVO modleVO;
    private boolean playing;

    public PolyvCommonVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    protected void play(String channelSessionId) {
        modleVO = new ModleVO(channelSessionId);
        playing = true;
    }

    /** Null until something is played. */
    public ModleVO getModleVO() {
        return modleVO;
    }

    /** Whether the stream is on: the stand-in's streams are on while they play. */
    public boolean isOnline() {
        return playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        playing = modleVO != null;
    }

    public void pause() {
        playing = false;
    }

    public void destroy() {
        playing = false;
        modleVO = null;
    }
}
