/*
 * A process-wide singleton that ties the game to its channel plugins. Call order matters:
 * onAppCreate builds the manifest-backed SDKParams, init(activity) stores the game Activity, and
 * onCreate() then builds the user and pay plugins through createPlugin. Plugins report back
 * through onResult, onLoginResult, onSwitchAccount and onLogout, and each of these forwards to the
 * game's INaNoSDKListener. Login and account switch also start server verification on a worker
 * thread, whose result returns on the main thread. The Activity lifecycle calls pass through to
 * the one ActivityCallbackAdapter a channel registers.
 */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanrinex.nanobox.base.INaNoSDKListener;
import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.SDKParams;
import com.lanrinex.nanobox.plugin.NaNoPay;
import com.lanrinex.nanobox.plugin.NaNoUser;
import com.lanrinex.nanobox.verify.LoginResult;
import com.lanrinex.nanobox.verify.NaNoProxy;
import com.lanrinex.nanobox.verify.VerifyToken;

/**
 * NaNo SDK 核心：保存游戏 Activity 与配置参数，创建插件，转发生命周期，分发回调
 */
public class NaNoSDK {
	/**
	 * Created on the first getInstance call and never reset in this class.
	 */
	private static NaNoSDK instance;

	private Activity context;
	private SDKParams sdkParams;
	private INaNoSDKListener listener;
	/**
	 * Starts as the base adapter, whose methods do nothing, so forwarding works before a channel
	 * registers. setActivityCallback replaces it, and only one callback is held at a time.
	 */
	private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();

	private NaNoSDK() {
	}

	public static NaNoSDK getInstance() {
		if (instance == null)
			instance = new NaNoSDK();
		return instance;
	}

	// Application 回调 ---------------------------------------
	public void onAppCreate(Application application) {
		// Every manifest getter and createPlugin reads sdkParams, so they all require this call to
		// have run first.
		this.sdkParams = new SDKParams(application);
	}

	public void onAppAttachBaseContext(Application application, Context base) {
		NaNoLog.d("onAppAttachBaseContext");
	}

	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
		NaNoLog.d("onAppConfigurationChanged");
	}

	public void onAppTerminate() {
		NaNoLog.d("onAppTerminate");
	}

	// 初始化 ---------------------------------------
	public void init(Activity activity) {
		// This Activity is passed to each plugin constructor and used for permission checks.
		this.context = activity;
	}

	// 按清单配置创建用户与支付插件
	public void onCreate() {
		// The user plugin is built before the pay plugin. Both go through createPlugin, so
		// init(activity) must come first or the constructors receive null.
		NaNoUser.getInstance().init();
		NaNoPay.getInstance().init();
	}

	/**
	 * 按清单中 key 配置的类名创建插件，插件构造函数参数为游戏 Activity
	 */
	public Object createPlugin(String key) {
		try {
			// The manifest value for key is taken as a class name, and the class needs a public
			// constructor taking an Activity. Any failure, such as a missing class, no such
			// constructor or a throwing constructor, is logged and yields null, which NaNoUser and
			// NaNoPay treat as "no plugin".
			return Class.forName(sdkParams.getString(key)).getConstructor(Activity.class).newInstance(context);
		} catch (Exception e) {
			NaNoLog.e("create plugin " + key + " failed: " + e);
			return null;
		}
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	public void setSDKListener(INaNoSDKListener listener) {
		this.listener = listener;
	}

	public Activity getActivity() {
		return context;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public String getAppId() {
		return sdkParams.getString("NaNo_AppId");
	}

	public String getPlatformMark() {
		return sdkParams.getString("NaNo_PlatformMark");
	}

	public String getPkgMark() {
		return sdkParams.getString("NaNo_PkgMark");
	}

	public String getAppClientSecret() {
		return sdkParams.getString("NaNo_AppClientSecret");
	}

	public void runOnMainThread(Runnable runnable) {
		// On the main thread the runnable runs inline. Otherwise it is posted and runs later, so
		// callers must not assume it has finished on return.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	// 权限 ---------------------------------------
	public void requestPermission(int requestCode, String permission) {
		// If the permission is already granted, success is reported synchronously and no system
		// prompt appears. Otherwise the answer arrives later through onRequestPermissionResult.
		if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			listener.onRequestPermissionSuccess(requestCode, permission);
		} else {
			context.requestPermissions(new String[] { permission }, requestCode);
		}
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		// The channel callback sees every result, including denials, before the game listener
		// does.
		activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
		// Only the first entry is checked, which matches the single-permission request above. A
		// denial or an empty result sends nothing to the listener.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			listener.onRequestPermissionSuccess(requestCode, permissions[0]);
		}
	}

	// 渠道结果 ---------------------------------------
	public void onResult(int code, String msg) {
		listener.onResult(code, msg);
	}

	public void onLoginResult(VerifyToken token) {
		// The game gets the raw token text at once; the verified outcome comes later through
		// onAuthResult.
		listener.onLoginResult(token.toString());
		verify(token);
	}

	public void onSwitchAccount(VerifyToken token) {
		// Both overloads fire, the no-argument one first, then the one carrying the token text.
		listener.onSwitchAccount();
		listener.onSwitchAccount(token.toString());
		verify(token);
	}

	public void onLogout() {
		listener.onLogout();
	}

	// 在子线程向服务器验证 token，结果在主线程回调 onAuthResult
	private void verify(final VerifyToken token) {
		// Each call starts a new thread, so two quick logins verify at the same time and their
		// onAuthResult calls follow completion order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final LoginResult result = NaNoProxy.verifyToken(token);
				// Hands the result back so that listener code always runs on the main thread.
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						listener.onAuthResult(result);
					}
				});
			}
		}).start();
	}

	// Activity 生命周期 ---------------------------------------
	public void onCreate(Bundle savedInstanceState) {
		// The game Activity must call each of these forwarders from its own matching callback for
		// channel plugins to see the event.
		activityCallback.onCreate(savedInstanceState);
	}

	public void onStart() {
		activityCallback.onStart();
	}

	public void onRestart() {
		activityCallback.onRestart();
	}

	public void onResume() {
		activityCallback.onResume();
	}

	public void onPause() {
		activityCallback.onPause();
	}

	public void onStop() {
		activityCallback.onStop();
	}

	public void onDestroy() {
		activityCallback.onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		activityCallback.onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent newIntent) {
		activityCallback.onNewIntent(newIntent);
	}

	// 以下事件渠道插件无需处理
	public void onBackPressed() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}
}
