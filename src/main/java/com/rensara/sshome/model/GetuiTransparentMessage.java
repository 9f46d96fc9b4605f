/*
 * Holds seven String fields for one message, each with a getter and setter that store and return
 * the value unchanged. All fields start as null.
 */
package com.rensara.sshome.model;

public class GetuiTransparentMessage {
    private String applyId;
    private String content;
    /**
     * dCreated is plain text, and no date parsing or format check happens here.
     */
    private String dCreated;
    /**
     * messageType is held as text, so any branching on it must use equals against string values
     * rather than numeric comparison.
     */
    private String messageType;
    private String msgId;
    private String optId;
    private String title;

    public String getApplyId() {
        return this.applyId;
    }

    public String getContent() {
        return this.content;
    }

    public String getDCreated() {
        return this.dCreated;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public String getOptId() {
        return this.optId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDCreated(String dCreated) {
        this.dCreated = dCreated;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setOptId(String optId) {
        this.optId = optId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
