/*
 * Reads AndroidManifest meta-data by key through ManifestUtil, passing an empty-string default for
 * strings and false for booleans.
 */
package com.lanrinex.nanobox.param;

import android.content.Context;

import com.android.me.tool.ManifestUtil;

/**
 * SDK 配置参数，读取 AndroidManifest.xml 中的 meta-data
 */
public class SDKParams {
	/**
	 * NaNoSDK passes the Application here, so lookups do not depend on any Activity.
	 */
	private Context context;

	public SDKParams(Context context) {
		this.context = context;
	}

	public String getString(String key) {
		return ManifestUtil.getString(context, key, "");
	}

	public boolean getBoolean(String key) {
		return ManifestUtil.getBoolean(context, key, false);
	}
}
