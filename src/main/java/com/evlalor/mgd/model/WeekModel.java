/*
 * Adds a week label and a separate weekKey to SelectedBean; both strings start null, and setting
 * one never changes the other.
 */
package com.evlalor.mgd.model;

import com.evlalor.mgd.model.base.SelectedBean;

public class WeekModel extends SelectedBean{
    private String week;
    // key值
    private String weekKey;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getWeekKey() {
        return weekKey;
    }

    public void setWeekKey(String weekKey) {
        this.weekKey = weekKey;
    }
}
