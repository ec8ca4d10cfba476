/*
 * One row of a page that listMyExam returns; the four values are kept as strings exactly as
 * received and can only be read.
 */
package com.galmetra.android.defaults.exam.domain;

/**
 * One exam of the user's exam list.
 */
public class ExamInfoNew {
    private String examId;
    private String examName;
    private String startTime;
    private String endTime;

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
