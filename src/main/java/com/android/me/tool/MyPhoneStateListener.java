/*
 * Turns each signal-strength update into a level from 1 to 3 and stores it with
 * PhoneState.SetNetWorklevel. On Android 10 and later it takes the RSRP of the LTE cells; on
 * earlier versions it parses the tenth space-separated token of the SignalStrength text. The
 * network type then selects the scale: an LTE dBm band, a 3G band based on the GSM ASU converted
 * to dBm, or raw ASU steps for everything else.
 */
package com.android.me.tool;

import android.os.Build;
import android.telephony.CellSignalStrengthLte;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.regex.Pattern;

/**
 * Keeps the TelephonyManager it was created with to read the current network type.
 */
class MyPhoneStateListener extends PhoneStateListener {
    private TelephonyManager telephonyManager;

    public MyPhoneStateListener(TelephonyManager manager) {
        telephonyManager = manager;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        try {
            int db = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 起 toString 的排列已变，RSRP 从 LTE 信号强度中读取（非 4G 时列表为空）
                for (CellSignalStrengthLte lte : signalStrength.getCellSignalStrengths(CellSignalStrengthLte.class)) {
                    db = lte.getRsrp();
                }
            } else {
                String[] coreStr = signalStrength.toString().split(" ");
                // Keeps only digits and minus signs from that token; a missing token or empty
                // result throws, and the catch reports level 1.
                String realDbm = Pattern.compile("[^0-9-]").matcher(coreStr[9]).replaceAll("").trim();
                db = Integer.parseInt(realDbm);
            }
            // GSM 数值会得到ASU值0-31(99None)，需要要转换为dBm
            int gsmSignalStrength = signalStrength.getGsmSignalStrength();
            // ASU 0 gives -113 dBm and ASU 31 gives -51; ASU 99 (no signal) gives 85, which the 3G
            // branch excludes by also checking gsmSignalStrength < 99.
            int gsmInDbm = gsmSignalStrength * 2 - 113;
            int grade = 0;
            if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                //4g网络范围-115~-44dbm
                if (db >= -85) {
                    grade = 3;
                } else if (db < -85 && db >= -95) {
                    grade = 2;
                } else if (db < -95 && db >= -105) {
                    grade = 2;
                } else if (db < -105 && db >= -115) {
                    // Example: -110 dBm gives 0, which the final clamp reports as 1; -120 dBm
                    // gives 1 directly.
                    grade = 0;
                } else if (db < -115) {
                    grade = 1;
                }
            } else if ((telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA) || (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA) || (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA) || (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS)) {
                // Example: ASU 15 gives -83 dBm and level 2; below -95 dBm no branch matches and
                // the 0 is reported as 1.
                if (gsmInDbm >= -75 && gsmSignalStrength < 99) {
                    grade = 3;
                } else if (gsmInDbm < -75 && gsmInDbm >= -85) {
                    grade = 2;
                } else if (gsmInDbm < -85 && gsmInDbm >= -95) {
                    grade = 2;
                }
            } else //2G
            {
                // ASU取值为0-31, 99为None
                //-113dbm：ASU 0   ---   -51dbm：ASU 31
                if (gsmSignalStrength >= 99) // 获取不到讯号
                {
                    grade = 1; // 预设最小值
                } else if (gsmSignalStrength >= 16) // 大于16为强
                {
                    grade = 3;

                } else if (gsmSignalStrength >= 8) // 大于8小于16为中等
                {
                    grade = 2;
                } else if (gsmSignalStrength >= 4) // 大于4小于8
                {
                    grade = 2;
                } else // 小于4为弱
                {
                    grade = 1;

                }
            }
            // A grade of 0 is always stored as 1, so the stored level is 1 to 3 after any update.
            PhoneState.SetNetWorklevel(grade>0 ? grade : 1);

        } catch (Exception ex) {
            PhoneState.SetNetWorklevel(1);
        }
    }
}
