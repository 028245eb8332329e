package com.lanrinex.nanobox.base;

import com.lanrinex.nanobox.verify.LoginResult;

/**
 * SDK 回调监听
 */
public interface INaNoSDKListener {
	// 通用结果回调：1 初始化成功，2 初始化失败，5 登录失败，10 支付成功，11 支付失败，33 支付取消
	void onResult(int code, String msg);

	// 渠道登录成功，data 为待验证的 token 数据
	void onLoginResult(String data);

	// 渠道切换账号
	void onSwitchAccount();

	// 渠道切换账号成功，data 为待验证的 token 数据
	void onSwitchAccount(String data);

	void onLogout();

	// 服务器验证 token 的结果
	void onAuthResult(LoginResult authResult);

	void onRequestPermissionSuccess(int code, String msg);
}
