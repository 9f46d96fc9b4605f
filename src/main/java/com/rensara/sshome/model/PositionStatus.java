package com.rensara.sshome.model;

/**
 * One positioning frequency or mode option; bSelected marks the chosen one in a list.
 */
public class PositionStatus {
	private String id;
	private String type;
	private String name;
	private String title;
	private String desc;
	private String imgUrl;
	private int value;
	private boolean bSelected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value == null || value.length() == 0 ? 0 : Integer.parseInt(value);
	}

	public boolean isbSelected() {
		return bSelected;
	}

	public void setbSelected(boolean bSelected) {
		this.bSelected = bSelected;
	}
}
