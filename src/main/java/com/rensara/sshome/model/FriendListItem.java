/*
 * Holds one friend entry as private fields with plain getters and setters, and stores values
 * exactly as given. Six fields are String and start as null, while iRegType and isAdd are ints
 * that start at 0.
 */
package com.rensara.sshome.model;

public class FriendListItem {
    private String alarmType;
    private String cAvatar;
    private String cFriendId;
    private String cName;
    private String cNickname;
    private int iRegType;
    /**
     * isAdd is an int and not a boolean, so callers compare it against specific numbers, and the
     * setter enforces no value.
     */
    private int isAdd;
    /**
     * simValid is text, so checks on it must compare strings.
     */
    private String simValid;

    public String getAlarmType() {
        return this.alarmType;
    }

    public String getCAvatar() {
        return this.cAvatar;
    }

    public String getCFriendId() {
        return this.cFriendId;
    }

    public String getCName() {
        return this.cName;
    }

    public String getCNickname() {
        return this.cNickname;
    }

    public int getIRegType() {
        return this.iRegType;
    }

    public int getIsAdd() {
        return this.isAdd;
    }

    public String getSimValid() {
        return this.simValid;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public void setCAvatar(String cAvatar) {
        this.cAvatar = cAvatar;
    }

    public void setCFriendId(String cFriendId) {
        this.cFriendId = cFriendId;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public void setCNickname(String cNickname) {
        this.cNickname = cNickname;
    }

    public void setIRegType(int iRegType) {
        this.iRegType = iRegType;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public void setSimValid(String simValid) {
        this.simValid = simValid;
    }
}
