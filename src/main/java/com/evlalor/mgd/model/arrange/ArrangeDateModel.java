/*
 * A selectable date: it inherits the selected flag from SelectedBean and adds the date value as a
 * string.
 */
package com.evlalor.mgd.model.arrange;

import com.evlalor.mgd.model.base.SelectedBean;

/**
 * 可选择的日期
 */
public class ArrangeDateModel extends SelectedBean {
    private String dateValue;

    public String getDateValue() {
        return dateValue;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }
}
