/*
 * Holds one heart_rate entry together with its dCreated time, iType and cGuardianId, all through
 * plain getters and setters.
 */
package com.rensara.sshome.model;

public class HealthRate {
    private String cGuardianId;
    private String dCreated;
    /**
     * heart_rate is a String here, unlike the int of the same name in HealthInfo, and dCreated is
     * also unparsed text.
     */
    private String heart_rate;
    private int iType;

    public String getCGuardianId() {
        return cGuardianId;
    }

    public String getDCreated() {
        return dCreated;
    }

    public String getHeart_rate() {
        return heart_rate;
    }

    public int getIType() {
        return iType;
    }

    public void setCGuardianId(String cGuardianId) {
        this.cGuardianId = cGuardianId;
    }

    public void setDCreated(String dCreated) {
        this.dCreated = dCreated;
    }

    public void setHeart_rate(String heart_rate) {
        this.heart_rate = heart_rate;
    }

    public void setIType(int iType) {
        this.iType = iType;
    }
}
