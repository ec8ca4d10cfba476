// Stand-in for the Polyv live SDK's chat message listener (cloudclass), which no registry serves.
package com.easefun.polyv.cloudclass.chat;

public interface PolyvNewMessageListener {
    void onNewMessage(String message, String event);

    void onDestroy();
}
