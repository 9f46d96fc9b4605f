/*
 * Holds one comment record as six private String fields, each with a getter and setter that store
 * and return the value unchanged. All fields start as null, and dCreated is kept as text rather
 * than parsed into a date.
 */
package com.rensara.sshome.model;

public class CommentItem {
    private String cAvatar;
    private String cContent;
    private String cGuardianId;
    private String cNickname;
    private String commentId;
    private String dCreated;

    public String getCAvatar() {
        return this.cAvatar;
    }

    public String getCContent() {
        return this.cContent;
    }

    public String getCGuardianId() {
        return this.cGuardianId;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public String getDCreated() {
        return this.dCreated;
    }

    /**
     * The getter is spelled getcNickname with a lowercase c, while its setter is setCNickname.
     * Both use the same cNickname field, so callers and any name-based mapping must use these
     * exact spellings.
     */
    public String getcNickname() {
        return this.cNickname;
    }

    public void setCAvatar(String cAvatar) {
        this.cAvatar = cAvatar;
    }

    public void setCContent(String cContent) {
        this.cContent = cContent;
    }

    public void setCGuardianId(String cGuardianId) {
        this.cGuardianId = cGuardianId;
    }

    public void setCNickname(String cNickname) {
        this.cNickname = cNickname;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setDCreated(String dCreated) {
        this.dCreated = dCreated;
    }
}
