/*
 * Wraps one department name as a single string field.
 */
package com.evlalor.mgd.model;

/**
 * 科室信息
 */
public class DeptInfroModel {
    private String deptName;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
