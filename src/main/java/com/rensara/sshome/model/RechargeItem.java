/*
 * Holds one recharge option: id, name, page URL, discount, price and SKU count, plus an isChecked
 * selection flag that has no entry in the field list below.
 */
package com.rensara.sshome.model;

/**
 * Description : 充值项
 * 
 */
public class RechargeItem {
	/**
	 * id : id
	 * cName : 名称
	 * cUrl : 页面地址
	 * iOff : 折扣
	 * iPrice : 模式金额
	 * iSkuCount : SKU个数
	 */
	private String id;
	private String cName;
	private String cUrl;
	/**
	 * The discount is a float while the price is an int, so combining them, for example 100 *
	 * 0.9f, gives the float 90.0, which must be rounded or cast to get back to an int.
	 */
	private float iOff;
	private int iPrice;
	private int iSkuCount;
	/**
	 * isChecked starts false; it is read via isChecked() and written via setIsChecked.
	 */
	private boolean isChecked;

	public String getCName() {
		return cName;
	}

	public String getCUrl() {
		return cUrl;
	}

	public float getIOff() {
		return iOff;
	}

	public int getIPrice() {
		return iPrice;
	}

	public int getISkuCount() {
		return iSkuCount;
	}

	public String getId() {
		return id;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public void setCUrl(String cUrl) {
		this.cUrl = cUrl;
	}

	public void setIOff(float iOff) {
		this.iOff = iOff;
	}

	public void setIPrice(int iPrice) {
		this.iPrice = iPrice;
	}

	public void setISkuCount(int iSkuCount) {
		this.iSkuCount = iSkuCount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
