/*
 * Forwards login, logout, exit and extra-data calls to the SanYouQuickSDK singleton, using the
 * Activity given at construction. Constructing it runs SanYouQuickSDK.initSDK with NaNoSDK's
 * parameters, which registers the lifecycle callbacks that start QuickSDK.
 */
package com.lanrinex.nanobox;

import android.app.Activity;

import com.lanrinex.nanobox.param.UserExtraData;
import com.quicksdk.QuickSDK;

public class SanYouQuickUser extends NaNoUserAdapter {
	/**
	 * Index 2 must stay "exit" because isSupportMethod checks it by position.
	 */
	private String[] supportMethodStrings = new String[] { "login", "logout",
			"exit", "submitExtraData", };

	private Activity mActivity;

	public SanYouQuickUser(Activity activity) {
		mActivity = activity;
		SanYouQuickSDK.getInstance().initSDK(NaNoSDK.getInstance().getSDKParams());
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		//在退出无界面托管情况下 不支持退出接口
		if (methodName.equals(supportMethodStrings[2]) && !QuickSDK.getInstance().isShowExitDialog()) {
			return false;
		}
		for (String method : supportMethodStrings) {
			if (method.equals(methodName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void login() {
		SanYouQuickSDK.getInstance().login(this.mActivity);
	}

	@Override
	public void logout() {
		SanYouQuickSDK.getInstance().logout(this.mActivity);
	}

	@Override
	public void exit() {
		SanYouQuickSDK.getInstance().exitSDK(this.mActivity);
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		SanYouQuickSDK.getInstance().submitExtraData(this.mActivity, extraData);
	}
}
