/*
 * Carries home-page figures as nine int fields: service totals for today, the week and the month,
 * a disagree-recipe value, unread counts for text, video, continue and dual-referral items, and a
 * patient-apply count. Every field starts at 0, and the setters store any int, including
 * negatives, without checks. An absent value and a real zero therefore look the same.
 */
package com.evlalor.mgd.model.home;

/**
 * 首页服务统计和未读数
 */
public class HomeServiceBean {
    private int today;
    private int week;
    private int month;
    /**
     * Kept as an int rather than a boolean; the code here gives no meaning to particular values,
     * so callers decide how to read it.
     */
    private int hasDisagreeRecipe;
    private int textNoReadCount;
    private int videoNoReadCount;
    private int continueNoReadCount;
    private int dualReferralNoReadCount;
    private int patientApplyCount;

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getHasDisagreeRecipe() {
        return hasDisagreeRecipe;
    }

    public void setHasDisagreeRecipe(int hasDisagreeRecipe) {
        this.hasDisagreeRecipe = hasDisagreeRecipe;
    }

    public int getTextNoReadCount() {
        return textNoReadCount;
    }

    public void setTextNoReadCount(int textNoReadCount) {
        this.textNoReadCount = textNoReadCount;
    }

    public int getVideoNoReadCount() {
        return videoNoReadCount;
    }

    public void setVideoNoReadCount(int videoNoReadCount) {
        this.videoNoReadCount = videoNoReadCount;
    }

    public int getContinueNoReadCount() {
        return continueNoReadCount;
    }

    public void setContinueNoReadCount(int continueNoReadCount) {
        this.continueNoReadCount = continueNoReadCount;
    }

    public int getDualReferralNoReadCount() {
        return dualReferralNoReadCount;
    }

    public void setDualReferralNoReadCount(int dualReferralNoReadCount) {
        this.dualReferralNoReadCount = dualReferralNoReadCount;
    }

    public int getPatientApplyCount() {
        return patientApplyCount;
    }

    public void setPatientApplyCount(int patientApplyCount) {
        this.patientApplyCount = patientApplyCount;
    }
}
