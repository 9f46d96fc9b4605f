package com.rensara.sshome.model;

/**
 * Push transparent message; custom_content carries the message type.
 */
public class TransparentMessage {
	private String title;
	private String description;
	private GetuiTransparentMessage custom_content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public GetuiTransparentMessage getCustom_content() {
		return custom_content;
	}

	public void setCustom_content(GetuiTransparentMessage custom_content) {
		this.custom_content = custom_content;
	}
}
