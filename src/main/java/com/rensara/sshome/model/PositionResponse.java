/*
 * Holds a defaultValue and a values entry, both single Strings; values is not split into a list
 * here, so any list form it carries stays as raw text.
 */
package com.rensara.sshome.model;

/**
 * Description: 定位查询返回的结果
 * 
 */
public class PositionResponse {
	/**
	 * defaultValue : 默认值<br>
	 * values : 可选值<br>
	 */
	private String defaultValue;
	private String values;

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getValues() {
		return values;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setValues(String values) {
		this.values = values;
	}
}
