/*
 * Plain data holder for one user record: private fields, each read and written by a getter and
 * setter pair with no other logic, so values pass through unchanged and nothing is validated or
 * converted.
 */
package com.rensara.sshome.model;

/**
 * No equals or hashCode is defined, so two instances with the same values compare unequal and act
 * as different keys in hash collections.
 */
public class UserInfo {
    private String id;
    /**
     * iLon and iLat are doubles despite sharing the prefix used elsewhere for ints, and read 0.0
     * until set.
     */
    private double iLon;
    private double iLat;
    private String cName;
    private String cNickname;
    private String cTel;
    private String deviceSim;
    private String cAvatar;
    /**
     * Int fields such as iState default to 0, so an unset value cannot be told apart from a real
     * 0.
     */
    private int iState;
    private String cVer;
    private String cMd5;
    private String cFirstConName;
    private String cSecondConName;
    private String cFirstConTel;
    private String cSecondConTel;
    private String cAdMc;
    private String cAddr;
    private String guaGender;
    /**
     * dBirthday, like dRcvTime and dValidity, is kept as a String; no date parsing or format check
     * happens here.
     */
    private String dBirthday;
    private String cBloodType;
    private String cMedicalHistory;
    private int iInterval;
    private String cAd;
    /**
     * isFriend holds a String while isGps below holds an int, so code reading them needs the
     * matching type.
     */
    private String isFriend;
    private int isGps;
    private String dRcvTime;
    private String cRoad;
    private int iRegType;
    private int iEscortDays;
    private int iBattery;
    private String dValidity;

    public String getDeviceSim() {
        return deviceSim;
    }

    public void setDeviceSim(String deviceSim) {
        this.deviceSim = deviceSim;
    }

    /**
     * Accessors capitalize the letter after the prefix, so standard JavaBeans introspection names
     * this property CRoad, not the field name cRoad, while getIsGps yields isGps, which does match
     * its field.
     */
    public String getCRoad() {
        return cRoad;
    }

    public void setCRoad(String cRoad) {
        this.cRoad = cRoad;
    }

    public String getDRcvTime() {
        return dRcvTime;
    }

    public void setDRcvTime(String dRcvTime) {
        this.dRcvTime = dRcvTime;
    }

    /**
     * Although isGps reads like a flag, its accessor uses get rather than is and returns a number,
     * not a boolean.
     */
    public int getIsGps() {
        return isGps;
    }

    public void setIsGps(int isGps) {
        this.isGps = isGps;
    }

    public int getIInterval() {
        return iInterval;
    }

    public void setIInterval(int iInterval) {
        this.iInterval = iInterval;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public String getCAd() {
        return cAd;
    }

    public void setCAd(String cAd) {
        this.cAd = cAd;
    }

    public int getIRegType() {
        return iRegType;
    }

    public void setIRegType(int iRegType) {
        this.iRegType = iRegType;
    }

    public int getIEscortDays() {
        return iEscortDays;
    }

    public void setIEscortDays(int iEscortDays) {
        this.iEscortDays = iEscortDays;
    }

    public double getILon() {
        return iLon;
    }

    /**
     * Setters store the given value as is; a String setter accepts null, and the getter then
     * returns that null.
     */
    public void setILon(double iLon) {
        this.iLon = iLon;
    }

    public double getILat() {
        return iLat;
    }

    public void setILat(double iLat) {
        this.iLat = iLat;
    }

    /**
     * iBattery is an int with no range check; any value a caller sets comes back unchanged.
     */
    public int getIBattery() {
        return iBattery;
    }

    public void setIBattery(int iBattery) {
        this.iBattery = iBattery;
    }

    public String getDValidity() {
        return dValidity;
    }

    public void setDValidity(String dValidity) {
        this.dValidity = dValidity;
    }

    public String getCVer() {
        return cVer;
    }

    public void setCVer(String cVer) {
        this.cVer = cVer;
    }

    public String getCMd5() {
        return cMd5;
    }

    public void setCMd5(String cMd5) {
        this.cMd5 = cMd5;
    }

    public int getIState() {
        return iState;
    }

    public void setIState(int iState) {
        this.iState = iState;
    }

    /**
     * id is a String, so identifiers are compared by text rather than by number.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCAvatar() {
        return cAvatar;
    }

    public void setCAvatar(String cAvatar) {
        this.cAvatar = cAvatar;
    }

    public String getCFirstConTel() {
        return cFirstConTel;
    }

    public void setCFirstConTel(String cFirstConTel) {
        this.cFirstConTel = cFirstConTel;
    }

    public String getCFirstConName() {
        return cFirstConName;
    }

    public void setCFirstConName(String cFirstConName) {
        this.cFirstConName = cFirstConName;
    }

    public String getCSecondConTel() {
        return cSecondConTel;
    }

    public void setCSecondConTel(String cSecondConTel) {
        this.cSecondConTel = cSecondConTel;
    }

    public String getCSecondConName() {
        return cSecondConName;
    }

    public void setCSecondConName(String cSecondConName) {
        this.cSecondConName = cSecondConName;
    }

    public String getCTel() {
        return cTel;
    }

    public void setCTel(String cTel) {
        this.cTel = cTel;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getCNickname() {
        return cNickname;
    }

    public void setCNickname(String cNickname) {
        this.cNickname = cNickname;
    }

    public String getGuaGender() {
        return guaGender;
    }

    public void setGuaGender(String guaGender) {
        this.guaGender = guaGender;
    }

    public String getDBirthday() {
        return dBirthday;
    }

    public void setDBirthday(String dBirthday) {
        this.dBirthday = dBirthday;
    }

    public String getCBloodType() {
        return cBloodType;
    }

    public void setCBloodType(String cBloodType) {
        this.cBloodType = cBloodType;
    }

    public String getCMedicalHistory() {
        return cMedicalHistory;
    }

    public void setCMedicalHistory(String cMedicalHistory) {
        this.cMedicalHistory = cMedicalHistory;
    }

    public String getCAdMc() {
        return cAdMc;
    }

    public void setCAdMc(String cAdMc) {
        this.cAdMc = cAdMc;
    }

    public String getCAddr() {
        return cAddr;
    }

    public void setCAddr(String cAddr) {
        this.cAddr = cAddr;
    }
}
