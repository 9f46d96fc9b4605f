/*
 * Holds four strings: an easemob id, a user id, a name and an avatar value. The accessors use
 * capitalised CName and CAvatar forms of the c-prefixed field names, nothing is validated, and any
 * field left unset stays null.
 */
package com.rensara.sshome.model;

public class AcceptHelp {

    private String easemobId;
    private String userId;
    private String cName;
    private String cAvatar;

    public String getCAvatar() {
        return cAvatar;
    }

    public String getCName() {
        return cName;
    }

    public String getEasemobId() {
        return easemobId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCAvatar(String cAvatar) {
        this.cAvatar = cAvatar;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public void setEasemobId(String easemobId) {
        this.easemobId = easemobId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
