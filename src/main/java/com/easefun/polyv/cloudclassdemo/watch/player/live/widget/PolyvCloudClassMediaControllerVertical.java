/*
 * Inflates polyv_controller_vertical into itself and drives its text views: coin count, countdown
 * to the start, mic-link line, name marquee and danmu line. Timed work runs on one main-looper
 * Handler. The countdown reposts itself each second until the start time, and each danmu schedules
 * its own hiding. destroy removes every pending callback on that handler, stopping both timers.
 * The send button opens a dialog whose text goes to the listener set by setOnSendDanmuListener.
 */
package com.easefun.polyv.cloudclassdemo.watch.player.live.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.easefun.polyv.cloudclassdemo.R;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.utils.DateUtils;

/**
 * What the live player shows over the video: the coins the anchors were rewarded, the countdown
 * to the start, the mic-link state, the viewer's name (marquee), the danmu, and the danmu sender.
 */
public class PolyvCloudClassMediaControllerVertical extends FrameLayout {
    /**
     * How long a danmu stays visible: 5 seconds, restarted by each new danmu.
     */
    private static final long DANMU_SHOWN_MS = 5000;

    private final TextView tvCoinNum;
    private final TextView tvCountDown;
    private final TextView tvLinkMic;
    private final TextView tvMarquee;
    private final TextView tvDanmu;
    /**
     * Bound to the main looper, so the posted callbacks touch the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideDanmu;
    private IPolyvLandscapeDanmuSender.OnSendDanmuListener onSendDanmuListener;
    private String startTime;
    /**
     * Kept in one field so that removeCallbacks finds the same Runnable that postDelayed queued.
     */
    private final Runnable countDown = this::tick;

    public PolyvCloudClassMediaControllerVertical(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.polyv_controller_vertical, this);
        tvCoinNum = findViewById(R.id.tvLiveCoinNum);
        tvCountDown = findViewById(R.id.tvLiveCountDown);
        tvLinkMic = findViewById(R.id.tvLiveLinkMic);
        tvMarquee = findViewById(R.id.tvLiveMarquee);
        tvDanmu = findViewById(R.id.tvLiveDanmu);
        hideDanmu = () -> tvDanmu.setVisibility(GONE);
        findViewById(R.id.tvLiveDanmuSend).setOnClickListener(v -> openDanmuSender());
    }

    public void updateTBCCoinNum(int num) {
        // num and the coin name fill the string's format arguments in that order.
        tvCoinNum.setText(getContext().getString(R.string.live_anchor_coin_num, num, GlobalData.getInstance().getCoinName()));
    }

    public void setOnSendDanmuListener(IPolyvLandscapeDanmuSender.OnSendDanmuListener listener) {
        onSendDanmuListener = listener;
    }

    private void openDanmuSender() {
        EditText input = new EditText(getContext());
        new AlertDialog.Builder(getContext())
                .setView(input)
                .setPositiveButton(R.string.live_danmu_send, (dialog, which) -> {
                    // Empty or blank input sends nothing, but the text that is sent is not
                    // trimmed.
                    if (onSendDanmuListener != null && input.getText().toString().trim().length() > 0) {
                        onSendDanmuListener.onSendDanmu(input.getText().toString());
                    }
                })
                .show();
    }

    /** Counts down each second to startTime ("yyyy-MM-dd HH:mm:ss"), then hides. */
    public void startLiveTimeCountDown(String startTime) {
        this.startTime = startTime;
        // Drops a pending tick, so a repeated call never leaves two countdowns running.
        handler.removeCallbacks(countDown);
        tick();
    }

    private void tick() {
        // The result is split as seconds. For example, 3725 shows as 1 hour, 2 minutes and 5
        // seconds.
        long left = DateUtils.getDiff(DateUtils.getCurrentDateTime(), startTime);
        // At or past the start the line hides and no new tick is posted, which ends the loop.
        if (left <= 0) {
            tvCountDown.setVisibility(GONE);
            return;
        }
        // left / 60 % 60 keeps only the minutes within the hour. Hours are not capped at 24, so
        // 90000 shows 25 hours.
        tvCountDown.setText(getContext().getString(R.string.live_count_down, left / 3600, left / 60 % 60, left % 60));
        tvCountDown.setVisibility(VISIBLE);
        handler.postDelayed(countDown, 1000);
    }

    /** The mic-link state, or null when not linked. */
    public void showLinkMic(CharSequence state) {
        tvLinkMic.setText(state);
        // A null state hides the line and also clears its text.
        tvLinkMic.setVisibility(state == null ? GONE : VISIBLE);
    }

    public void setMarquee(String nickName) {
        tvMarquee.setText(nickName);
    }

    /** Shows a danmu over the video for a few seconds. */
    public void showDanmu(CharSequence content) {
        tvDanmu.setText(content);
        tvDanmu.setVisibility(VISIBLE);
        // Removing the pending hide first lets the latest danmu stay its full 5 seconds instead of
        // vanishing on an earlier timer.
        handler.removeCallbacks(hideDanmu);
        handler.postDelayed(hideDanmu, DANMU_SHOWN_MS);
    }

    public void destroy() {
        // A null token removes all callbacks and messages, including the countdown tick and the
        // danmu hide.
        handler.removeCallbacksAndMessages(null);
    }
}
