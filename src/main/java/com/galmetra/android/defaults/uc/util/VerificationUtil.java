/*
 * Renders a captcha string into a 200 by 80 bitmap. It fills the background light grey, draws each
 * character in a random dark colour at a jittered position, then adds three random dark lines. One
 * shared instance holds the Random that varies each draw.
 */
package com.galmetra.android.defaults.uc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws the captcha text the server sends into a small picture, with a few noise lines.
 */
public class VerificationUtil {

    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    /**
     * Created on the first getInstance call. The synchronized getter keeps two threads from
     * creating two instances.
     */
    private static VerificationUtil instance;
    private final Random random = new Random();

    public static synchronized VerificationUtil getInstance() {
        if (instance == null) {
            instance = new VerificationUtil();
        }
        return instance;
    }

    public Bitmap createOpenBitmap(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#EEEEEE"));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        int length = code == null ? 0 : code.length();
        // Characters are spread over length + 1 equal slots. For example, 4 characters give a step
        // of 200 / 5 = 40 px. A null or empty code draws only the lines.
        float step = length == 0 ? 0 : (float) WIDTH / (length + 1);
        for (int i = 0; i < length; i++) {
            paint.setColor(darkColor());
            // With step 40, character 0 starts between 24 and 31 px and character 1 between 64 and
            // 71 px.
            float x = step * (i + 0.6f) + random.nextInt(8);
            // The baseline sits at 56 px (0.7 of 80), shifted by -5 to +4 px.
            float y = HEIGHT * 0.7f + random.nextInt(10) - 5;
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            paint.setColor(darkColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private int darkColor() {
        // Keeping each channel below 150 keeps text and lines dark against the #EEEEEE fill.
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
