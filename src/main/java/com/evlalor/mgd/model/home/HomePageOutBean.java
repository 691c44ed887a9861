/*
 * Wraps the home page's article list in a single docList field whose paging shape is defined by
 * CommonOutPageModel.
 */
package com.evlalor.mgd.model.home;

import com.evlalor.mgd.model.CommonOutPageModel;

/**
 * 首页数据外层
 */
public class HomePageOutBean {
    private CommonOutPageModel docList;

    public CommonOutPageModel getDocList() {
        return docList;
    }

    public void setDocList(CommonOutPageModel docList) {
        this.docList = docList;
    }
}
