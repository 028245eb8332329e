/*
 * Singleton holding the user plugin that NaNoSDK.onCreate builds from the NaNo_UserPlugin manifest
 * key. Each call forwards to that plugin and quietly does nothing while it is null, either because
 * init was not called or because creation failed.
 */
package com.lanrinex.nanobox.plugin;

import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.NaNoUserAdapter;
import com.lanrinex.nanobox.param.UserExtraData;

/**
 * 用户插件：类名由清单 NaNo_UserPlugin 配置
 */
public class NaNoUser {
	private static NaNoUser instance;

	private NaNoUserAdapter userPlugin;

	private NaNoUser() {
	}

	public static NaNoUser getInstance() {
		if (instance == null)
			instance = new NaNoUser();
		return instance;
	}

	public void init() {
		// If the configured class is not a NaNoUserAdapter, this cast throws ClassCastException
		// here, outside createPlugin's catch.
		userPlugin = (NaNoUserAdapter) NaNoSDK.getInstance().createPlugin("NaNo_UserPlugin");
	}

	public boolean isSupport(String method) {
		// Reports false, rather than asking anything, when no plugin was created.
		return userPlugin != null && userPlugin.isSupportMethod(method);
	}

	public void login() {
		if (userPlugin != null)
			userPlugin.login();
	}

	public void logout() {
		if (userPlugin != null)
			userPlugin.logout();
	}

	public void exit() {
		if (userPlugin != null)
			userPlugin.exit();
	}

	public void submitExtraData(UserExtraData extraData) {
		if (userPlugin != null)
			userPlugin.submitExtraData(extraData);
	}
}
