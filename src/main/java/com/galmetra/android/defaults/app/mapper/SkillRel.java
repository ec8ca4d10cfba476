package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * A skill a course builds; its name is in qualityName.
 */
public class SkillRel implements Serializable {

    private String qualityName;

    public String getQualityName() {
        return qualityName;
    }
}
