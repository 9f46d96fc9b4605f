/*
 * Holds one flat record of user and device data as private fields, each read and written through a
 * public getter and setter that store and return the value as given, with no checks or conversion.
 * Most fields are String and start as null, while the few int and double fields start at 0 or 0.0
 * until set. The only derived value is getBonded, which is computed from cGuardianId on each call.
 * cTel is reachable through two accessor pairs that share one field. Callers fill the record field
 * by field through the implicit no-argument constructor, and no order of calls is required.
 */
package com.rensara.sshome.model;

public class CacheUserInfo {
    /**
     * No field is final, so any value can be replaced at any time, and nothing here ties one field
     * to another except getBonded.
     */
    private String id;
    private String cVer;

    private String dataVer;

    private String cTel;

    private String cName;

    private String cAvatar;

    private String cMd5;

    private String cGuardianId;

    private String cIdCode;

    /**
     * dBirthday, dValidity and dRcvTime are kept as plain strings. No date parsing or format check
     * happens here, so every writer and reader must agree on the text format.
     */
    private String dBirthday;

    private String dValidity;

    private String guaGender;

    private String cSensor;

    private String cSensorV2;

    private String cNo;

    /**
     * Held as a String, unlike the int fields below, so compare it with equals and not with ==.
     */
    private String iState;

    /**
     * Primitive int, so a value that was never set reads as 0 and cannot be told apart from a real
     * 0.
     */
    private int iBattery;

    private String defaultSensor;

    /**
     * iLat and iLon are doubles that default to 0.0, so a record never given a position reports
     * 0.0, 0.0.
     */
    private double iLat;

    private double iLon;

    private String cAdMc;

    private String cAd;

    private String cAddr;

    private String cRoad;

    private String dRcvTime;

    private String cVolCode;

    /**
     * Int that defaults to 0 when never set, while cVolCode just above it is text.
     */
    private int iVolApproveState;

    private String cBloodType;

    private String cMedicalHistory;

    /**
     * cFirstConName, cFirstConTel, cSecondConName and cSecondConTel are four independent fields,
     * and nothing keeps a name and its tel in step.
     */
    private String cFirstConName;

    private String cFirstConTel;

    private String cSecondConName;

    private String cSecondConTel;

    /**
     * Stored as a String here, while ChangeSim keeps a field of the same name as an int and
     * HasBondResponse keeps it as a String. Moving a value between them needs an explicit parse or
     * format.
     */
    private String iChangeSim;

    /**
     * iNo is text, while the five fields after it are ints that default to 0.
     */
    private String iNo;
    private int iRegType;
    private int iShowFlag;

    private int iEscortDays;

    private int iHelpMeFlag;

    private int iMicroPowerFlag;

    private String groupNickname;

    private String friendNickname;

    /**
     * The four alarm fields are independent strings, so setting one does not clear or update the
     * others.
     */
    private String alarmMessageId;

    private String alarmInfo;

    private String alarmOptId;

    private String alarmType;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCVer() {
        return this.cVer;
    }

    public void setCVer(String cVer) {
        this.cVer = cVer;
    }

    public String getDataVer() {
        return this.dataVer;
    }

    public void setDataVer(String dataVer) {
        this.dataVer = dataVer;
    }

    /**
     * Reads the same field as getcTel and setcTel further down, so a value set through either pair
     * is seen by both.
     */
    public String getCTel() {
        return this.cTel;
    }

    public void setCTel(String cTel) {
        this.cTel = cTel;
    }

