/*
 * Lists the user's live channels by activity name. A tap fetches that channel's activity info and
 * opens the vertical live class screen with it. Both requests go through one LiveModel and are
 * held in one CompositeDisposable, which onDestroy disposes so that late answers no longer reach
 * the screen. When either request fails, a toast shows the message ExceptionHandle derives from
 * the error.
 */
package com.galmetra.android.defaults.live.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easefun.polyv.cloudclassdemo.model.LiveModel;
import com.easefun.polyv.cloudclassdemo.model.bean.LiveChannelBean;
import com.easefun.polyv.cloudclassdemo.watch.PolyvCloudVerticalClassHomeActivity;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.lib.base.net.exception.ExceptionHandle;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * 我的直播, the live list: the user's live rooms from the server; a tap opens the room's live class
 * (vertical) with the room's activity info.
 */
public class LiveMainActivity extends BaseAppCompatActivity {

    private final LiveModel model = new LiveModel();
    /**
     * Once it is disposed, a CompositeDisposable disposes any later add at once, so a tap's
     * request started after onDestroy never runs its callbacks.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_main_activity);
        setTitle(R.string.my_live);
        ListView list = findViewById(R.id.lvLiveChannels);
        // The empty view shows while the list has no adapter or an empty one. An empty channel
        // list or a failed load leaves tvLiveEmpty on screen.
        list.setEmptyView(findViewById(R.id.tvLiveEmpty));
        disposables.add(model.listLiveChannel().subscribe(channels -> {
            List<String> names = new ArrayList<>();
            for (LiveChannelBean channel : channels) {
                names.add(channel.getActivityName());
            }
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            // A row's position indexes channels directly because names was built in the same
            // order, with one entry per channel.
            list.setOnItemClickListener((parent, view, position, id) -> openLive(channels.get(position)));
        }, e -> showToast(ExceptionHandle.INSTANCE.handleMessage(e))));
    }

    private void openLive(LiveChannelBean channel) {
        disposables.add(model.getActivityInfo(channel.getId()).subscribe(info ->
                PolyvCloudVerticalClassHomeActivity.startActivityForLiveWithParticipant(this, channel.getChannelId(),
                        channel.getUserId(), true, false, "", info),
                e -> showToast(ExceptionHandle.INSTANCE.handleMessage(e))));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
