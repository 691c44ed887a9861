/*
 * Carries one home-page article as five plain strings: id, subject, publish time, create time and
 * cover. The times are kept as text, so ordering or formatting them needs parsing elsewhere.
 */
package com.evlalor.mgd.model.home;

/**
 * 首页文章，cover为封面的JSON文本
 */
public class HomeDocListBean {
    private String id;
    private String docSubject;
    private String publishTime;
    /**
     * Raw text, not a HomeCoverBean, so a caller wanting the image list must parse it and handle
     * null or malformed text.
     */
    private String cover;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocSubject() {
        return docSubject;
    }

    public void setDocSubject(String docSubject) {
        this.docSubject = docSubject;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
