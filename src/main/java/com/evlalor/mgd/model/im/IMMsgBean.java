/*
 * Carries one chat message as returned by the API, before it becomes a ConsultationModel row. It
 * has no database annotations and no local state such as read or send status, so those values have
 * to be supplied when a row is built.
 */
package com.evlalor.mgd.model.im;

/**
 * 接口的IM消息
 */
public class IMMsgBean {
    /**
     * Named id here but msgId in ConsultationModel, and time below is msgTime there, so copying by
     * matching field names misses both.
     */
    private String id;
    private String authorId;
    private String groupId;
    /**
     * Message kind as an int; no constants are defined here, so the content format for each value
     * is decided elsewhere.
     */
    private int type;
    private String content;
    private String time;
    private String createTime;
    /**
     * Numeric time alongside the text fields time and createTime; only this one can be ordered
     * without parsing.
     */
    private long timestamp;
    private String appCode;
    private String createBy;
    private String classify;
    private String updateTime;
    private String sortNo;
    private String visitNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public String getVisitNo() {
        return visitNo;
    }

    public void setVisitNo(String visitNo) {
        this.visitNo = visitNo;
    }
}
