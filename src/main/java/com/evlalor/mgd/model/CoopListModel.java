/*
 * Holds one collaboration request row as plain fields: patient details, apply status, requesting
 * organization, department and doctor, and the apply number.
 */
package com.evlalor.mgd.model;

/**
 * 协作列表项
 */
public class CoopListModel {
    /**
     * applyTime is text; no date parsing happens here.
     */
    private String applyTime;
    private String patientName;
    /**
     * Gender is an int code whose meaning is set elsewhere; it reads 0 when unset.
     */
    private int patientGender;
    /**
     * Age is kept as text, not a number, so any unit or format the source sends passes through
     * unchanged.
     */
    private String patientAge;
    /**
     * Status is an int code with a default of 0; nothing here maps it to a label.
     */
    private int applyStatus;
    private String applyOrgName;
    private String applyDeptName;
    private String applyDoctorName;
    /**
     * applyNo is a string even when it holds digits, so leading zeros survive.
     */
    private String applyNo;

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(int patientGender) {
        this.patientGender = patientGender;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getApplyOrgName() {
        return applyOrgName;
    }

    public void setApplyOrgName(String applyOrgName) {
        this.applyOrgName = applyOrgName;
    }

    public String getApplyDeptName() {
        return applyDeptName;
    }

    public void setApplyDeptName(String applyDeptName) {
        this.applyDeptName = applyDeptName;
    }

    public String getApplyDoctorName() {
        return applyDoctorName;
    }

    public void setApplyDoctorName(String applyDoctorName) {
        this.applyDoctorName = applyDoctorName;
    }

    public String getApplyNo() {
        return applyNo;
    }

    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }
}
