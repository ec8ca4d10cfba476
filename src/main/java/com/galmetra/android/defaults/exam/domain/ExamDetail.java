/*
 * Holds one exam's detail exactly as the server sends it; every field is a string with a getter
 * and no setter. ExamDetailActivity puts most values into formatted string resources, but it shows
 * the name, status and rule content as they are.
 */
package com.galmetra.android.defaults.exam.domain;

/**
 * One exam as the exam detail screen shows it.
 */
public class ExamDetail {
    private String examName;
    /**
     * Shown as it is in the progress view of the detail screen.
     */
    private String examStatus;
    /**
     * Start and end go together into one time string, start first.
     */
    private String startTime;
    private String endTime;
    private String rank;
    private String duration;
    private String credit;
    private String passLine;
    private String canMakeUp;
    private String certificate;
    private String initiator;
    private String explanation;
    private String allowUsePhone;
    private String points;
    /**
     * Set on its view without a format string, so the server's text appears unchanged.
     */
    private String ruleContent;
    private String unifiedFiling;

    public String getExamName() {
        return examName;
    }

    public String getExamStatus() {
        return examStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRank() {
        return rank;
    }

    public String getDuration() {
        return duration;
    }

    public String getCredit() {
        return credit;
    }

    public String getPassLine() {
        return passLine;
    }

    public String getCanMakeUp() {
        return canMakeUp;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getInitiator() {
        return initiator;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getAllowUsePhone() {
        return allowUsePhone;
    }

    public String getPoints() {
        return points;
    }

    public String getRuleContent() {
        return ruleContent;
    }

    public String getUnifiedFiling() {
        return unifiedFiling;
    }
}
