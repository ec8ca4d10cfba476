// Stand-in for the Nemo (Xiaoyu) video-conference SDK, a device and service SDK no registry serves: its settings.
package com.ainemo.sdk.otf;

public class Settings {
    private final String extId;

    public Settings(String extId) {
        this.extId = extId;
    }

    public String getExtId() {
        return extId;
    }
}
