/*
 * Stores one consultation chat message as a flat database row that merges message fields with
 * session and patient fields, so one row is enough to show a message together with its inquiry
 * details. greenDAO maps every non-transient field to a column and fills rows back through the
 * 42-argument constructor, while app code can build instances with the empty constructor and
 * setters. Only selected is left out of the table. Most fields are strings even where they hold
 * counts or times, so comparisons on them are textual unless parsed first.
 */
package com.evlalor.mgd.model.im;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 本地保存的一条咨询消息（greenDAO 表 CONSULTATION_MODEL）。
 * 消息字段来自 IMMsgBean，会话字段来自 OpenIMBean；sendStatus、inquiryRecId、isRead、isSelf 为本地字段
 */
@Entity
public class ConsultationModel {

    /**
     * Primary key. With autoincrement, a null value on insert lets the database assign the next
     * key. It is a Long rather than a long because null is how a new, unsaved row is told apart
     * from a stored one.
     */
    @Id(autoincrement = true)
    private Long formid;
    /**
     * Session status held as an int; no constants for it appear here, so its values are defined by
     * the code that sets it.
     */
    private int status;
    private String inquiryRecId;
    /**
     * Server message id held in a plain column with no unique index, so storing the same message
     * twice yields two rows with different formid values.
     */
    private String msgId;
    private String content;
    private String groupId;
    private String staffId;
    private int type;
    /**
     * Local delivery state as an int. It has no counterpart in either source bean, so it starts at
     * 0 and changes only through setSendStatus or the full constructor.
     */
    private int sendStatus;
    /**
     * Message time as text, kept next to the numeric timestamp below; numeric ordering is
     * available only on timestamp, while ordering by msgTime depends on its text format.
     */
    private String msgTime;
    private long timestamp;
    /**
     * A boolean field named isRead gives getIsRead and setIsRead as accessor names. Renaming the
     * field changes the greenDAO property and the column derived from it.
     */
    private boolean isRead;
    private String authorId;
    private String classify;
    /**
     * Both source beans have createTime and updateTime, but each has only one column here, so a
     * row can keep just one source's value for each.
     */
    private String updateTime;
    private String appCode;
    private String sortNo;
    private String createBy;
    private String visitNo;
    /**
     * Local flag set only by the app, not copied from either source bean; its accessors are
     * getIsSelf and setIsSelf.
     */
    private boolean isSelf;
    private String inquiryCfgId;
    private String orgCode;
    private String deptId;
    private String orderId;
    private String enabledFlag;
    /**
     * Count kept as a string, as in OpenIMBean. Compare it with limitImCount only after parsing,
     * because text comparison puts "10" before "9".
     */
    private String imCount;
    private String updateBy;
    private String startTime;
    private String limitStartTime;
    private String illState;
    private String userId;
    private String prodCode;
    private String createTime;
    private String illData;
    private String limitImCount;
    private String itemName;
    private String visitRecModel;
    private String patientId;
    private String patientName;
    /**
     * Stored as an int; no mapping from numbers to genders is defined here.
     */
    private int patientGender;
    private String patientAge;
    private String patientBirthday;

    /**
     * The full constructor takes no argument for this field, so every object built through it
     * starts with selected false. The flag does not survive reloading from the database.
     */
    @Transient
    private boolean selected;//语音播放中（界面状态，不入库）

    /**
     * Leaves every field at its default, including a null formid, so inserting this object gets a
     * generated key.
     */
    public ConsultationModel() {
    }

