/*
 * Plain bean for the settings of a date picker: the preselected date, the pattern used to format
 * the chosen date, an int mode, a title, and lower and upper bounds. The dates are kept as strings
 * and the setters store them as given, with no parsing or checks. So it is up to the code that
 * reads these values to make the dates agree with the pattern.
 */
package com.evlalor.mgd.model.web;

public class ShowViewDatePick {
    /**
     * 时间选择器默认选择时间
     */
    private String defaultDateStr;
    /**
     * 时间选中后，得到的字符串大小格式，如 YYYYMM
     */
    private String dateFormater;
    /**
     * 时间选择器模式
     */
    private int datePickerMode;
    /**
     * 标题
     */
    private String title;
    /**
     * 最小日期
     */
    private String minimumDate;
    /**
     * 最大日期
     */
    private String maximunDate;

    public String getDefaultDateStr() {
        return defaultDateStr;
    }

    public void setDefaultDateStr(String defaultDateStr) {
        this.defaultDateStr = defaultDateStr;
    }

    public String getDateFormater() {
        return dateFormater;
    }

    public void setDateFormater(String dateFormater) {
        this.dateFormater = dateFormater;
    }

    public int getDatePickerMode() {
        return datePickerMode;
    }

    public void setDatePickerMode(int datePickerMode) {
        this.datePickerMode = datePickerMode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMinimumDate() {
        return minimumDate;
    }

    public void setMinimumDate(String minimumDate) {
        this.minimumDate = minimumDate;
    }

    /**
     * Getter and setter keep the field's spelling, so any property name derived from them keeps it
     * too.
     */
    public String getMaximunDate() {
        return maximunDate;
    }

    public void setMaximunDate(String maximunDate) {
        this.maximunDate = maximunDate;
    }
}
