/*
 * A plain holder with getters and setters for a check result: a boolean mnq flag, an int ruleCode,
 * an int did and a tips string.
 */
package com.lanrinex.nanobox.mnq;

/**
 * 模拟器检测结果
 */
public class CheckResult {
	/**
	 * Defaults to false until setMnq is called, like the int fields default to 0.
	 */
	private boolean mnq;
	private int ruleCode;
	private int did;
	private String tips;

	public boolean isMnq() {
		return mnq;
	}

	public void setMnq(boolean mnq) {
		this.mnq = mnq;
	}

	public int getRuleCode() {
		return ruleCode;
	}

	public void setRuleCode(int ruleCode) {
		this.ruleCode = ruleCode;
	}

	public int getDid() {
		return did;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
}
