// Stand-in for the Polyv live SDK's playback parameters (businesssdk), which no registry serves.
package com.easefun.polyv.businesssdk.model.video;

public class PolyvPlaybackVideoParams extends PolyvBaseVideoParams {
    private final String videoId;

    public PolyvPlaybackVideoParams(String videoId, String channelId, String userId, String viewerId) {
        super(channelId, userId, viewerId);
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
