// Stand-in for the chat socket client of the Polyv live SDK (cloudclass), which no registry serves and whose
// service is outside the project. Logging in connects at once; a message sent goes to the other viewers of the
// room, and the stand-in room has no others, so nothing comes back.
package com.easefun.polyv.cloudclass.chat;

import java.util.ArrayList;
import java.util.List;

public class PolyvChatManager {
    private static final PolyvChatManager INSTANCE = new PolyvChatManager();

    /** "student", "slice" or "viewer". */
    public String userType;
    private String accountId;
    private String roomId;
    private final List<PolyvConnectStatusListener> connectStatusListeners = new ArrayList<>();
    private final List<PolyvNewMessageListener> messageListeners = new ArrayList<>();
    private final List<PolyvNewMessageListener2> messageListeners2 = new ArrayList<>();

    public static PolyvChatManager getInstance() {
        return INSTANCE;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void addConnectStatusListener(PolyvConnectStatusListener listener) {
        connectStatusListeners.add(listener);
    }

    public void addNewMessageListener(PolyvNewMessageListener listener) {
        messageListeners.add(listener);
    }

    public void addNewMessageListener(PolyvNewMessageListener2 listener) {
        messageListeners2.add(listener);
    }

    public void login(String userId, String roomId, String nickName) {
        login(userId, roomId, nickName, null);
    }

    public void login(String userId, String roomId, String nickName, String avatarUrl) {
        this.roomId = roomId;
        for (PolyvConnectStatusListener l : new ArrayList<>(connectStatusListeners)) {
            l.onConnectStatusChange(PolyvConnectStatusListener.STATUS_LOGINING, null);
            l.onConnectStatusChange(PolyvConnectStatusListener.STATUS_LOGINSUCCESS, null);
        }
    }

    /** @return whether the message was sent: only while logged in to a room */
    public boolean sendChatMessage(String message) {
        return roomId != null;
    }

    public void destroy() {
        roomId = null;
        for (PolyvNewMessageListener l : messageListeners) l.onDestroy();
        for (PolyvNewMessageListener2 l : messageListeners2) l.onDestroy();
        connectStatusListeners.clear();
        messageListeners.clear();
        messageListeners2.clear();
    }
}
