package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * A quality a course builds.
 */
public class QualityRel implements Serializable {

    private String qualityName;

    public String getQualityName() {
        return qualityName;
    }
}
