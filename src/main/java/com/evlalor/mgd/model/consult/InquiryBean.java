/*
 * Holds one inquiry record with patient, doctor, timing, cancellation, refusal and prescription
 * data. Most fields are strings; gender, status and continueFlag are int codes, and the doctor is
 * a nested StaffModel object. Getters and setters only copy values and references, with no checks
 * or parsing.
 */
package com.evlalor.mgd.model.consult;

import com.evlalor.mgd.model.me.StaffModel;

/**
 * 问诊记录
 */
public class InquiryBean {
    /**
     * id, inquiryId and inquiryRecId are three separate identifiers; nothing here keeps them
     * consistent, so use the one the consuming call expects.
     */
    private String id;
    private String inquiryId;
    private String inquiryRecId;
    private String inquiryName;
    /**
     * inquiryIndex is text even when it holds a number, so sorting by it is lexical unless parsed;
     * for example "10" sorts before "9".
     */
    private String inquiryIndex;
    private String userId;
    private String patientName;
    /**
     * patientGender is an int code that reads 0 when unset.
     */
    private int patientGender;
    private String patientAge;
    /**
     * status is an int code with no mapping here; its default 0 may overlap with a real state
     * code.
     */
    private int status;
    /**
     * continueFlag is an int while firstSignFlag is a String, so the two flags must be tested in
     * different ways.
     */
    private int continueFlag;
    private String firstSignFlag;
    private String illState;
    private String icdName;
    private String deptName;
    /**
     * staffName and titleName are flat strings stored apart from the doctor object; nothing keeps
     * them in step with it.
     */
    private String staffName;
    private String titleName;
    /**
     * doctor stays null unless set, so reading its fields needs a null check.
     */
    private StaffModel doctor;
    /**
     * visitDate and the time fields below are all text; no order between start and end, or between
     * limit start and limit end, is checked.
     */
    private String visitDate;
    private String startTime;
    private String endTime;
    private String limitStartTime;
    private String limitEndTime;
    /**
     * reservationTime and receiptEndTime are strings too, so any deadline comparison needs parsing
     * first.
     */
    private String reservationTime;
    private String receiptEndTime;
    /**
     * The cancel and refuse reasons and times form separate pairs; each stays null until set, and
     * nothing stops both pairs from being filled at once.
     */
    private String cancelReason;
    private String cancelTime;
    private String refuseReason;
    private String refuseTime;
    /**
     * recipes holds prescription data as raw text, not a list, so callers parse it before use.
     */
    private String recipes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public String getInquiryRecId() {
        return inquiryRecId;
    }

    public void setInquiryRecId(String inquiryRecId) {
        this.inquiryRecId = inquiryRecId;
    }

    public String getInquiryName() {
        return inquiryName;
    }

    public void setInquiryName(String inquiryName) {
        this.inquiryName = inquiryName;
    }

    public String getInquiryIndex() {
        return inquiryIndex;
    }

    public void setInquiryIndex(String inquiryIndex) {
        this.inquiryIndex = inquiryIndex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getContinueFlag() {
        return continueFlag;
    }

    public void setContinueFlag(int continueFlag) {
        this.continueFlag = continueFlag;
    }

    public String getFirstSignFlag() {
        return firstSignFlag;
    }

    public void setFirstSignFlag(String firstSignFlag) {
        this.firstSignFlag = firstSignFlag;
    }

    public String getIllState() {
        return illState;
    }

    public void setIllState(String illState) {
        this.illState = illState;
    }

    public String getIcdName() {
        return icdName;
    }

    public void setIcdName(String icdName) {
        this.icdName = icdName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public StaffModel getDoctor() {
        return doctor;
    }

    public void setDoctor(StaffModel doctor) {
        this.doctor = doctor;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLimitStartTime() {
        return limitStartTime;
    }

    public void setLimitStartTime(String limitStartTime) {
        this.limitStartTime = limitStartTime;
    }

    public String getLimitEndTime() {
        return limitEndTime;
    }

    public void setLimitEndTime(String limitEndTime) {
        this.limitEndTime = limitEndTime;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
    }

    public String getReceiptEndTime() {
        return receiptEndTime;
    }

    public void setReceiptEndTime(String receiptEndTime) {
        this.receiptEndTime = receiptEndTime;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public String getRefuseTime() {
        return refuseTime;
    }

    public void setRefuseTime(String refuseTime) {
        this.refuseTime = refuseTime;
    }

    public String getRecipes() {
        return recipes;
    }

    public void setRecipes(String recipes) {
        this.recipes = recipes;
    }
}
