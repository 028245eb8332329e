/*
 * Pay plugin made by reflection from the game Activity; it keeps the Activity and passes it with
 * the parameters to SanYouQuickSDK.pay.
 */
package com.lanrinex.nanobox;

import android.app.Activity;

import com.lanrinex.nanobox.param.PayParams;

public class SanYouQuickPay extends NaNoPayAdapter {
	private Activity mActivity;

	public SanYouQuickPay(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void pay(PayParams data) {
		SanYouQuickSDK.getInstance().pay(this.mActivity, data);
	}
}
