/*
 * Holds one help request: its id, content, content type, voice length and issuing userId, each
 * stored and returned unchanged.
 */
package com.rensara.sshome.model;

/**
 * Description: 求助内容项:用于在“帮助中心”显示养老机构发布的求助信息<br>
 * id : 求助ID<br>
 * cHelpContent : 求助内容:如果是文字型表示文字，否则表示语音下载地址<br>
 * iHelpContentType : 内容类型:1文字,2语音url<br>
 * iVoiceTime : 内容语音时间:如果类型是语音则返回语音时长<br>
 * userId : 机构ID<br>
 */
public class NeedHelpItem {
	private String id;
	private String cHelpContent;
	/**
	 * An unset type reads 0, which matches neither the 1 nor the 2 code, so missing type data can
	 * be told apart from a real type.
	 */
	private int iHelpContentType;
	/**
	 * iVoiceTime is a String and only has meaning for voice content; this class does not check
	 * that pairing.
	 */
	private String iVoiceTime;
	private String userId;

	public String getCHelpContent() {
		return cHelpContent;
	}

	public int getIHelpContentType() {
		return iHelpContentType;
	}

	public String getIVoiceTime() {
		return iVoiceTime;
	}

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public void setCHelpContent(String cHelpContent) {
		this.cHelpContent = cHelpContent;
	}

	public void setIHelpContentType(int iHelpContentType) {
		this.iHelpContentType = iHelpContentType;
	}

	public void setIVoiceTime(String iVoiceTime) {
		this.iVoiceTime = iVoiceTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
