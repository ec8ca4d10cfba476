/*
 * Holds one course's detail for the course screens and exposes it only through getters. With no
 * setters and only the default constructor, its fields can only be filled by something that writes
 * them directly, such as reflection or deserialization. As a Serializable object, it can be passed
 * between screens whole, together with its nested DescListVO.
 */
package com.galmetra.android.defaults.app.mapper;

import com.galmetra.android.defaults.els.domain.TeacherListInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A course's detail: its introduction (meaning, audience, objectives), rating, figures, lecturer
 * and series courses, and the capabilities it builds. stepToGetScore is the completion condition,
 * e.g. COURSE_COURSE_STUDY.
 */
public class ElsCourseInfo implements Serializable {

    private String courseTitle;
    private String meaning;
    private String orientObj;
    private String objectives;
    /**
     * Boxed, so it is null when no rating was given, unlike selectCount.
     */
    private Float avgPoint;
    private String teacher;
    private Double coursePeriod;
    /**
     * A primitive, so an absent count reads as 0 rather than null.
     */
    private int selectCount;
    private Double score;
    private Integer praiseCount;
    private String stepToGetScore;
    private String courseDuration;
    private String categoryName;
    /**
     * Serializing the course also serializes this list, so TeacherListInfo must be Serializable
     * too.
     */
    private List<TeacherListInfo> teacherList;
    /**
     * Null when the course comes without capabilities; callers must check before reading the
     * skills or qualities.
     */
    private DescListVO descListVO;

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getOrientObj() {
        return orientObj;
    }

    public String getObjectives() {
        return objectives;
    }

    public Float getAvgPoint() {
        return avgPoint;
    }

    public String getTeacher() {
        return teacher;
    }

    public Double getCoursePeriod() {
        return coursePeriod;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public Double getScore() {
        return score;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public String getStepToGetScore() {
        return stepToGetScore;
    }

    public String getCourseDuration() {
        return courseDuration;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<TeacherListInfo> getTeacherList() {
        return teacherList;
    }

    public DescListVO getDescListVO() {
        return descListVO;
    }

    /**
     * The capabilities: the skills under skillName, the qualities under qualityName, and the top
     * qualities shown as tags.
     */
    public static class DescListVO implements Serializable {

        private String skillName;
        /**
         * Serialized together with the course, so SkillRel must be Serializable as well.
         */
        private List<SkillRel> skillRel;
        private String qualityName;
        /**
         * Serialized together with the course, so QualityRel must be Serializable as well.
         */
        private List<QualityRel> qualityRel;
        /**
         * Plain strings, read for display as tags.
         */
        private List<String> topQualities;

        public String getSkillName() {
            return skillName;
        }

        public List<SkillRel> getSkillRel() {
            return skillRel;
        }

        public String getQualityName() {
            return qualityName;
        }

        public List<QualityRel> getQualityRel() {
            return qualityRel;
        }

        public List<String> getTopQualities() {
            return topQualities;
        }
    }
}
