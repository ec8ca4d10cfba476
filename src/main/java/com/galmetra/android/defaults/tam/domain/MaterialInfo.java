/*
 * A plain bean for a material's source type and id, with one getter and one setter each and no
 * checks. Both fields stay null until they are set.
 */
package com.galmetra.android.defaults.tam.domain;

/**
 * The material-library item a MATERIAL app opens.
 */
public class MaterialInfo {
    private String sourceType;
    private String materialId;

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }
}
