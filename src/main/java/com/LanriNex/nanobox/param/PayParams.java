/*
 * A mutable bag of order, product, server and role data that the game fills and passes through
 * NaNoPay.pay to the configured pay plugin. It does no validation, so unset String fields stay
 * null and unset int fields stay 0.
 */
package com.lanrinex.nanobox.param;

/**
 * 支付参数（价格单位：分）
 */
public class PayParams {
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * Held in cents as an int, so 600 means 6.00, and the largest value, 2147483647, is
	 * 21,474,836.47.
	 */
	private int price;
	private int buyNum;
	private int coinNum;
	/**
	 * A String here, while UserExtraData keeps serverID as an int, so copying between the two
	 * needs a conversion.
	 */
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	/**
	 * An int here, while UserExtraData holds roleLevel as a String.
	 */
	private int roleLevel;
	private int vip;
	private String orderNo;
	private String orderName;
	private String extData;
	private String notifyURL;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public int getCoinNum() {
		return coinNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}

	public void setNotifyURL(String notifyURL) {
		this.notifyURL = notifyURL;
	}
}
