// Stand-in for the Polyv live SDK's channel detail (cloudclass), which no registry serves.
package com.easefun.polyv.cloudclass.model;

import java.util.List;

public class PolyvLiveClassDetailVO {
    private final DataBean data;

    public PolyvLiveClassDetailVO(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private final String watchStatus;
        private final Object startTime;
        private final List<ChannelMenusBean> channelMenus;

        public DataBean(String watchStatus, Object startTime, List<ChannelMenusBean> channelMenus) {
            this.watchStatus = watchStatus;
            this.startTime = startTime;
            this.channelMenus = channelMenus;
        }

        public String getWatchStatus() {
            return watchStatus;
        }

        public Object getStartTime() {
            return startTime;
        }

        public List<ChannelMenusBean> getChannelMenus() {
            return channelMenus;
        }

        public static class ChannelMenusBean {
            private final String menuType;

            public ChannelMenusBean(String menuType) {
                this.menuType = menuType;
            }

            public String getMenuType() {
                return menuType;
            }
        }
    }
}
