/*
 * Holds one set of health readings. Accessors exist for cGuardianId, iType and the three int
 * readings, and the int readings start at 0 until set.
 */
package com.rensara.sshome.model;

public class HealthInfo {
    private String blood_oxygen;
    private String blood_sugar;
    private String body_temperature;
    private String cGuardianId;
    private String carbon_monoxide;
    /**
     * diastolic_pressure, heart_rate and systolic_pressure are ints, so an unset reading shows 0,
     * the same as a real 0, and the setters enforce no range.
     */
    private int diastolic_pressure;
    private int heart_rate;
    private String humidity;
    /**
     * iType is a String here, while HealthRate stores iType as an int, so moving values between
     * the two needs a conversion.
     */
    private String iType;
    private int systolic_pressure;

    public String getCGuardianId() {
        return this.cGuardianId;
    }

    public int getDiastolic_pressure() {
        return this.diastolic_pressure;
    }

    public int getHeart_rate() {
        return this.heart_rate;
    }

    public String getIType() {
        return this.iType;
    }

    public int getSystolic_pressure() {
        return this.systolic_pressure;
    }

    public void setCGuardianId(String cGuardianId) {
        this.cGuardianId = cGuardianId;
    }

    public void setDiastolic_pressure(int diastolic_pressure) {
        this.diastolic_pressure = diastolic_pressure;
    }

    public void setHeart_rate(int heart_rate) {
        this.heart_rate = heart_rate;
    }

    public void setIType(String iType) {
        this.iType = iType;
    }

    public void setSystolic_pressure(int systolic_pressure) {
        this.systolic_pressure = systolic_pressure;
    }
}
