/*
 * Shows the room's chat lines in a RecyclerView and puts a send row into the host's chat edit
 * container, replacing whatever was there. A typed line is sent through the chat manager only
 * while the base class reports a connection. On success it is listed and, for a normal live, also
 * sent as danmu through the home protocol. Other viewers' SPEAK socket messages arrive through
 * onSocketMessage and are parsed into lines. Every shown line goes through addMessage, which
 * appends it and scrolls to the end.
 */
package com.easefun.polyv.cloudclassdemo.watch.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easefun.polyv.cloudclass.model.PolyvSocketMessageVO;
import com.easefun.polyv.cloudclassdemo.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The group chat of a live room, under the video: the messages of the room, and the input row,
 * which goes into the screen's chat edit container. What the viewer sends also flies over the
 * video as danmu, unless the document of an interactive class covers it.
 */
public class PolyvChatGroupFragmentVertical extends PolyvChatBaseFragmentVertical {

    /**
     * The adapter is a field of the fragment, so its lines survive when the view is destroyed and
     * created again.
     */
    private final BaseQuickAdapter<String, BaseViewHolder> adapter =
            new BaseQuickAdapter<String, BaseViewHolder>(R.layout.polyv_chat_item, new ArrayList<>()) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, String item) {
                    holder.setText(R.id.tvChatItem, item);
                }
            };
    private RecyclerView rvChat;
    /**
     * Starts true, so danmu go out until the screen calls setNormalLive(false).
     */
    private boolean isNormalLive = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.polyv_fragment_chat_group_vertical, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The super call starts the base class's subscriptions to the connection status and the
        // socket messages.
        super.onViewCreated(view, savedInstanceState);
        rvChat = view.findViewById(R.id.rvChatMessages);
        rvChat.setLayoutManager(new LinearLayoutManager(getContext()));
        rvChat.setAdapter(adapter);

        ViewGroup editContainer = getHomeProtocol().getChatEditContainer();
        // The container belongs to the activity. A row left from an earlier view of this fragment
        // is removed before the new one is inflated into it.
        editContainer.removeAllViews();
        View editRow = getLayoutInflater().inflate(R.layout.polyv_chat_edit_vertical, editContainer, true);
        EditText etChat = editRow.findViewById(R.id.etChatInput);
        editRow.findViewById(R.id.tvChatSend).setOnClickListener(v -> {
            String text = etChat.getText().toString().trim();
            // Blank input sends nothing. The box is cleared only when send succeeds, so a failed
            // line stays for another try.
            if (!text.isEmpty() && send(text)) {
                etChat.setText("");
            }
        });
    }

    public void setNormalLive(boolean normalLive) {
        isNormalLive = normalLive;
    }

    public void visibilityOfChatRecyclerView(boolean visible) {
        // rvChat is null until onViewCreated, so an earlier call does nothing.
        if (rvChat != null) {
            rvChat.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void sendChatMessageByDanmu(String message) {
        // Runs the same checks as the send button, but ignores the result and clears no input.
        send(message);
    }

    /** A line sent to the room and shown, marked as a reward when it is one. */
    public void sendRewardTBCCoinChat(String text, boolean isReward) {
        // Unlike send, this checks neither isConnected nor the result of sendChatMessage, so the
        // line is shown either way.
        getHomeProtocol().getChatManager().sendChatMessage(text);
        addMessage(isReward ? getString(R.string.live_chat_reward, text) : text);
    }

    private boolean send(String text) {
        // isConnected is tested first, so sendChatMessage is not called while disconnected. Both
        // failures give the same toast.
        if (!isConnected || !getHomeProtocol().getChatManager().sendChatMessage(text)) {
            ToastUtils.showShort(R.string.live_chat_not_connected);
            return false;
        }
        addMessage(getString(R.string.live_chat_me, text));
        if (isNormalLive) {
            getHomeProtocol().sendDanmu(text);
        }
        return true;
    }

    /** A SPEAK message of another viewer: {"user": {"nick": ...}, "values": [text]}. */
    @Override
    protected void onSocketMessage(PolyvSocketMessageVO messageVO) {
        // Only SPEAK events become lines; every other event is dropped.
        if (!"SPEAK".equals(messageVO.getEvent())) {
            return;
        }
        try {
            JSONObject speak = new JSONObject(messageVO.getMessage());
            // A missing user or values key throws JSONException and the message is skipped. A
            // missing nick or an empty values array gives an empty string from optString.
            addMessage(getString(R.string.live_chat_speak, speak.getJSONObject("user").optString("nick"),
                    speak.getJSONArray("values").optString(0)));
        } catch (JSONException e) {
            // not a message to show
        }
    }

    private void addMessage(String line) {
        adapter.addData(line);
        if (rvChat != null) {
            // Scrolls to the new last line, for example position 0 after the first line.
            rvChat.scrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
