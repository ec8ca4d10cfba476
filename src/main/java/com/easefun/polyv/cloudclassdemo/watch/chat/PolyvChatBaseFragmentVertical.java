package com.easefun.polyv.cloudclassdemo.watch.chat;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.easefun.polyv.cloudclass.chat.PolyvConnectStatusListener;
import com.easefun.polyv.cloudclass.model.PolyvSocketMessageVO;
import com.easefun.polyv.cloudclassdemo.watch.IPolyvHomeProtocolVertical;
import com.easefun.polyv.commonui.utils.PolyvSingleRelayBus;
import com.easefun.polyv.foundationsdk.rx.PolyvRxBus;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the chat fragments of the vertical watch screen (whose activity is their home
 * protocol): follows the chat's connection and hands on the room's socket messages.
 */
public abstract class PolyvChatBaseFragmentVertical extends Fragment {

    /** The chat's connection status, as the chat manager reports it. */
    public static class ConnectStatus {
        final int status;
        final Throwable throwable;

        public ConnectStatus(int status, Throwable throwable) {
            this.status = status;
            this.throwable = throwable;
        }
    }

    /** A socket message that came on a socket-listen channel. */
    public static class EventMessage {
        final String message;
        final String event;
        final String socketListen;

        public EventMessage(String message, String event, String socketListen) {
            this.message = message;
            this.event = event;
            this.socketListen = socketListen;
        }
    }

    private final CompositeDisposable disposables = new CompositeDisposable();
    protected boolean isConnected;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        disposables.add(PolyvSingleRelayBus.get().toObservable(ConnectStatus.class)
                .subscribe(status -> isConnected = status.status == PolyvConnectStatusListener.STATUS_LOGINSUCCESS));
        disposables.add(PolyvRxBus.get().toObservable(PolyvSocketMessageVO.class).subscribe(this::onSocketMessage));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    protected IPolyvHomeProtocolVertical getHomeProtocol() {
        return (IPolyvHomeProtocolVertical) requireActivity();
    }

    protected abstract void onSocketMessage(PolyvSocketMessageVO messageVO);
}
