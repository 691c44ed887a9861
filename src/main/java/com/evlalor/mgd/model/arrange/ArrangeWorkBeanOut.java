/*
 * Wraps the list of per-department schedules; the list is null until set, not empty.
 */
package com.evlalor.mgd.model.arrange;

import java.util.List;

/**
 * 排班数据外层
 */
public class ArrangeWorkBeanOut {
    private List<ArrangeWorkBydept> list;

    public List<ArrangeWorkBydept> getList() {
        return list;
    }

    public void setList(List<ArrangeWorkBydept> list) {
        this.list = list;
    }
}
