/*
 * Relays NaNoSDK events to the Unity side through NaNoUnityContext.sendCallback and shows short
 * toasts for failures. onLoginResult and onSwitchAccount(String) only log and record whether the
 * latest sign-in was an account switch. onAuthResult later sends the verified user data with that
 * flag, so the flag reflects whichever of the two ran last. onResult maps numeric codes to init,
 * pay and toast actions on the main thread.
 */
package com.lanrinex.nanobox;

import android.widget.Toast;

import com.lanrinex.nanobox.base.INaNoSDKListener;
import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.verify.LoginResult;

import org.json.JSONObject;

public class UnityNaNoSDKListener implements INaNoSDKListener {
	private static final String TAG = "UnityNaNoSDKListener----";
	private NaNoUnityContext mContext;
	/**
	 * False after onLoginResult and true after onSwitchAccount(String); it is read by
	 * onAuthResult.
	 */
	private boolean isSwitchAccount = false;

	public UnityNaNoSDKListener(NaNoUnityContext nanoUnityContext) {
		mContext = nanoUnityContext;
	}

	/**
	 * Posts to the main thread because a toast needs a looper thread. mContext is passed as the
	 * Context.
	 */
	private void tip(final String msg) {
		NaNoSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UnityNaNoSDKListener.this.mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onAuthResult(LoginResult authResult) {
		try {
			// A failed verification is only logged, and Unity gets no login callback for it.
			if (authResult.isSuccess()) {

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("isSwitchAccount", isSwitchAccount);
				jsonObject.put("userId", authResult.getUserId());
				jsonObject.put("username", authResult.getUsername());
				jsonObject.put("nickname", authResult.getNickname());
				jsonObject.put("loginSign", authResult.getLoginSign());
				jsonObject.put("rawData", authResult.getRawData());
				jsonObject.put("age", authResult.getAge());
				jsonObject.put("realName", authResult.getRealName());
				jsonObject.put("idCard", authResult.getIdCard());
				mContext.sendCallback(NaNoUnityContext.CALLBACK_LOGIN, jsonObject.toString());

			} else {
				NaNoLog.d(TAG + "login verify failed.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onLoginResult(String data) {
		NaNoLog.d(TAG + "SDK登录成功，不用做处理，在onAuthResult中处理登录成功，参数如下:");
		NaNoLog.d(TAG + data);
		isSwitchAccount = false;
	}

	@Override
	public void onLogout() {
		mContext.sendCallback(NaNoUnityContext.CALLBACK_LOGOUT, null);
	}

	@Override
	public void onRequestPermissionSuccess(int code, String msg) {
		mContext.sendCallback(NaNoUnityContext.CALLBACK_REQUEST_PERMISSION, code + "");
	}

	@Override
	public void onResult(final int code, final String msg) {
		NaNoLog.d(TAG + "onResult.code:" + code + ";msg:" + msg);
		NaNoSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Codes not listed here, such as 0 for no network and 4 for channel login success
				// from SanYouQuickSDK, are only logged above.
				switch (code) {
				case 1:
					mContext.sendCallback(NaNoUnityContext.CALLBACK_INIT, null);
					break;
				case 2:
					tip("SDK初始化失败");
					break;
				case 5:
					tip("登录失败");
					break;
				case 10:
					tip("支付成功");
					// Only pay success notifies Unity; failure and cancel only show a toast.
					mContext.sendCallback(NaNoUnityContext.CALLBACK_PAY, null);
					break;
				case 11:
					tip("支付失败");
					break;
				case 33:
					tip("支付取消");
					break;
				case 34:
					tip("未知错误");
					break;
				}
			}
		});
	}

	@Override
	public void onSwitchAccount() {
		mContext.sendCallback(NaNoUnityContext.CALLBACK_SWITCH_LOGIN, null);
	}

	@Override
	public void onSwitchAccount(String data) {
		NaNoLog.d(TAG + "SDK切换账号成功，不用做处理，在onAuthResult中处理登录成功，参数如下:");
		NaNoLog.d(TAG + data);
		isSwitchAccount = true;

	}

}
