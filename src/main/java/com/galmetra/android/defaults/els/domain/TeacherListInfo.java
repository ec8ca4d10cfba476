package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * A course of the course's lecturer (a series course).
 */
public class TeacherListInfo implements Serializable {

    private String teacherName;
    private String courseTitle;

    public String getTeacherName() {
        return teacherName;
    }

    public String getCourseTitle() {
        return courseTitle;
    }
}
