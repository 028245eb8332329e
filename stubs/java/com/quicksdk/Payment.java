/*
 * Stand-in for the QuickSDK channel SDK (com.quicksdk), not QuickSDK's code: only the members that the
 * project calls, written from its callers. Sign-in, billing and the channel's own screens are not rebuilt.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/** Billing is not rebuilt: each order is kept and answered unpaid. */
public class Payment {
    private static Payment instance;
    public OrderInfo order;
    public GameRoleInfo roleInfo;

    public static Payment getInstance() {
        if (instance == null) instance = new Payment();
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        order = orderInfo;
        roleInfo = gameRoleInfo;
        QuickSDK.getInstance().getPayNotifier().onFailed(String.valueOf(orderInfo.fields.get("CpOrderID")), "unpaid", "");
    }
}
