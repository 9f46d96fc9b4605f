/*
 * Holds five strings for one alarm record: alarm type, info text, message id, operation id and
 * user id, each with a plain getter and setter. All fields start null, and the setters store
 * whatever they are given without validation, so callers must check for null or empty values
 * themselves.
 */
package com.rensara.sshome.model;

public class ALARM_INFO {

    private String alarmType;
    private String info;
    private String messageId;
    private String optId;
    private String userId;

    public String getAlarmType() {
        return alarmType;
    }

    public String getInfo() {
        return info;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getOptId() {
        return optId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setOptId(String optId) {
        this.optId = optId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
