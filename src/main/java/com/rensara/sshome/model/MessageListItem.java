/*
 * Holds one message bubble: its id, the requester's id and title, the content, the id, title and
 * type of the object it refers to, the creation date and the read state. All are Strings, stored
 * and returned unchanged.
 */
package com.rensara.sshome.model;

/**
 * Description: 气泡消息model
 * 
 */
public class MessageListItem {
	/**
	 * id : id<br>
	 * applyId : 请求方ID<br>
	 * title : 请求方名称<br>
	 * cContent : 请求内容<br>
	 * cOptId : 消息所属对象ID<br>
	 * cOptTitle : 消息所属对象名<br>
	 * cOptType : 操作类型<br>
	 * dCreated : 创建日期<br>
	 * iReadState : 读取状态<br>
	 */
	private String id;
	private String applyId;
	private String title;
	private String cContent;
	private String cOptId;
	private String cOptTitle;
	/**
	 * cOptType stays text, so the operation type is compared as a String and reads null when
	 * absent.
	 */
	private String cOptType;
	private String dCreated;
	/**
	 * iReadState is a String here, while SignInListItem keeps the same field as an int, so code
	 * that moves values between the two has to convert them.
	 */
	private String iReadState;

	public String getApplyId() {
		return applyId;
	}

	public String getCContent() {
		return cContent;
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

	public String getIReadState() {
		return iReadState;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public void setCContent(String cContent) {
		this.cContent = cContent;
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

	public void setIReadState(String iReadState) {
		this.iReadState = iReadState;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
