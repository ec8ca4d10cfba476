/*
 * Draws a 270-degree gauge sized to the smaller side of the view: a grey track, a coloured sweep
 * for progress, a centred number and a caption. Each setter stores its value and calls invalidate,
 * so onDraw repaints from the current fields; progress and the centre number are set separately
 * and need not agree.
 */
package com.galmetra.android.defaults.els.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open arc gauge: the share of the arc given by the progress (0-100) in the finished colour, a
 * number in the centre and a short text below it.
 */
public class ArcProgress extends View {

    /**
     * Sweep of the full track; the remaining 90 degrees leave a gap centred at the bottom.
     */
    private static final float ARC_ANGLE = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private int finishedStrokeColor = Color.GREEN;
    private float progress;
    private float textProgress;
    private String bottomText = "";

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    public String getBottomText() {
        return bottomText;
    }

    /** Share of the arc drawn as finished, 0 to 100. */
    public void setProgress(float progress) {
        // Clamped, so 150 draws a full arc and -5 an empty one.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /** The number written in the centre. */
    public void setTextProgress(float textProgress) {
        this.textProgress = textProgress;
        invalidate();
    }

    public float getTextProgress() {
        return textProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the side, e.g. 240 px gives 20 px; the rect is inset by that,
        // leaving half a stroke of margin since the stroke straddles the path.
        float stroke = size / 12f;
        arcPaint.setStrokeWidth(stroke);
        arcRect.set(stroke, stroke, size - stroke, size - stroke);
        // 90 + (360 - 270) / 2 = 135 degrees, measured clockwise from three o'clock, so the arc
        // runs from lower left over the top to lower right.
        float startAngle = 90f + (360f - ARC_ANGLE) / 2f;
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(arcRect, startAngle, ARC_ANGLE, false, arcPaint);
        arcPaint.setColor(finishedStrokeColor);
        // Progress 50 sweeps 270 * 50 / 100 = 135 degrees.
        canvas.drawArc(arcRect, startAngle, ARC_ANGLE * progress / 100f, false, arcPaint);

        // Whole values drop the decimal: 80.0 shows "80", 80.5 shows "80.5".
        String text = textProgress == (int) textProgress ? String.valueOf((int) textProgress) : String.valueOf(textProgress);
        textPaint.setTextSize(size / 4f);
        canvas.drawText(text, size / 2f, size / 2f + textPaint.getTextSize() / 3f, textPaint);
        textPaint.setTextSize(size / 10f);
        canvas.drawText(bottomText == null ? "" : bottomText, size / 2f, size - stroke, textPaint);
    }
}
