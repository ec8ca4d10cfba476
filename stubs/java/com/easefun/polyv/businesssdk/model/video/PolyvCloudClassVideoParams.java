// Stand-in for the Polyv live SDK's live play parameters (businesssdk), which no registry serves.
package com.easefun.polyv.businesssdk.model.video;

public class PolyvCloudClassVideoParams extends PolyvBaseVideoParams {
    public PolyvCloudClassVideoParams(String channelId, String userId, String viewerId) {
        super(channelId, userId, viewerId);
    }
}
