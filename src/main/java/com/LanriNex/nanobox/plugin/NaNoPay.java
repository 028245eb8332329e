/*
 * Singleton holding the pay plugin that NaNoSDK.onCreate builds from the NaNo_PayPlugin manifest
 * key. pay forwards to it and does nothing when no plugin exists.
 */
package com.lanrinex.nanobox.plugin;

import com.lanrinex.nanobox.NaNoPayAdapter;
import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.param.PayParams;

/**
 * 支付插件：类名由清单 NaNo_PayPlugin 配置
 */
public class NaNoPay {
	private static NaNoPay instance;

	private NaNoPayAdapter payPlugin;

	private NaNoPay() {
	}

	public static NaNoPay getInstance() {
		if (instance == null)
			instance = new NaNoPay();
		return instance;
	}

	public void init() {
		// If the configured class is not a NaNoPayAdapter, this cast throws outside createPlugin's
		// catch.
		payPlugin = (NaNoPayAdapter) NaNoSDK.getInstance().createPlugin("NaNo_PayPlugin");
	}

	public void pay(PayParams data) {
		if (payPlugin != null)
			payPlugin.pay(data);
	}
}
