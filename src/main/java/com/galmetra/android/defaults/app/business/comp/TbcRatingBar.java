package com.galmetra.android.defaults.app.business.comp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * Five small stars showing a rating (not set by touch).
 */
public class TbcRatingBar extends AppCompatRatingBar {

    public TbcRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setStepSize(0.1f);
        setIsIndicator(true);
    }
}
