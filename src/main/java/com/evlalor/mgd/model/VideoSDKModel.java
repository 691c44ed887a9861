/*
 * Holds four strings, applyIdCardNo, applyThirdId, headPhoto and doctorName, each read and written
 * by a plain getter and setter with no checks or conversion.
 */
package com.evlalor.mgd.model;

public class VideoSDKModel {

    /**
     * Every field starts null, and the setters store whatever they receive, null included.
     */
    private String applyIdCardNo;
    private String applyThirdId;
    private String headPhoto;
    private String doctorName;

    public String getApplyIdCardNo() {
        return applyIdCardNo;
    }

    public void setApplyIdCardNo(String applyIdCardNo) {
        this.applyIdCardNo = applyIdCardNo;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getApplyThirdId() {
        return applyThirdId;
    }

    public void setApplyThirdId(String applyThirdId) {
        this.applyThirdId = applyThirdId;
    }
}
