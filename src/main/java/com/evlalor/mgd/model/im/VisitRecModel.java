package com.evlalor.mgd.model.im;

/**
 * 复诊的就诊记录
 */
public class VisitRecModel {
    private String icdName;

    public String getIcdName() {
        return icdName;
    }

    public void setIcdName(String icdName) {
        this.icdName = icdName;
    }
}
