// Stand-in for the Polyv live SDK's listener of chat messages sent on a socket-listen channel (cloudclass), which no registry serves.
package com.easefun.polyv.cloudclass.chat;

public interface PolyvNewMessageListener2 {
    void onNewMessage(String message, String event, String socketListen);

    void onDestroy();
}
