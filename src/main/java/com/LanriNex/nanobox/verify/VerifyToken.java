/*
 * Holds the channel login's user id, access token and extra data, and toString serialises them as
 * one JSON object.
 */
package com.lanrinex.nanobox.verify;

import org.json.JSONObject;

/**
 * 渠道登录后待服务器验证的 token
 */
public class VerifyToken {
	private String userId;
	private String accessToken;
	private String extraData;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	@Override
	public String toString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId", userId);
			// The access token goes out under the key token, not accessToken; a null field is left
			// out, since put with a null value removes the key.
			obj.put("token", accessToken);
			obj.put("extraData", extraData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns at least {} even if a put failed, because the exception is only printed.
		return obj.toString();
	}
}
