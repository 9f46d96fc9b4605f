/*
 * Holds one contact entry as a numeric state, six text fields and one other int, all read and
 * written through plain getters and setters.
 */
package com.rensara.sshome.model;

public class ContactListItem {
    /**
     * These constants name values for state. setState does not check them and stores any int, and
     * the field starts at 0, which matches none of them.
     */
    public static final int STATE_FRIEND = 1;
    public static final int STATE_INVITED = 4;
    public static final int STATE_IDLE = 3;
    public static final int STATE_REGISTED = 2;
    /**
     * STATE_UPDATE_OWNER and STATE_WAIT_CONFIRM both equal 5, so a state of 5 cannot tell them
     * apart, and a switch cannot list both as case labels.
     */
    public static final int STATE_UPDATE_OWNER = 5;
    public static final int STATE_WAIT_CONFIRM = 5;
    private String cAvatar;
    private String cName;
    private String cTel;
    private String contactName;
    private String id;
    private int iRegType;
    /**
     * pinyinName is a separate field and is not derived from cName or contactName, so it must be
     * set on its own.
     */
    private String pinyinName;
    private int state;

    public String getCAvatar() {
        return this.cAvatar;
    }

    public String getCName() {
        return this.cName;
    }

    public String getCTel() {
        return this.cTel;
    }

    public String getContactName() {
        return this.contactName;
    }

    public int getIRegType() {
        return this.iRegType;
    }

    public String getId() {
        return this.id;
    }

    public String getPinyinName() {
        return this.pinyinName;
    }

    public int getState() {
        return this.state;
    }

    public void setCAvatar(String cAvatar) {
        this.cAvatar = cAvatar;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public void setCTel(String cTel) {
        this.cTel = cTel;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setIRegType(int iRegType) {
        this.iRegType = iRegType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public void setState(int state) {
        this.state = state;
    }
}
