/*
 * Carries the session data used when a chat is opened: inquiry identifiers, organisation and staff
 * ids, counts and time limits, flags, and the patient's details. ConsultationModel has columns for
 * only some of these. id, inquiryId, inquiryIndex, inquiryTimeLeft, continueFlag, firstSignFlag,
 * noDisturbFlag, patientManageStatus, manageId and star have no same-named column there, so they
 * are not kept in stored messages. Nearly every field is a String, including counts and times. The
 * exceptions are status, continueFlag, star and patientGender, which are ints, and
 * inquiryTimeLeft, which is a long.
 */
package com.evlalor.mgd.model.im;

/**
 * 打开IM的会话数据（患者和问诊），visitRecModel为JSON文本
 */
public class OpenIMBean {
    /**
     * The record's own id, distinct from inquiryRecId, inquiryId and inquiryCfgId below; keep them
     * apart when looking up a session.
     */
    private String id;
    private String inquiryRecId;
    private String inquiryId;
    private String inquiryIndex;
    private String inquiryCfgId;
    /**
     * ConsultationModel has no imGroupId column, only groupId, so a copy by field name leaves
     * groupId empty.
     */
    private String imGroupId;
    private String staffId;
    private String orgCode;
    private String deptId;
    private String orderId;
    private String enabledFlag;
    /**
     * Used count as text, paired with limitImCount below. Parse both before comparing, since as
     * strings "100" sorts before "20".
     */
    private String imCount;
    private String limitImCount;
    private String updateBy;
    private String updateTime;
    private String prodCode;
    private String createTime;
    /**
     * startTime and limitStartTime are text timestamps; anything derived from them depends on a
     * format this class does not define.
     */
    private String startTime;
    private String limitStartTime;
    /**
     * Remaining time as a long; its unit and whether negative values occur are set by the source
     * and not checked here.
     */
    private long inquiryTimeLeft;
    /**
     * An int with no constants defined here. continueFlag below is also an int, while the other
     * flags are strings, so flag checks differ by type.
     */
    private int status;
    private int continueFlag;
    private String firstSignFlag;
    /**
     * Flags kept as strings. Compare them with equals against the expected text, not with ==, and
     * allow for null when the field is absent.
     */
    private String noDisturbFlag;
    private String patientManageStatus;
    private String manageId;
    /**
     * Stored as an int with default 0; the setter enforces no range.
     */
    private int star;
    private String itemName;
    private String illState;
    private String illData;
    /**
     * Parsed by readers, not here; the setter stores a null or malformed value unchanged.
     */
    private String visitRecModel;
    /**
     * userId and patientId are separate strings, and neither is derived from the other here.
     */
    private String userId;
    private String patientId;
    private String patientName;
    /**
     * An int with no mapping to genders defined in this class.
     */
    private int patientGender;
    /**
     * Age and birthday are both text and set independently, so nothing here keeps them consistent
     * with each other.
     */
    private String patientAge;
    private String patientBirthday;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInquiryRecId() {
        return inquiryRecId;
    }

    public void setInquiryRecId(String inquiryRecId) {
        this.inquiryRecId = inquiryRecId;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public String getInquiryIndex() {
        return inquiryIndex;
    }

    public void setInquiryIndex(String inquiryIndex) {
        this.inquiryIndex = inquiryIndex;
    }

    public String getInquiryCfgId() {
        return inquiryCfgId;
    }

    public void setInquiryCfgId(String inquiryCfgId) {
        this.inquiryCfgId = inquiryCfgId;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(String enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public String getImCount() {
        return imCount;
    }

    public void setImCount(String imCount) {
        this.imCount = imCount;
    }

    public String getLimitImCount() {
        return limitImCount;
    }

    public void setLimitImCount(String limitImCount) {
        this.limitImCount = limitImCount;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLimitStartTime() {
        return limitStartTime;
    }

    public void setLimitStartTime(String limitStartTime) {
        this.limitStartTime = limitStartTime;
    }

    public long getInquiryTimeLeft() {
        return inquiryTimeLeft;
    }

    public void setInquiryTimeLeft(long inquiryTimeLeft) {
        this.inquiryTimeLeft = inquiryTimeLeft;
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

    public String getNoDisturbFlag() {
        return noDisturbFlag;
    }

    public void setNoDisturbFlag(String noDisturbFlag) {
        this.noDisturbFlag = noDisturbFlag;
    }

    public String getPatientManageStatus() {
        return patientManageStatus;
    }

    public void setPatientManageStatus(String patientManageStatus) {
        this.patientManageStatus = patientManageStatus;
    }

    public String getManageId() {
        return manageId;
    }

    public void setManageId(String manageId) {
        this.manageId = manageId;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getIllState() {
        return illState;
    }

    public void setIllState(String illState) {
        this.illState = illState;
    }

    public String getIllData() {
        return illData;
    }

    public void setIllData(String illData) {
        this.illData = illData;
    }

    public String getVisitRecModel() {
        return visitRecModel;
    }

    public void setVisitRecModel(String visitRecModel) {
        this.visitRecModel = visitRecModel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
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

    public String getPatientBirthday() {
        return patientBirthday;
    }

    public void setPatientBirthday(String patientBirthday) {
        this.patientBirthday = patientBirthday;
    }
}
