/*
 * Groups inquiries under one date string; the list is null until set, and its order is kept as
 * given.
 */
package com.evlalor.mgd.model.consult;

import java.util.List;

/**
 * 按日期分组的问诊
 */
public class GroupInquiryListModel {
    private String groupDate;
    /**
     * list holds InquiryBean objects directly, not JSON text as some other models do.
     */
    private List<InquiryBean> list;

    public String getGroupDate() {
        return groupDate;
    }

    public void setGroupDate(String groupDate) {
        this.groupDate = groupDate;
    }

    public List<InquiryBean> getList() {
        return list;
    }

    public void setList(List<InquiryBean> list) {
        this.list = list;
    }
}
