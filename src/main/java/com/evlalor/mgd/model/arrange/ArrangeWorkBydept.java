/*
 * One department's selectable schedule row: the department name plus morning and afternoon lists
 * kept as raw text.
 */
package com.evlalor.mgd.model.arrange;

import com.evlalor.mgd.model.base.SelectedBean;

/**
 * 科室排班，amList/pmList为一周上午/下午排班的JSON文本
 */
public class ArrangeWorkBydept extends SelectedBean {
    private String deptName;
    /**
     * amList and pmList each need a second parse into their entries; nothing here validates them
     * or checks that they cover the same days.
     */
    private String amList;
    private String pmList;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getAmList() {
        return amList;
    }

    public void setAmList(String amList) {
        this.amList = amList;
    }

    public String getPmList() {
        return pmList;
    }

    public void setPmList(String pmList) {
        this.pmList = pmList;
    }
}
