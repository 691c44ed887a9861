/*
 * Carries one boolean, isAgreeManage, copied from the constructor argument.
 */
package com.evlalor.mgd.event;

/**
 * 同意/忽略患者管理申请
 */
public class DoAgreeManageEvent {
    public boolean isAgreeManage;

    public DoAgreeManageEvent(boolean isAgreeManage) {
        this.isAgreeManage = isAgreeManage;
    }
}
