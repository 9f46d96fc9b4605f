/*
 * Holds the details of one group as private fields with getters and setters that store and return
 * values unchanged. Eight fields are String and start as null. commentNum, memberNum and iType are
 * ints that start at 0, and iLat and iLon are doubles that start at 0.0. No setter checks ranges
 * or updates any other field.
 */
package com.rensara.sshome.model;

public class GroupDetailInfo {
    private String cDescription;
    private String cGuardianId;
    /**
     * commentNum and memberNum are stored counts and are not computed from any list here, so they
     * change only when their setters are called.
     */
    private int commentNum;
    /**
     * dEndTime is text, and nothing here parses it or compares it with the current time.
     */
    private String dEndTime;
    private String groupName;
    /**
     * An instance never given a position reports 0.0 for both iLat and iLon, which cannot be told
     * apart from a real value of 0.0.
     */
    private double iLat;
    private double iLon;
    private int iType;
    private String id;
    private int memberNum;
    private String targetName;
    /**
     * targetName, nickName and cTargetAddress are independent text fields, so setting one leaves
     * the others unchanged.
     */
    private String nickName;
    private String cTargetAddress;

    public String getCDescription() {
        return this.cDescription;
    }

    public String getCGuardianId() {
        return this.cGuardianId;
    }

    public int getCommentNum() {
        return this.commentNum;
    }

    public String getDEndTime() {
        return this.dEndTime;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public double getILat() {
        return this.iLat;
    }

    public double getILon() {
        return this.iLon;
    }

    public int getIType() {
        return this.iType;
    }

    public String getId() {
        return this.id;
    }

    public int getMemberNum() {
        return this.memberNum;
    }

    public String getTargetName() {
        return this.targetName;
    }

    public void setCDescription(String cDescription) {
        this.cDescription = cDescription;
    }

    public void setCGuardianId(String cGuardianId) {
        this.cGuardianId = cGuardianId;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setDEndTime(String dEndTime) {
        this.dEndTime = dEndTime;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setILat(double iLat) {
        this.iLat = iLat;
    }

    public void setILon(double iLon) {
        this.iLon = iLon;
    }

    public void setIType(int iType) {
        this.iType = iType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCTargetAddress() {
        return cTargetAddress;
    }

    public void setCTargetAddress(String cTargetAddress) {
        this.cTargetAddress = cTargetAddress;
    }
}
