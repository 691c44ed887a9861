/*
 * Holds the result of adding a schedule: a conflict flag and the conflicting entries as raw text.
 */
package com.evlalor.mgd.model.arrange;

/**
 * 新增排班结果
 */
public class AddArrangeModel {
    /**
     * The getter is named isHasConflict to match the boolean field for bean-style mappers; it
     * reads false when unset.
     */
    private boolean hasConflict;
    /**
     * conflictList is raw text that callers parse themselves.
     */
    private String conflictList;

    public boolean isHasConflict() {
        return hasConflict;
    }

    public void setHasConflict(boolean hasConflict) {
        this.hasConflict = hasConflict;
    }

    public String getConflictList() {
        return conflictList;
    }

    public void setConflictList(String conflictList) {
        this.conflictList = conflictList;
    }
}
