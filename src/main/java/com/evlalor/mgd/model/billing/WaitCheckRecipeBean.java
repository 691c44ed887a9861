/*
 * Holds one prescription under review: ids, status codes, patient and visit details, and three
 * nested parts kept as JSON text. Callers parse recipeInfo, checkRemark and caInfo on their own;
 * this class only stores the strings and copies references in and out with no checks.
 */
package com.evlalor.mgd.model.billing;

/**
 * 处方详情，recipeInfo/checkRemark/caInfo为JSON文本
 */
public class WaitCheckRecipeBean {
    /**
     * id and recipeNo are separate strings; nothing here ties one to the other.
     */
    private String id;
    /**
     * status is an int code that reads 0 when unset; its values are defined elsewhere.
     */
    private int status;
    private String title;
    private String recipeNo;
    private String visitDeptName;
    private String visitNo;
    private String patientName;
    /**
     * Age stays text, so any format from the source is kept as is.
     */
    private String patientAge;
    /**
     * Gender is an int code, not text, and reads 0 when unset.
     */
    private int patientGender;
    private String diagnosisName;
    private String recipeTime;
    /**
     * recipeInfo holds the drug lines as text and stays null if never set, so parse it only after
     * a null check.
     */
    private String recipeInfo;
    /**
     * totalCost is a string while RecipeInfo's price is an int, and no total is derived from the
     * lines here.
     */
    private String totalCost;
    /**
     * checkRemark is raw text and null until set.
     */
    private String checkRemark;
    private String caInfo;
    /**
     * inquiryRecId and inquiryStatus describe a related inquiry; the status is an int code that
     * reads 0 when unset.
     */
    private String inquiryRecId;
    private int inquiryStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecipeNo() {
        return recipeNo;
    }

    public void setRecipeNo(String recipeNo) {
        this.recipeNo = recipeNo;
    }

    public String getVisitDeptName() {
        return visitDeptName;
    }

    public void setVisitDeptName(String visitDeptName) {
        this.visitDeptName = visitDeptName;
    }

    public String getVisitNo() {
        return visitNo;
    }

    public void setVisitNo(String visitNo) {
        this.visitNo = visitNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public int getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(int patientGender) {
        this.patientGender = patientGender;
    }

    public String getDiagnosisName() {
        return diagnosisName;
    }

    public void setDiagnosisName(String diagnosisName) {
        this.diagnosisName = diagnosisName;
    }

    public String getRecipeTime() {
        return recipeTime;
    }

    public void setRecipeTime(String recipeTime) {
        this.recipeTime = recipeTime;
    }

    public String getRecipeInfo() {
        return recipeInfo;
    }

    public void setRecipeInfo(String recipeInfo) {
        this.recipeInfo = recipeInfo;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getCheckRemark() {
        return checkRemark;
    }

    public void setCheckRemark(String checkRemark) {
        this.checkRemark = checkRemark;
    }

    public String getCaInfo() {
        return caInfo;
    }

    public void setCaInfo(String caInfo) {
        this.caInfo = caInfo;
    }

    public String getInquiryRecId() {
        return inquiryRecId;
    }

    public void setInquiryRecId(String inquiryRecId) {
        this.inquiryRecId = inquiryRecId;
    }

    public int getInquiryStatus() {
        return inquiryStatus;
    }

    public void setInquiryStatus(int inquiryStatus) {
        this.inquiryStatus = inquiryStatus;
    }
}
