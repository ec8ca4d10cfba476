package com.galmetra.android.defaults.exam.domain;

/**
 * A question of an exercise paper the user answered wrong.
 */
public class ErrorExercise {
    private String itemId;

    public String getItemId() {
        return itemId;
    }
}
