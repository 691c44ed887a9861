/*
 * Base class that adds a selected flag, false by default, to any item that extends it.
 */
package com.evlalor.mgd.model.base;

/**
 * 带选中状态的数据
 */
public class SelectedBean {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