    /**
     * Assigns all 42 persisted fields in declaration order, from formid to patientBirthday, and
     * leaves selected false. Many neighbouring parameters are Strings, so swapping two arguments
     * still compiles and silently stores values in the wrong columns. When a field is added,
     * removed or moved, this parameter list and every positional caller must change with it.
     */
    public ConsultationModel(Long formid, int status, String inquiryRecId, String msgId, String content, String groupId, String staffId, int type, int sendStatus, String msgTime, long timestamp, boolean isRead, String authorId, String classify, String updateTime, String appCode, String sortNo, String createBy, String visitNo, boolean isSelf, String inquiryCfgId, String orgCode, String deptId, String orderId, String enabledFlag, String imCount, String updateBy, String startTime, String limitStartTime, String illState, String userId, String prodCode, String createTime, String illData, String limitImCount, String itemName, String visitRecModel, String patientId, String patientName, int patientGender, String patientAge, String patientBirthday) {
        this.formid = formid;
        this.status = status;
        this.inquiryRecId = inquiryRecId;
        this.msgId = msgId;
        this.content = content;
        this.groupId = groupId;
        this.staffId = staffId;
        this.type = type;
        this.sendStatus = sendStatus;
        this.msgTime = msgTime;
        this.timestamp = timestamp;
        this.isRead = isRead;
        this.authorId = authorId;
        this.classify = classify;
        this.updateTime = updateTime;
        this.appCode = appCode;
        this.sortNo = sortNo;
        this.createBy = createBy;
        this.visitNo = visitNo;
        this.isSelf = isSelf;
        this.inquiryCfgId = inquiryCfgId;
        this.orgCode = orgCode;
        this.deptId = deptId;
        this.orderId = orderId;
        this.enabledFlag = enabledFlag;
        this.imCount = imCount;
        this.updateBy = updateBy;
        this.startTime = startTime;
        this.limitStartTime = limitStartTime;
        this.illState = illState;
        this.userId = userId;
        this.prodCode = prodCode;
        this.createTime = createTime;
        this.illData = illData;
        this.limitImCount = limitImCount;
        this.itemName = itemName;
        this.visitRecModel = visitRecModel;
        this.patientId = patientId;
        this.patientName = patientName;
        this.patientGender = patientGender;
        this.patientAge = patientAge;
        this.patientBirthday = patientBirthday;
    }

    /**
     * Returns null until the row has been inserted and given a key.
     */
    public Long getFormid() {
        return this.formid;
    }

    /**
     * A non-null key set on a new object is used by insert instead of a generated one. A plain
     * insert with a key already in the table fails on the primary-key constraint.
     */
    public void setFormid(Long formid) {
        this.formid = formid;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInquiryRecId() {
        return this.inquiryRecId;
    }

    public void setInquiryRecId(String inquiryRecId) {
        this.inquiryRecId = inquiryRecId;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getStaffId() {
        return this.staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSendStatus() {
        return this.sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getMsgTime() {
        return this.msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getAuthorId() {
        return this.authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getClassify() {
        return this.classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAppCode() {
        return this.appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getSortNo() {
        return this.sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public String getCreateBy() {
        return this.createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getVisitNo() {
        return this.visitNo;
    }

    public void setVisitNo(String visitNo) {
        this.visitNo = visitNo;
    }

    public boolean getIsSelf() {
        return this.isSelf;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public String getInquiryCfgId() {
        return this.inquiryCfgId;
    }

    public void setInquiryCfgId(String inquiryCfgId) {
        this.inquiryCfgId = inquiryCfgId;
    }

    public String getOrgCode() {
        return this.orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getDeptId() {
        return this.deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEnabledFlag() {
        return this.enabledFlag;
    }

    public void setEnabledFlag(String enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public String getImCount() {
        return this.imCount;
    }

    public void setImCount(String imCount) {
        this.imCount = imCount;
    }

    public String getUpdateBy() {
        return this.updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLimitStartTime() {
        return this.limitStartTime;
    }

    public void setLimitStartTime(String limitStartTime) {
        this.limitStartTime = limitStartTime;
    }

    public String getIllState() {
        return this.illState;
    }

    public void setIllState(String illState) {
        this.illState = illState;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProdCode() {
        return this.prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIllData() {
        return this.illData;
    }

    public void setIllData(String illData) {
        this.illData = illData;
    }

    public String getLimitImCount() {
        return this.limitImCount;
    }

    public void setLimitImCount(String limitImCount) {
        this.limitImCount = limitImCount;
    }

    public String getItemName() {
        return this.itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * The same kind of JSON text as OpenIMBean's visitRecModel, held unparsed; readers must parse
     * it and allow for null.
     */
    public String getVisitRecModel() {
        return this.visitRecModel;
    }

    public void setVisitRecModel(String visitRecModel) {
        this.visitRecModel = visitRecModel;
    }

    public String getPatientId() {
        return this.patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return this.patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getPatientGender() {
        return this.patientGender;
    }

    public void setPatientGender(int patientGender) {
        this.patientGender = patientGender;
    }

    public String getPatientAge() {
        return this.patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientBirthday() {
        return this.patientBirthday;
    }

    public void setPatientBirthday(String patientBirthday) {
        this.patientBirthday = patientBirthday;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
