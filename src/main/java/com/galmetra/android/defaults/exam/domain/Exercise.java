package com.galmetra.android.defaults.exam.domain;

/**
 * One exercise of the user's exercise list, with the number of questions last answered wrong.
 */
public class Exercise {
    private String exerciseId;
    private String exerciseName;
    private int errorCount;
    private String version;

    public String getExerciseId() {
        return exerciseId;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public String getVersion() {
        return version;
    }
}
