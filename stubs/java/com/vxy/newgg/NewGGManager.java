/*
 * Stand-in for the NewGG analytics / ad attribution SDK (com.vxy.newgg), not its code: only the members
 * that the project calls. Nothing is sent anywhere; each report is kept, in order, as "name:value,value,...".
 */
package com.vxy.newgg;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NewGGManager {
    private static NewGGManager instance;
    public final List<String> reports = new ArrayList<String>();

    public static NewGGManager getInstance() {
        if (instance == null) instance = new NewGGManager();
        return instance;
    }

    private void report(String name, Object... values) {
        reports.add(name + ":" + TextUtils.join(",", values));
    }

    public void init(Context context, String appID, boolean isLandScape) {
        report("init", appID, isLandScape);
    }

    public void uploadCharge(Context context, String payID, String orderID, String amount, int quantity, int currency) {
        report("charge", payID, orderID, amount, quantity, currency);
    }

    public void uploadLogin(Context context, String userName, String serverID, int roleLevel) {
        report("login", userName, serverID, roleLevel);
    }

    public void uploadRegister(Context context, String userName, int channelUID) {
        report("register", userName, channelUID);
    }

    public void uploadRoleUpgrade(Context context, String userName, String serverID, String roleToken, String roleLevel, int power) {
        report("roleUpgrade", userName, serverID, roleToken, roleLevel, power);
    }

    public void uploadRoleCreate(Context context, String userName, String serverID, String roleToken, String roleName, int level) {
        report("roleCreate", userName, serverID, roleToken, roleName, level);
    }

    public void uploadEvent(Context context, String eventName, int eventType) {
        report("event", eventName, eventType);
    }
}