    public String getCName() {
        return this.cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getCAvatar() {
        return this.cAvatar;
    }

    public void setCAvatar(String cAvatar) {
        this.cAvatar = cAvatar;
    }

    public String getCMd5() {
        return this.cMd5;
    }

    public void setCMd5(String cMd5) {
        this.cMd5 = cMd5;
    }

    public String getCGuardianId() {
        return this.cGuardianId;
    }

    /**
     * Derived and not stored. It is true only when cGuardianId is non-null and has at least one
     * character. For example, null gives false, an empty string gives false, and a single space
     * gives true, because only the length is checked and not the content.
     */
    public boolean getBonded() {
        return cGuardianId != null && cGuardianId.length() > 0;
    }

    /**
     * Changing cGuardianId also changes what getBonded returns, and passing null or an empty
     * string makes it false.
     */
    public void setCGuardianId(String cGuardianId) {
        this.cGuardianId = cGuardianId;
    }

    public String getCIdCode() {
        return this.cIdCode;
    }

    public void setCIdCode(String cIdCode) {
        this.cIdCode = cIdCode;
    }

    public String getDBirthday() {
        return this.dBirthday;
    }

    public void setDBirthday(String dBirthday) {
        this.dBirthday = dBirthday;
    }

    public String getDValidity() {
        return this.dValidity;
    }

    public void setDValidity(String dValidity) {
        this.dValidity = dValidity;
    }

    public String getGuaGender() {
        return this.guaGender;
    }

    public void setGuaGender(String guaGender) {
        this.guaGender = guaGender;
    }

    public String getCSensor() {
        return this.cSensor;
    }

    public void setCSensor(String cSensor) {
        this.cSensor = cSensor;
    }

    public String getCNo() {
        return this.cNo;
    }

    public void setCNo(String cNo) {
        this.cNo = cNo;
    }

    public String getIState() {
        return this.iState;
    }

    public void setIState(String iState) {
        this.iState = iState;
    }

    public int getIBattery() {
        return this.iBattery;
    }

    /**
     * Stores the value as given, and negative or very large values are not rejected.
     */
    public void setIBattery(int iBattery) {
        this.iBattery = iBattery;
    }

    public String getDefaultSensor() {
        return this.defaultSensor;
    }

    public void setDefaultSensor(String defaultSensor) {
        this.defaultSensor = defaultSensor;
    }

    public double getILat() {
        return this.iLat;
    }

    /**
     * Any double, including NaN, is stored as given.
     */
    public void setILat(double iLat) {
        this.iLat = iLat;
    }

    public double getILon() {
        return this.iLon;
    }

    public void setILon(double iLon) {
        this.iLon = iLon;
    }

    public String getCAdMc() {
        return this.cAdMc;
    }

    public void setCAdMc(String cAdMc) {
        this.cAdMc = cAdMc;
    }

    public String getCAd() {
        return this.cAd;
    }

    public void setCAd(String cAd) {
        this.cAd = cAd;
    }

    public String getCAddr() {
        return this.cAddr;
    }

    public void setCAddr(String cAddr) {
        this.cAddr = cAddr;
    }

    public String getCRoad() {
        return this.cRoad;
    }

    public void setCRoad(String cRoad) {
        this.cRoad = cRoad;
    }

    public String getDRcvTime() {
        return this.dRcvTime;
    }

    public void setDRcvTime(String dRcvTime) {
        this.dRcvTime = dRcvTime;
    }

    public String getIChangeSim() {
        return this.iChangeSim;
    }

    public void setIChangeSim(String iChangeSim) {
        this.iChangeSim = iChangeSim;
    }

    public String getINo() {
        return this.iNo;
    }

    public void setINo(String iNo) {
        this.iNo = iNo;
    }

    public int getIRegType() {
        return this.iRegType;
    }

    public void setIRegType(int iRegType) {
        this.iRegType = iRegType;
    }

    public int getIShowFlag() {
        return this.iShowFlag;
    }

    public void setIShowFlag(int iShowFlag) {
        this.iShowFlag = iShowFlag;
    }

    public int getIEscortDays() {
        return this.iEscortDays;
    }

    public void setIEscortDays(int iEscortDays) {
        this.iEscortDays = iEscortDays;
    }

    public int getIHelpMeFlag() {
        return this.iHelpMeFlag;
    }

    public void setIHelpMeFlag(int iHelpMeFlag) {
        this.iHelpMeFlag = iHelpMeFlag;
    }

    public int getIMicroPowerFlag() {
        return this.iMicroPowerFlag;
    }

    public void setIMicroPowerFlag(int iMicroPowerFlag) {
        this.iMicroPowerFlag = iMicroPowerFlag;
    }

    /**
     * This second accessor pair on cTel uses a lowercase c and behaves exactly like getCTel and
     * setCTel.
     */
    public String getcTel() {
        return this.cTel;
    }

    public void setcTel(String cTel) {
        this.cTel = cTel;
    }

    public String getGroupNickname() {
        return this.groupNickname;
    }

    public void setGroupNickname(String groupNickname) {
        this.groupNickname = groupNickname;
    }

    public String getFriendNickname() {
        return this.friendNickname;
    }

    public void setFriendNickname(String friendNickname) {
        this.friendNickname = friendNickname;
    }

    public String getAlarmMessageId() {
        return this.alarmMessageId;
    }

    public void setAlarmMessageId(String alarmMessageId) {
        this.alarmMessageId = alarmMessageId;
    }

    public String getAlarmInfo() {
        return this.alarmInfo;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public String getAlarmOptId() {
        return this.alarmOptId;
    }

    public void setAlarmOptId(String alarmOptId) {
        this.alarmOptId = alarmOptId;
    }

    public String getAlarmType() {
        return this.alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    /**
     * cSensorV2 is a separate field from cSensor and defaultSensor, so setting one leaves the
     * others unchanged.
     */
    public String getCSensorV2() {
        return this.cSensorV2;
    }

    public void setCSensorV2(String cSensorV2) {
        this.cSensorV2 = cSensorV2;
    }

    public String getCVolCode() {
        return this.cVolCode;
    }

    public void setCVolCode(String cVolCode) {
        this.cVolCode = cVolCode;
    }

    public int getIVolApproveState() {
        return this.iVolApproveState;
    }

    public void setIVolApproveState(int iVolApproveState) {
        this.iVolApproveState = iVolApproveState;
    }

    public String getCBloodType() {
        return this.cBloodType;
    }

    public void setCBloodType(String cBloodType) {
        this.cBloodType = cBloodType;
    }

    public String getCMedicalHistory() {
        return this.cMedicalHistory;
    }

    public void setCMedicalHistory(String cMedicalHistory) {
        this.cMedicalHistory = cMedicalHistory;
    }

    public String getCFirstConName() {
        return this.cFirstConName;
    }

    public void setCFirstConName(String cFirstConName) {
        this.cFirstConName = cFirstConName;
    }

    public String getCFirstConTel() {
        return this.cFirstConTel;
    }

    public void setCFirstConTel(String cFirstConTel) {
        this.cFirstConTel = cFirstConTel;
    }

    public String getCSecondConName() {
        return this.cSecondConName;
    }

    public void setCSecondConName(String cSecondConName) {
        this.cSecondConName = cSecondConName;
    }

    public String getCSecondConTel() {
        return this.cSecondConTel;
    }

    public void setCSecondConTel(String cSecondConTel) {
        this.cSecondConTel = cSecondConTel;
    }

}
