package com.evlalor.mgd.view.base;

/** Activity 基类定义  */
public interface IBaseView {

    /** 初始化 View */
    void initView();

    /** 初始化 View 的监听器 */
    void initListener();

    /** 初始化 数据 */
    void initData();

    /**
     * BillingRecordListFragment calls this first, before initView, initData and initListener.
     */
    void init();
}
