package com.galmetra.android.defaults.els.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Password strength: three bars, of which 1 (LOW, red), 2 (MID, orange) or 3 (STRONG, green) are
 * coloured; with no level all three are grey.
 */
public class PasswordLevelView extends View {

    public enum Level {
        LOW(1, Color.parseColor("#E53935")),
        MID(2, Color.parseColor("#FB8C00")),
        STRONG(3, Color.parseColor("#43A047"));

        final int bars;
        final int color;

        Level(int bars, int color) {
            this.bars = bars;
            this.color = color;
        }
    }

    private static final int EMPTY_COLOR = Color.parseColor("#E6E6E6");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Level level;

    public PasswordLevelView(Context context) {
        super(context);
    }

    public PasswordLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param level the level to show, or null for none */
    public void showLevel(Level level) {
        this.level = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 4 * getResources().getDisplayMetrics().density;
        float barWidth = (getWidth() - 2 * gap) / 3;
        for (int i = 0; i < 3; i++) {
            paint.setColor(level != null && i < level.bars ? level.color : EMPTY_COLOR);
            float left = i * (barWidth + gap);
            canvas.drawRect(left, 0, left + barWidth, getHeight(), paint);
        }
    }
}
