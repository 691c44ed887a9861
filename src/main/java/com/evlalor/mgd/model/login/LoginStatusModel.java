package com.evlalor.mgd.model.login;

/**
 * 登录状态，staffInfo为医生信息的JSON文本，deptInfo每项为科室的JSON文本
 */
public class LoginStatusModel {
    private String orgCode;
    private boolean inWhiteList;
    private String staffInfo;
    private String[] deptInfo;

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public boolean isInWhiteList() {
        return inWhiteList;
    }

    public void setInWhiteList(boolean inWhiteList) {
        this.inWhiteList = inWhiteList;
    }

    public String getStaffInfo() {
        return staffInfo;
    }

    public void setStaffInfo(String staffInfo) {
        this.staffInfo = staffInfo;
    }

    public String[] getDeptInfo() {
        return deptInfo;
    }

    public void setDeptInfo(String[] deptInfo) {
        this.deptInfo = deptInfo;
    }
}
