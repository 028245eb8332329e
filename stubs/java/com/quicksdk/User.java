/*
 * Stand-in for the QuickSDK channel SDK (com.quicksdk), not QuickSDK's code: only the members that the
 * project calls, written from its callers. Sign-in, billing and the channel's own screens are not rebuilt.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/** The channel account: login signs it in with a new token; the last role data received is kept. */
public class User {
    private static User instance;
    public String uid = "20201001";
    public String userName = "qk_player";
    public int loginCount;
    public GameRoleInfo roleInfo;
    public boolean roleCreate;

    public static User getInstance() {
        if (instance == null) instance = new User();
        return instance;
    }

    public void login(Activity activity) {
        loginCount++;
        QuickSDK.getInstance().getLoginNotifier().onSuccess(new UserInfo(uid, userName, UUID.randomUUID().toString()));
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        roleInfo = info;
        roleCreate = isCreate;
    }
}
