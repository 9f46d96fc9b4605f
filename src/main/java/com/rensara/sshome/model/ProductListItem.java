/*
 * Holds one purchasable product: name, external page URL, SKU id, image URL, operation type, and
 * the current and original price.
 */
package com.rensara.sshome.model;

/**
 * Description: 获取可购买商品列表时解析的Json数据的子项
 * 
 */
public class ProductListItem {
	/**
	 * cName : 商品名称<br>
	 * cOutUrl : 外链页面URL<br>
	 * cSkuId : SKU ID<br>
	 * cUrl : 商品图片URL<br>
	 * iOptType : 操作类型0直接抵扣；1提示充值<br>
	 * iPrice : 商品价格,单位：元<br>
	 * iPriceOrg : 商品原价,单位：元<br>
	 */
	private String cName;
	private String cOutUrl;
	private String cSkuId;
	private String cUrl;
	/**
	 * iOptType defaults to 0, the direct-deduction code, when it is never set.
	 */
	private int iOptType;
	/**
	 * Prices are Strings, so a value like "9.90" keeps its exact text; comparing or summing prices
	 * needs a numeric conversion such as BigDecimal first.
	 */
	private String iPrice;
	private String iPriceOrg;

	public String getCName() {
		return cName;
	}

	public String getCOutUrl() {
		return cOutUrl;
	}

	public String getCSkuId() {
		return cSkuId;
	}

	public String getCUrl() {
		return cUrl;
	}

	public int getIOptType() {
		return iOptType;
	}

	public String getIPrice() {
		return iPrice;
	}

	public String getIPriceOrg() {
		return iPriceOrg;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public void setCOutUrl(String cOutUrl) {
		this.cOutUrl = cOutUrl;
	}

	public void setCSkuId(String cSkuId) {
		this.cSkuId = cSkuId;
	}

	public void setCUrl(String cUrl) {
		this.cUrl = cUrl;
	}

	public void setIOptType(int iOptType) {
		this.iOptType = iOptType;
	}

	public void setIPrice(String iPrice) {
		this.iPrice = iPrice;
	}

	public void setIPriceOrg(String iPriceOrg) {
		this.iPriceOrg = iPriceOrg;
	}
}
