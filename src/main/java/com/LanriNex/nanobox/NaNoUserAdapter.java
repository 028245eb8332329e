/*
 * Base class for a channel user plugin; NaNoUser forwards login, logout, exit, role data and
 * support queries to it.
 */
package com.lanrinex.nanobox;

import com.lanrinex.nanobox.param.UserExtraData;

/**
 * 渠道用户插件
 */
public abstract class NaNoUserAdapter {
	public abstract boolean isSupportMethod(String methodName);

	public abstract void login();

	public abstract void logout();

	public abstract void exit();

	public abstract void submitExtraData(UserExtraData extraData);
}
