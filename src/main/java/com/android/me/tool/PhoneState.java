/*
 * Static store for battery level, mobile network level and Wi-Fi grade, shared by all callers in
 * the process. InitPhoneStateListener registers a BatteryReceiver for battery broadcasts and a
 * MyPhoneStateListener, which writes the network level through SetNetWorklevel. It must run before
 * GetWifiState, which uses the saved context. Both cached levels read 0 until their first update.
 */
package com.android.me.tool;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneState {

    private static int batteryLevel = 0;
    private static int netWorklevel = 0;
    private static boolean initPhoneStateListen = false;
    private static Context context;
    private static WifiManager mWifiManager;
    private static WifiInfo mWifiInfo;

    public static int GetBatteryLevel(){
        return batteryLevel;
    }

    public static void SetBatteryLevel(int value){
        batteryLevel = value;
    }

    public static void SetNetWorklevel(int value){
        netWorklevel = value;
    }

    public static int GetNetWorklevel(){
        return netWorklevel;
    }
    /**
     * Returns 0 when there is no BSSID (not connected). RSSI from 0 to -50 gives 3, -51 to -80
     * gives 2, anything else 1: for example -65 gives 2.
     */
    public static int GetWifiState(){
        if(mWifiInfo == null) {
            mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
        // Connection info is read again on every call, so the grade reflects the current RSSI.
        mWifiInfo = mWifiManager.getConnectionInfo();
        int wifiGrade = 0;
        String bssid = mWifiInfo.getBSSID();
        if(bssid == null){
            return 0;
        } else {
            //信号强度
            int signalStrength = mWifiInfo.getRssi();
            //0到-50三格，-50到-80二格，其余一格
            if((signalStrength <= 0) && (signalStrength >= -50)) {
                wifiGrade = 3;
            } else if(((signalStrength < -50) && (signalStrength >= -70)) || ((signalStrength < -70) && (signalStrength >= -80))) {
                wifiGrade = 2;
            } else {
                wifiGrade = 1;
            }
        }
        return wifiGrade;
    }

    public static void InitPhoneStateListener(Context ctx){
        // Later calls return at once, so the receiver and listener are registered only once and
        // the first context is kept.
        if(initPhoneStateListen == true) return;
        context = ctx;
        //注册广播接收器
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        BatteryReceiver receiver = new BatteryReceiver();
        context.registerReceiver(receiver, intentFilter);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only signal-strength changes are subscribed to.
        telephonyManager.listen(new MyPhoneStateListener(telephonyManager), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        initPhoneStateListen = true;
    }
}
