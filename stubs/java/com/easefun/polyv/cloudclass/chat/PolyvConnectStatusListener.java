// Stand-in for the Polyv live SDK's chat connection listener (cloudclass), which no registry serves.
package com.easefun.polyv.cloudclass.chat;

public interface PolyvConnectStatusListener {
    int STATUS_DISCONNECT = 0;
    int STATUS_LOGINING = 1;
    int STATUS_LOGINSUCCESS = 2;

    void onConnectStatusChange(int connectStatus, Throwable throwable);
}
