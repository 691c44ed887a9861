/*
 * Holds one questionnaire result: its id, its creation time and a nested patient object that
 * carries only the patient name.
 */
package com.evlalor.mgd.model;

/**
 * 问卷结果（不良反应）
 */
public class QuestionResultModel {
    private String id;
    /**
     * patient stays null unless set, so getPatient().getPatientName() needs a null check.
     */
    private PatientBean patient;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PatientBean getPatient() {
        return patient;
    }

    public void setPatient(PatientBean patient) {
        this.patient = patient;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Static, so it needs no enclosing QuestionResultModel instance to be created.
     */
    public static class PatientBean {
        private String patientName;

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }
    }
}
