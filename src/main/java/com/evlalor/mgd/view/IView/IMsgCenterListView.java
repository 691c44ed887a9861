/*
 * Declares the callbacks that deliver a classified message list to a view, or tell it no messages
 * exist.
 */
package com.evlalor.mgd.view.IView;

import com.evlalor.mgd.model.message.ClassifyValueBean;
import com.evlalor.mgd.view.base.IBaseProgressView;

import java.util.List;

public interface IMsgCenterListView extends IBaseProgressView{
    void getClassifyMsgList(List<ClassifyValueBean> classifyValueBeans);
    void setNoMsgView();
}
