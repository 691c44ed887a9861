/*
 * Subclasses the SmartRefresh classic header with no added behaviour; both constructors only
 * forward to the base class.
 */
package com.evlalor.mgd.widget.reflesh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * 全局下拉刷新头（MyApplication 中设置）
 */
public class MyClassicsHeader extends ClassicsHeader {

    public MyClassicsHeader(Context context) {
        super(context);
    }

    public MyClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
