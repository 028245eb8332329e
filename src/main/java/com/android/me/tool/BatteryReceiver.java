/*
 * Turns each battery broadcast's level and scale into a whole percentage and stores it through
 * PhoneState.SetBatteryLevel.
 */
package com.android.me.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

// 电量广播：电量百分比写入 PhoneState
public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level 45 with scale 50 gives 90. Integer division truncates, and a scale of 0 or below
        // gives 0 instead of dividing by zero.
        PhoneState.SetBatteryLevel(scale > 0 ? level * 100 / scale : 0);
    }
}
