/*
 * A selectable visit day carrying its date, a weekday label, a count and a time interval; the
 * selected flag comes from SelectedBean.
 */
package com.evlalor.mgd.model.arrange;

import com.evlalor.mgd.model.base.SelectedBean;

/**
 * 出诊日/号源时间信息
 */
public class ArrangeWorkDayModel extends SelectedBean {
    private String date;
    private String dayOfWeek;
    /**
     * count and timeInterval are ints that read 0 when unset, so a 0 can mean either missing or a
     * real zero.
     */
    private int count;
    /**
     * The unit of timeInterval is not fixed here; callers must agree on it.
     */
    private int timeInterval;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }
}
