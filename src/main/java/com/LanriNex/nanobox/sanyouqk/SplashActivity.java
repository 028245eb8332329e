/*
 * Ends the splash screen by starting the game's main activity, whose class name is read from the
 * application meta-data key "GameMainActivity". The "isFist" shared-preference flag gates a
 * QuickSDK privacy dialog that must be accepted before that launch. Accepting stores the flag,
 * while refusing closes the activity and exits the process.
 */
package com.lanrinex.nanobox.sanyouqk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;

import com.lanrinex.nanobox.SharedPreferencesUtils;
import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.Sdk;

public class SplashActivity extends QuickSdkSplashActivity {


    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * Set when onSplashStop runs, so the callback can reach this activity.
     */
    Activity mActivity;
    @Override
    public void onSplashStop() {
        try {
            mActivity = this;
            // Any stored value other than "false" shows the privacy dialog; an exception here goes
            // to the outer catch and is only logged.
            if(!SharedPreferencesUtils.getData(mActivity, "isFist").equals("false")){
                Sdk.getInstance().showPrivace(this,new BaseCallBack(){
                    @Override
                    public void onSuccess(Object... objects) {
                        // Stored before the launch, so later runs skip the dialog even if starting
                        // the main activity then fails.
                        SharedPreferencesUtils.putData(mActivity, "isFist", "false");
                        try {
                            ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
                            String mainAct = appInfo.metaData.getString("GameMainActivity");
                            Intent intent = new Intent(mActivity, Class.forName(mainAct));
                            mActivity.startActivity(intent);
                            mActivity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Object... objects) {
                        // Declining ends the whole app, not just this screen.
                        mActivity.finish();
                        System.exit(0);
                    }
                });
            }else{
                try {
                    ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
                    String mainAct = appInfo.metaData.getString("GameMainActivity");
                    Intent intent = new Intent(mActivity, Class.forName(mainAct));
                    mActivity.startActivity(intent);
                    mActivity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            Log.e(SplashActivity.class.getSimpleName(), e.getMessage());
        }
    }
}
