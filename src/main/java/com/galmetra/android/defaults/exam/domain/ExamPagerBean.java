package com.galmetra.android.defaults.exam.domain;

import java.util.List;

/**
 * An exercise paper with the user's result: the exercise, the mark, whether it passed, the paper's
 * questions (each carrying at least "itemId" and "version") and the questions answered wrong.
 */
public class ExamPagerBean {
    private ExerciseVO exerciseVO;
    private String isPassExercise;
    private double examMark;
    private List<Object> examPaperItem;
    private List<ErrorExercise> userErrorExercise;

    public ExerciseVO getExerciseVO() {
        return exerciseVO;
    }

    public String getIsPassExercise() {
        return isPassExercise;
    }

    public double getExamMark() {
        return examMark;
    }

    public List<Object> getExamPaperItem() {
        return examPaperItem;
    }

    public List<ErrorExercise> getUserErrorExercise() {
        return userErrorExercise;
    }

    /**
     * The exercise itself; the time length is in minutes, 0 for no limit.
     */
    public static class ExerciseVO {
        private String exerciseId;
        private String exerciseName;
        private int exerciseTimeLength;
        private int totalMark;

        public String getExerciseId() {
            return exerciseId;
        }

        public String getExerciseName() {
            return exerciseName;
        }

        public int getExerciseTimeLength() {
            return exerciseTimeLength;
        }

        public int getTotalMark() {
            return totalMark;
        }
    }
}
