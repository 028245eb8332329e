/*
 * Parses the verification server's JSON response into a top-level success flag and user fields
 * taken from the nested data object, and keeps the raw text alongside.
 */
package com.lanrinex.nanobox.verify;

import org.json.JSONObject;

/**
 * 服务器验证 token 的结果，由服务器的原始返回解析
 */
public class LoginResult {
	private boolean success;
	private String userId;
	private String username;
	private String nickname;
	private String loginSign;
	private int age;
	private String realName;
	private String idCard;
	private String rawData;

	public LoginResult(String rawData) {
		this.rawData = rawData;
		try {
			// Any failure, such as invalid JSON or a missing data object, lands in the catch with
			// success false. success is assigned only after data is found, so a response without
			// data never counts as successful.
			JSONObject response = new JSONObject(rawData);
			JSONObject data = response.getJSONObject("data");
			success = response.optBoolean("success");
			// optString gives an empty string and optInt gives 0 for missing keys, so only a
			// failed parse leaves these string fields null.
			userId = data.optString("userId");
			username = data.optString("username");
			nickname = data.optString("nickname");
			loginSign = data.optString("loginSign");
			age = data.optInt("age");
			realName = data.optString("realName");
			idCard = data.optString("idCard");
		} catch (Exception e) {
			success = false;
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public String getLoginSign() {
		return loginSign;
	}

	public int getAge() {
		return age;
	}

	public String getRealName() {
		return realName;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getRawData() {
		return rawData;
	}
}
