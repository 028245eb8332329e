/*
 * Talks to the platform server. verifyToken collects the app identifiers from the manifest through
 * NaNoSDK and the channel token's fields, signs them with signParams, posts them to the
 * NaNo_VerifyUrl address and wraps the reply in a LoginResult. It blocks, which is why NaNoSDK
 * calls it from a worker thread.
 */
package com.lanrinex.nanobox.verify;

import android.text.TextUtils;

import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.mnq.HttpUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 与 NaNo 平台服务器的通讯：参数签名，token 验证
 */
public class NaNoProxy {

	/**
	 * 参数签名：除 sign 与空值外的参数按键名排序，拼成 key=value&...&key=客户端密钥，取 MD5（小写）
	 */
	public static String signParams(Map<String, String> params, String clientSecret) {
		StringBuilder builder = new StringBuilder();
		// TreeMap orders the keys, so {b=2, a=1, sign=x, c=""} becomes "a=1&b=2&key=" plus the
		// secret.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (!"sign".equals(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
				builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
			}
		}
		builder.append("key=").append(clientSecret);
		try {
			StringBuilder hex = new StringBuilder();
			// Each MD5 byte becomes two lowercase hex digits, giving 32 characters.
			for (byte b : MessageDigest.getInstance("MD5").digest(builder.toString().getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// The digest and encoding exceptions are checked, so they are rethrown unchecked and
			// reach the caller's thread.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 向服务器验证渠道 token（耗时操作，不可在主线程调用）
	 */
	public static LoginResult verifyToken(VerifyToken token) {
		NaNoSDK sdk = NaNoSDK.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_id", sdk.getAppId());
		params.put("platform_mark", sdk.getPlatformMark());
		params.put("pkg_mark", sdk.getPkgMark());
		params.put("user_id", token.getUserId());
		params.put("token", token.getAccessToken());
		params.put("extra", token.getExtraData());
		// Added before signing so that it is covered by the signature; the sign entry put next is
		// skipped by signParams' filter.
		params.put("sign_type", "MD5");
		params.put("sign", signParams(params, sdk.getAppClientSecret()));
		return new LoginResult(HttpUtils.httpPost(sdk.getSDKParams().getString("NaNo_VerifyUrl"), params));
	}
}
