/*
 * Holds one group member's display data and status, with plain getters and setters that store
 * values unchanged.
 */
package com.rensara.sshome.model;

public class GroupMemberListItem {
    private String alarmType;
    private String cAvatar;
    private String cGuardianId;
    private String cNickname;
    private int iRegType;
    /**
     * iState is text here, so compare it with equals.
     */
    private String iState;
    /**
     * isEditable is an int that starts at 0, not a boolean.
     */
    private int isEditable;
    /**
     * It is read through isOnLine() and written through setOnLine, and it starts as false.
     */
    private boolean isOnLine;
    /**
     * Starts at Long.MAX_VALUE rather than 0, so a member whose time was never set reports the
     * largest long. If items are sorted by rcvTime ascending, such members come after every real
     * time.
     */
    private long rcvTime = Long.MAX_VALUE;

    public String getAlarmType() {
        return this.alarmType;
    }

    public String getCAvatar() {
        return this.cAvatar;
    }

    public String getCGuardianId() {
        return this.cGuardianId;
    }

    public String getCNickname() {
        return this.cNickname;
    }

    public int getIRegType() {
        return this.iRegType;
    }

    public String getIState() {
        return this.iState;
    }

    public int getIsEditable() {
        return this.isEditable;
    }

    public long getRcvTime() {
        return this.rcvTime;
    }

    public boolean isOnLine() {
        return this.isOnLine;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public void setCAvatar(String cAvatar) {
        this.cAvatar = cAvatar;
    }

    public void setCGuardianId(String cGuardianId) {
        this.cGuardianId = cGuardianId;
    }

    public void setCNickname(String cNickname) {
        this.cNickname = cNickname;
    }

    public void setIRegType(int iRegType) {
        this.iRegType = iRegType;
    }

    public void setIState(String iState) {
        this.iState = iState;
    }

    public void setIsEditable(int isEditable) {
        this.isEditable = isEditable;
    }

    public void setOnLine(boolean isOnLine) {
        this.isOnLine = isOnLine;
    }

    public void setRcvTime(long rcvTime) {
        this.rcvTime = rcvTime;
    }
}
