/*
 * Holds one drug line of a prescription: names, specification, unit, quantity, maker, dosage,
 * usage and frequency, all as text except price.
 */
package com.evlalor.mgd.model.billing;

/**
 * 处方药品明细
 */
public class RecipeInfo {
    /**
     * goodsName and physicName are separate fields; nothing here keeps them in step.
     */
    private String goodsName;
    /**
     * price is an int, so it cannot hold a fractional value; it reads 0 when unset.
     */
    private int price;
    private String physicName;
    private String physicSpec;
    private String physicUnit;
    /**
     * physicQuantity is text, so any arithmetic with price needs it parsed first.
     */
    private String physicQuantity;
    private String factoryName;
    /**
     * dosage holds the amount and dosageUnit its unit as two strings; joining them is left to
     * callers.
     */
    private String dosage;
    private String dosageUnit;
    private String usageName;
    /**
     * frequency is free text; no schedule is computed from it.
     */
    private String frequency;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPhysicName() {
        return physicName;
    }

    public void setPhysicName(String physicName) {
        this.physicName = physicName;
    }

    public String getPhysicSpec() {
        return physicSpec;
    }

    public void setPhysicSpec(String physicSpec) {
        this.physicSpec = physicSpec;
    }

    public String getPhysicUnit() {
        return physicUnit;
    }

    public void setPhysicUnit(String physicUnit) {
        this.physicUnit = physicUnit;
    }

    public String getPhysicQuantity() {
        return physicQuantity;
    }

    public void setPhysicQuantity(String physicQuantity) {
        this.physicQuantity = physicQuantity;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getDosageUnit() {
        return dosageUnit;
    }

    public void setDosageUnit(String dosageUnit) {
        this.dosageUnit = dosageUnit;
    }

    public String getUsageName() {
        return usageName;
    }

    public void setUsageName(String usageName) {
        this.usageName = usageName;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }
}
