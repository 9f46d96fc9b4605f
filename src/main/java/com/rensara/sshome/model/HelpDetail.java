/*
 * Holds one help record as seventeen private fields, fifteen String and two int, each behind a
 * plain getter and setter. Each setter stores its value unchanged and each getter returns it
 * unchanged, with no checks, conversion or cross-field updates. String fields start as null and
 * the two ints start at 0.
 */
package com.rensara.sshome.model;

public class HelpDetail {
    /**
     * appraisalState and state are separate text fields, so setting one does not change the other,
     * and code reading a status must pick the right one.
     */
    private String appraisalState;
    private String cAvatar;
    private String cComment;
    private String cComplaint;
    private String cHelpContent;
    private String cName;
    private String cRecipient;
    /**
     * cTraitId and cTraitName are independent, and nothing keeps the name in step with the id.
     */
    private String cTraitId;
    private String cTraitName;
    /**
     * helpTime is text, and nothing here parses or formats it.
     */
    private String helpTime;
    /**
     * iCreater and iVoiceTime hold text, while iHelpContentType and iScore are ints, so numeric
     * use of the first two needs a parse by the caller.
     */
    private String iCreater;
    private int iHelpContentType;
    /**
     * iScore starts at 0 and its setter accepts any int, so 0 can mean either unset or a real
     * score of 0.
     */
    private int iScore;
    private String iVoiceTime;
    private String id;
    private String state;
    /**
     * userId, id and cRecipient are three independent text fields, and setting one leaves the
     * others unchanged.
     */
    private String userId;

    public String getAppraisalState() {
        return this.appraisalState;
    }

    public String getCAvatar() {
        return this.cAvatar;
    }

    public String getCComment() {
        return this.cComment;
    }

    public String getCComplaint() {
        return this.cComplaint;
    }

    public String getCHelpContent() {
        return this.cHelpContent;
    }

    public String getCName() {
        return this.cName;
    }

    public String getCRecipient() {
        return this.cRecipient;
    }

    public String getCTraitId() {
        return this.cTraitId;
    }

    public String getCTraitName() {
        return this.cTraitName;
    }

    public String getHelpTime() {
        return this.helpTime;
    }

    public String getICreater() {
        return this.iCreater;
    }

    public int getIHelpContentType() {
        return this.iHelpContentType;
    }

    public int getIScore() {
        return this.iScore;
    }

    public String getIVoiceTime() {
        return this.iVoiceTime;
    }

    public String getId() {
        return this.id;
    }

    public String getState() {
        return this.state;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAppraisalState(String appraisalState) {
        this.appraisalState = appraisalState;
    }

    public void setCAvatar(String cAvatar) {
        this.cAvatar = cAvatar;
    }

    public void setCComment(String cComment) {
        this.cComment = cComment;
    }

    public void setCComplaint(String cComplaint) {
        this.cComplaint = cComplaint;
    }

    public void setCHelpContent(String cHelpContent) {
        this.cHelpContent = cHelpContent;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public void setCRecipient(String cRecipient) {
        this.cRecipient = cRecipient;
    }

    public void setCTraitId(String cTraitId) {
        this.cTraitId = cTraitId;
    }

    public void setCTraitName(String cTraitName) {
        this.cTraitName = cTraitName;
    }

    public void setHelpTime(String helpTime) {
        this.helpTime = helpTime;
    }

    public void setICreater(String iCreater) {
        this.iCreater = iCreater;
    }

    public void setIHelpContentType(int iHelpContentType) {
        this.iHelpContentType = iHelpContentType;
    }

    public void setIScore(int iScore) {
        this.iScore = iScore;
    }

    public void setIVoiceTime(String iVoiceTime) {
        this.iVoiceTime = iVoiceTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
