/*
 * Holds one mutual-help history entry: an id, appraisal state, avatar, help content, name, trait
 * name, help time and content type. Seven fields are Strings and only iHelpContentType is an int,
 * so an unset entry reads null for the text fields and 0 for the type.
 */
package com.rensara.sshome.model;

/**
 * Description: 互助历史项
 * 
 */
public class MicroHelpItem {
	/**
	 * id : id<br>
	 * appraisalState : 评价状态<br>
	 * cAvatar : 互助对象的头像<br>
	 * cHelpContent : 志愿者求助内容<br>
	 * cName : 志愿者名称<br>
	 * cTraitName : 志愿者手环昵称<br>
	 * helpTime : 帮助时间<br>
	 * iHelpContentType : 帮助内容类型<br>
	 */
	private String id;
	private String appraisalState;
	private String cAvatar;
	private String cHelpContent;
	private String cName;
	private String cTraitName;
	/**
	 * helpTime is kept as text; this class does no date parsing.
	 */
	private String helpTime;
	/**
	 * Reads 0 when never set, which cannot be told apart from a stored 0.
	 */
	private int iHelpContentType;

	public String getAppraisalState() {
		return appraisalState;
	}

	public String getCAvatar() {
		return cAvatar;
	}

	public String getCHelpContent() {
		return cHelpContent;
	}

	public String getCName() {
		return cName;
	}

	public String getCTraitName() {
		return cTraitName;
	}


	public String getHelpTime() {
		return helpTime;
	}

	public int getIHelpContentType() {
		return iHelpContentType;
	}

	public String getId() {
		return id;
	}

	public void setAppraisalState(String appraisalState) {
		this.appraisalState = appraisalState;
	}

	public void setCAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}

	public void setCHelpContent(String cHelpContent) {
		this.cHelpContent = cHelpContent;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public void setCTraitName(String cTraitName) {
		this.cTraitName = cTraitName;
	}

	public void setHelpTime(String helpTime) {
		this.helpTime = helpTime;
	}

	public void setIHelpContentType(int iHelpContentType) {
		this.iHelpContentType = iHelpContentType;
	}

	public void setId(String id) {
		this.id = id;
	}
}
