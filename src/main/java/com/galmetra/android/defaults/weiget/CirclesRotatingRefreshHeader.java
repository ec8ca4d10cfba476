/*
 * Pull-to-refresh header that draws an open 270-degree arc in the primary colour at its centre.
 * While the user pulls, onMoving turns the arc in step with the pull. onStartAnimator then spins
 * it endlessly at one turn per 800 ms until onFinish or detach cancels the animator. The animator
 * field acts as the shared switch: while it is set, pull updates leave the angle alone so they do
 * not fight the spin.
 */
package com.galmetra.android.defaults.weiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galmetra.android.defaults.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * The app's pull-to-refresh header: an open circle that turns with the pull and spins while
 * refreshing.
 */
public class CirclesRotatingRefreshHeader extends View implements RefreshHeader {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * 60 dp in pixels, the height the header requests in onMeasure.
     */
    private final int headerHeight;
    /**
     * 12 dp, so with the 3 dp stroke the ring spans about 27 dp inside the 60 dp header.
     */
    private final float radius;
    /**
     * Start angle of the arc in degrees, written by onMoving while pulling and by the animator
     * while refreshing.
     */
    private float angle;
    private ValueAnimator animator;

    public CirclesRotatingRefreshHeader(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        radius = 12 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height becomes 60 dp unless the parent's spec fixes it or caps it lower.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(headerHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Passing false leaves the arc open with no lines to the centre, and the 90-degree gap
        // makes the turning visible.
        canvas.drawArc(oval, angle, 270, false, paint);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down with the content rather than being stretched or
        // kept fixed.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // Only the first colour is used; a call with no colours keeps the current one.
        if (colors.length > 0) {
            paint.setColor(colors[0]);
            invalidate();
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (animator == null) {
            // One full pull turns the arc once; for example, percent 0.5 gives 180 degrees.
            angle = percent * 360;
            invalidate();
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Cancels any spin left from an earlier refresh, so only one animator writes the angle.
        stopAnimator();
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(800);
        // Repeating forever with a linear interpolator, the angle runs evenly from 0 to 360 every
        // 800 ms.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        stopAnimator();
        // 0 asks the layout to close the header with no extra delay.
        return 0;
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            // Nulling the field lets onMoving drive the angle again on the next pull.
            animator = null;
        }
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator, which would otherwise keep running after the view leaves the
        // window.
        stopAnimator();
        super.onDetachedFromWindow();
    }
}
