/*
 * Every method here is empty, so a channel subclass overrides only the events it needs. NaNoSDK
 * holds one instance and forwards the game Activity's lifecycle and result calls to it.
 */
package com.lanrinex.nanobox;

import android.content.Intent;
import android.os.Bundle;

/**
 * 游戏 Activity 生命周期回调，渠道插件覆盖需要的方法
 */
public class ActivityCallbackAdapter {
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void onNewIntent(Intent newIntent) {
	}
}
