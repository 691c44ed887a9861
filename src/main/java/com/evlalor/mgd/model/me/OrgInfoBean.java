package com.evlalor.mgd.model.me;

/**
 * 机构信息
 */
public class OrgInfoBean {
    private String orgName;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
