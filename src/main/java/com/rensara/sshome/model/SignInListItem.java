/*
 * Holds one entry from the sign-in list: the requester's id, content, name, the id, title and type
 * of the object it refers to, the creation time, the read state and an id. Its fields match
 * MessageListItem, except that cName replaces title and iReadState is an int here.
 */
package com.rensara.sshome.model;

/**
 * Description: 出签到接口获得的List列表为自由人信息
 */
public class SignInListItem {
    private String applyId;//请求方ID
    private String cContent;//请求内容
    private String cName;//手机app名称
    private String cOptId;//消息所属对象ID
    private String cOptTitle;//消息所属对象名
    private String cOptType;//操作类型
    /**
     * dCreated stays as text; this class does no date parsing.
     */
    private String dCreated;//创建时间
    /**
     * Because iReadState is an int, an unset entry reads 0 instead of null, so a missing read
     * state cannot be told apart from a stored 0.
     */
    private int iReadState;//读取状态
    private String id;

    public String getApplyId() {
        return applyId;
    }

    public String getCContent() {
        return cContent;
    }

    public String getCName() {
        return cName;
    }

    public String getCOptId() {
        return cOptId;
    }

    public String getCOptTitle() {
        return cOptTitle;
    }

    public String getCOptType() {
        return cOptType;
    }

    public String getDCreated() {
        return dCreated;
    }

    public int getIReadState() {
        return iReadState;
    }

    public String getId() {
        return id;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setCContent(String cContent) {
        this.cContent = cContent;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public void setCOptId(String cOptId) {
        this.cOptId = cOptId;
    }

    public void setCOptTitle(String cOptTitle) {
        this.cOptTitle = cOptTitle;
    }

    public void setCOptType(String cOptType) {
        this.cOptType = cOptType;
    }

    public void setDCreated(String dCreated) {
        this.dCreated = dCreated;
    }

    public void setIReadState(int iReadState) {
        this.iReadState = iReadState;
    }

    public void setId(String id) {
        this.id = id;
    }
}
