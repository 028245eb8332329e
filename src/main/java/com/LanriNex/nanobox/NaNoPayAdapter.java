/*
 * Base class for a channel payment plugin, which NaNoPay creates and calls.
 */
package com.lanrinex.nanobox;

import com.lanrinex.nanobox.param.PayParams;

/**
 * 渠道支付插件
 */
public abstract class NaNoPayAdapter {
	public abstract void pay(PayParams data);
}
