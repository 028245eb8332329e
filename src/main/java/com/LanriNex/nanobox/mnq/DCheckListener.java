/*
 * Single-method callback contract; the outcome of the check arrives as one CheckResult object.
 */
package com.lanrinex.nanobox.mnq;

/**
 * 模拟器检测完成回调（主线程）
 */
public interface DCheckListener {
	void onCheckFinish(CheckResult result);
}
