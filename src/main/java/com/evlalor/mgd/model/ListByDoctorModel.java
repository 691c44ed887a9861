/*
 * Holds one prescription entry as plain mutable fields, each with a getter returning it and a
 * setter assigning it with no validation. Patient, doctor, reviewing staff and organisation data
 * sit side by side as separate fields. The nested CheckRemarkBean groups a reason and a remark,
 * and the record points to it through checkRemark. Nothing is computed or kept in sync between
 * fields, and no equals or hashCode is defined, so two records with the same id are distinct
 * objects.
 */
package com.evlalor.mgd.model;

/**
 * 医生处方列表
 */

public class ListByDoctorModel {

    private String id;
    private String visitDeptCode;
    private String checkStaffName;
    private String patientName;
    private String recipeNo;
    private String diagnosisCode;
    private String updateTime;
    private String userId;
    /**
     * Starts null and stays null until setCheckRemark is called, so readers must check it before
     * calling getReason or getRemark.
     */
    private CheckRemarkBean checkRemark;
    /**
     * recipeSourceType, sortNo, continueFlag, status, patientGender and enabledFlag are ints that
     * default to 0, so an unset value reads the same as an explicit 0.
     */
    private int recipeSourceType;
    private String visitDeptName;
    private int sortNo;
    private String prodCode;
    private String createBy;
    /**
     * checkTime, createTime, recipeTime, validTime and updateTime are raw strings with no enforced
     * format. The class never compares them, so any ordering between them is for the caller to
     * check.
     */
    private String checkTime;
    private String createTime;
    private String recipeTime;
    private String validTime;
    /**
     * checkStaffId and checkStaffIdCard are separate fields, as are doctorId with doctorIdCard and
     * patientId with patientIdCard; setting one of a pair leaves the other unchanged.
     */
    private String checkStaffId;

    private int continueFlag;
    private String visitNo;
    private int status;
    /**
     * checkOrgCode and checkOrgName are stored apart from orgCode and orgName. Nothing copies one
     * pair into the other, so either pair may be null while the other is set.
     */
    private String checkOrgCode;
    /**
     * recipeInfo is held as a single String that is not parsed here; any structure inside it is
     * left to the code that reads it.
     */
    private String recipeInfo;
    private String orgCode;
    private String doctorName;
    private String diagnosisName;
    private int patientGender;
    private int enabledFlag;
    private String doctorId;
    private String updateBy;
    private String doctorIdCard;
    /**
     * patientAge is a String, not a number, so it can carry any text and must be parsed before it
     * is compared.
     */
    private String patientAge;
    private String patientIdCard;
    private String checkStaffIdCard;
    private String checkOrgName;
    private String patientId;
    private String orderNo;
    private String orgName;
    /**
     * toxicClassCode and toxicClassName are set independently, so a code with no matching name, or
     * the reverse, is possible.
     */
    private String toxicClassCode;
    private String toxicClassName;

    public String getDiagnosisName() {
        return diagnosisName;
    }

    public void setDiagnosisName(String diagnosisName) {
        this.diagnosisName = diagnosisName;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    /**
     * Returns 0 when no gender was set, since the field is a primitive int.
     */
    public int getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(int patientGender) {
        this.patientGender = patientGender;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public String getToxicClassName() {
        return toxicClassName;
    }

    public void setToxicClassName(String toxicClassName) {
        this.toxicClassName = toxicClassName;
    }

    public String getToxicClassCode() {
        return toxicClassCode;
    }

    public void setToxicClassCode(String toxicClassCode) {
        this.toxicClassCode = toxicClassCode;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getDoctorIdCard() {
        return doctorIdCard;
    }

    public void setDoctorIdCard(String doctorIdCard) {
        this.doctorIdCard = doctorIdCard;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientIdCard() {
        return patientIdCard;
    }

    public void setPatientIdCard(String patientIdCard) {
        this.patientIdCard = patientIdCard;
    }

    public String getCheckStaffIdCard() {
        return checkStaffIdCard;
    }

    public void setCheckStaffIdCard(String checkStaffIdCard) {
        this.checkStaffIdCard = checkStaffIdCard;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVisitDeptCode() {
        return visitDeptCode;
    }

    public void setVisitDeptCode(String visitDeptCode) {
        this.visitDeptCode = visitDeptCode;
    }

    public String getCheckStaffName() {
        return checkStaffName;
    }

    public void setCheckStaffName(String checkStaffName) {
        this.checkStaffName = checkStaffName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getRecipeNo() {
        return recipeNo;
    }

    public void setRecipeNo(String recipeNo) {
        this.recipeNo = recipeNo;
    }

    public String getDiagnosisCode() {
        return diagnosisCode;
    }

    public void setDiagnosisCode(String diagnosisCode) {
        this.diagnosisCode = diagnosisCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored reference itself, so changing the returned bean's reason or remark
     * changes this record too.
     */
    public CheckRemarkBean getCheckRemark() {
        return checkRemark;
    }

    /**
     * Stores the given object without copying, so later edits made through other references show
     * up here; passing null clears the remark.
     */
    public void setCheckRemark(CheckRemarkBean checkRemark) {
        this.checkRemark = checkRemark;
    }

    public int getRecipeSourceType() {
        return recipeSourceType;
    }

    public void setRecipeSourceType(int recipeSourceType) {
        this.recipeSourceType = recipeSourceType;
    }

    public String getVisitDeptName() {
        return visitDeptName;
    }

    public void setVisitDeptName(String visitDeptName) {
        this.visitDeptName = visitDeptName;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRecipeTime() {
        return recipeTime;
    }

    public void setRecipeTime(String recipeTime) {
        this.recipeTime = recipeTime;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getCheckStaffId() {
        return checkStaffId;
    }

    public void setCheckStaffId(String checkStaffId) {
        this.checkStaffId = checkStaffId;
    }

    public int getContinueFlag() {
        return continueFlag;
    }

    public void setContinueFlag(int continueFlag) {
        this.continueFlag = continueFlag;
    }

    public String getVisitNo() {
        return visitNo;
    }

    public void setVisitNo(String visitNo) {
        this.visitNo = visitNo;
    }

    /**
     * Returns 0 if setStatus was never called, because the field is a primitive int.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCheckOrgCode() {
        return checkOrgCode;
    }

    public void setCheckOrgCode(String checkOrgCode) {
        this.checkOrgCode = checkOrgCode;
    }

    public String getRecipeInfo() {
        return recipeInfo;
    }

    public void setRecipeInfo(String recipeInfo) {
        this.recipeInfo = recipeInfo;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCheckOrgName() {
        return checkOrgName;
    }

    public void setCheckOrgName(String checkOrgName) {
        this.checkOrgName = checkOrgName;
    }

    /**
     * A static nested class, so it can be instantiated on its own with new
     * ListByDoctorModel.CheckRemarkBean() and needs no enclosing record.
     */
    public static class CheckRemarkBean {

        /**
         * reason and remark are separate strings that both start null; neither has to be set for
         * the other to be set.
         */
        private String reason;
        private String remark;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * Replaces only remark; reason keeps its previous value.
         */
        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
