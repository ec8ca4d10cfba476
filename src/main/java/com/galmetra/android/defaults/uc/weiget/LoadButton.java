/*
 * Custom view that draws a rounded primary-coloured bar with centred white text and can animate it
 * into a circle. The shrink value drives all drawing: onDraw narrows the bar toward the view's
 * height and fades the text over the first half. Clicks reach the LoadListenner only while the
 * button is enabled and not loading. Callers therefore use shringk() to lock it during work and
 * reset() to unlock it.
 */
package com.galmetra.android.defaults.uc.weiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galmetra.android.defaults.R;

/**
 * The login button: a rounded bar with a text (android:text, default 登录). A click calls the
 * listener; shringk() narrows the bar into a circle for the loading state, reset() restores it.
 */
public class LoadButton extends View {

    public interface LoadListenner {
        void onStart();
    }

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String text;
    private float shrink;          // 0 = full bar, 1 = circle
    /**
     * Set by shringk and cleared only by reset.
     */
    private boolean loading;
    private boolean enable = true;
    private ValueAnimator animator;
    private LoadListenner listenner;

    public LoadButton(Context context) {
        this(context, null);
    }

    public LoadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:text from XML. With null attrs, as from the one-argument constructor,
        // getString returns null and the default text applies.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text = a.getString(0);
        a.recycle();
        if (text == null) {
            text = "登录";
        }
        bgPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        setClickable(true);
        setContentDescription(text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enable && !loading && listenner != null) {
                    listenner.onStart();
                }
            }
        });
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        // Also sets the View's own enabled state, so a disabled button never reaches the click
        // listener. The enable field also dims the bar in onDraw.
        setEnabled(enable);
        invalidate();
    }

    public void setListenner(LoadListenner listenner) {
        this.listenner = listenner;
    }

    /** Shrinks the bar into a circle; clicks are ignored until reset(). */
    public void shringk() {
        loading = true;
        cancelAnimator();
        // Starting from the current shrink means a second call continues the shrink instead of
        // jumping back to the full bar.
        animator = ValueAnimator.ofFloat(shrink, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shrink = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Back to the full bar with its text. */
    public void reset() {
        cancelAnimator();
        loading = false;
        shrink = 0f;
        invalidate();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // For example, width 300, height 60 and shrink 0.5 give 300 - 240 * 0.5 = 180 px, centred
        // from 60 to 240. At shrink 1 the width equals the height, and the corner radius of h/2
        // makes a circle.
        float barWidth = w - (w - h) * shrink;
        rect.set((w - barWidth) / 2, 0, (w + barWidth) / 2, h);
        bgPaint.setAlpha(enable ? 255 : 128);
        canvas.drawRoundRect(rect, h / 2, h / 2, bgPaint);
        if (shrink < 0.5f) {
            // Alpha falls from 255 at shrink 0 to 127 at 0.25 and reaches 0 at 0.5. Past 0.5 the
            // text is skipped.
            textPaint.setAlpha((int) (255 * (1 - 2 * shrink)));
            // Shifts the baseline so the box from ascent to descent is centred vertically.
            float baseline = h / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, w / 2, baseline, textPaint);
        }
    }
}
