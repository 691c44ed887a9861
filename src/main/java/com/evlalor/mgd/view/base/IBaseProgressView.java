package com.evlalor.mgd.view.base;

/** 加载进度显示定义  */
public interface IBaseProgressView {

    //显示ProgressDialog
    public void showProgress();

    //关闭ProgressDialog
    public void dismissProgress();

}
