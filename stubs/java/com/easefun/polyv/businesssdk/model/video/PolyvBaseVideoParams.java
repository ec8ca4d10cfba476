// Stand-in for the Polyv live SDK's play parameters (businesssdk), which no registry serves: ids and options kept as given.
package com.easefun.polyv.businesssdk.model.video;

import java.util.HashMap;
import java.util.Map;

public class PolyvBaseVideoParams {
    private final String channelId;
    private final String userId;
    private final String viewerId;
    private final Map<String, Object> options = new HashMap<>();

    public PolyvBaseVideoParams(String channelId, String userId, String viewerId) {
        this.channelId = channelId;
        this.userId = userId;
        this.viewerId = viewerId;
    }

    public PolyvBaseVideoParams buildOptions(String key, Object value) {
        options.put(key, value);
        return this;
    }

    public String getChannelId() {
        return channelId;
    }
}
