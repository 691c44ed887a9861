/*
 * Holds one drug record as plain mutable fields, each with a getter that returns it and a setter
 * that assigns it with no checks, parsing or defaulting. Nothing links fields together, so a code
 * and its matching name, such as physicUnit and physicUnitName or packUnit and packUnitName, stay
 * in step only if the caller sets both. Numbers arrive in mixed forms: doses and counts are
 * primitives, while prices and flags such as otcFlag and status are strings left unparsed.
 */
package com.evlalor.mgd.model;

public class DrugListMode {

    /**
     * id is a String and is never generated here; two instances with the same id are still
     * distinct objects, because no equals or hashCode is defined.
     */
    private String id;
    private String orgCode;
    private String physicCode;
    private String physicName;
    private String physicSpec;
    private String physicUnit;
    /**
     * A primitive double, so an unset dose reads 0.0 rather than null, and a caller cannot tell a
     * missing value from a real zero.
     */
    private double minDose;
    private String packTuckResi;
    private String packTuckClinic;
    private String spellCode;
    /**
     * spellName and sA start as empty strings, unlike the other String fields, which start null;
     * they stay non-null only until a setter is handed null.
     */
    private String spellName = "";
    private String sA = "";
    private String doseUnit;
    private String packUnit;
    /**
     * Kept as a String, so callers must parse it before doing arithmetic, and a malformed or null
     * value only surfaces at that point.
     */
    private String retailPrice;
    private String form;
    private String otcFlag;
    /**
     * sortNo, enabledFlag, auditFlag and packSpec are ints defaulting to 0, so an object that was
     * never filled in reports 0 for each of them.
     */
    private int sortNo;
    private String status;
    private int enabledFlag;
    private int auditFlag;
    private String generalName;
    private int packSpec;
    private String goodName;
    private String factoryName;
    private String toxicProperty;
    private String antibacterialLimit;
    private String insuranceClass;
    /**
     * physicName, generalName, goodName and medicineName are four independent name fields; none
     * falls back to another when it is empty.
     */
    private String medicineName;
    private String platPhysicCode;
    private String createTime;
    private String updateTime;
    private String createBy;
    private String updateBy;
    /**
     * Separate from retailPrice; the class never derives one from the other, so both must be set
     * if both are read.
     */
    private String price;
    /**
     * 物理单位名称
     */
    private String physicUnitName;
    /**
     * 包装单位名称
     */
    private String packUnitName;

    /**
     * Returns only what setPhysicUnitName stored; it is not looked up from physicUnit.
     */
    public String getPhysicUnitName() {
        return physicUnitName;
    }

    public void setPhysicUnitName(String physicUnitName) {
        this.physicUnitName = physicUnitName;
    }

    public String getPackUnitName() {
        return packUnitName;
    }

    public void setPackUnitName(String packUnitName) {
        this.packUnitName = packUnitName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpellName() {
        return spellName;
    }

    public void setSpellName(String spellName) {
        this.spellName = spellName;
    }

    /**
     * Returns the empty string set at construction until setsA replaces it.
     */
    public String getsA() {
        return sA;
    }

    public void setsA(String sA) {
        this.sA = sA;
    }

    public String getSpellCode() {
        return spellCode;
    }

    public void setSpellCode(String spellCode) {
        this.spellCode = spellCode;
    }

    public String getPhysicUnit() {
        return physicUnit;
    }

    public void setPhysicUnit(String physicUnit) {
        this.physicUnit = physicUnit;
    }

    public String getPackUnit() {
        return packUnit;
    }

    public void setPackUnit(String packUnit) {
        this.packUnit = packUnit;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public String getGeneralName() {
        return generalName;
    }

    public void setGeneralName(String generalName) {
        this.generalName = generalName;
    }

    public int getPackSpec() {
        return packSpec;
    }

    public void setPackSpec(int packSpec) {
        this.packSpec = packSpec;
    }

    public int getAuditFlag() {
        return auditFlag;
    }

    public void setAuditFlag(int auditFlag) {
        this.auditFlag = auditFlag;
    }

    public String getPlatPhysicCode() {
        return platPhysicCode;
    }

    public void setPlatPhysicCode(String platPhysicCode) {
        this.platPhysicCode = platPhysicCode;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getPhysicSpec() {
        return physicSpec;
    }

    public void setPhysicSpec(String physicSpec) {
        this.physicSpec = physicSpec;
    }

    public String getPhysicName() {
        return physicName;
    }

    public void setPhysicName(String physicName) {
        this.physicName = physicName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns 0.0 when setMinDose was never called.
     */
    public double getMinDose() {
        return minDose;
    }

    public void setMinDose(double minDose) {
        this.minDose = minDose;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getPhysicCode() {
        return physicCode;
    }

    /**
     * Does not touch platPhysicCode; the two codes are stored independently.
     */
    public void setPhysicCode(String physicCode) {
        this.physicCode = physicCode;
    }

    public String getOtcFlag() {
        return otcFlag;
    }

    public void setOtcFlag(String otcFlag) {
        this.otcFlag = otcFlag;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getPackTuckClinic() {
        return packTuckClinic;
    }

    public void setPackTuckClinic(String packTuckClinic) {
        this.packTuckClinic = packTuckClinic;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getToxicProperty() {
        return toxicProperty;
    }

    public void setToxicProperty(String toxicProperty) {
        this.toxicProperty = toxicProperty;
    }

    public String getAntibacterialLimit() {
        return antibacterialLimit;
    }

    public void setAntibacterialLimit(String antibacterialLimit) {
        this.antibacterialLimit = antibacterialLimit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPackTuckResi() {
        return packTuckResi;
    }

    public void setPackTuckResi(String packTuckResi) {
        this.packTuckResi = packTuckResi;
    }

    /**
     * Returns the raw string exactly as stored, or null if it was never set; no formatting or
     * rounding is applied.
     */
    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getInsuranceClass() {
        return insuranceClass;
    }

    public void setInsuranceClass(String insuranceClass) {
        this.insuranceClass = insuranceClass;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public void setDoseUnit(String doseUnit) {
        this.doseUnit = doseUnit;
    }

    /**
     * status here is a String, while ListByDoctorModel keeps its status as an int, so values from
     * the two classes cannot be compared directly.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
