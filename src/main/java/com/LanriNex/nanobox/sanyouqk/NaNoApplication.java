/*
 * Application subclass that passes each lifecycle event it overrides to the NaNoSDK singleton,
 * once the QuickSdkApplication parent has handled it. onTerminate is the exception: it calls only
 * the NaNoSDK hook and never invokes the parent method.
 */
package com.lanrinex.nanobox.sanyouqk;

import android.content.Context;
import android.content.res.Configuration;

import com.lanrinex.nanobox.NaNoSDK;
import com.quicksdk.QuickSdkApplication;

public class NaNoApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        NaNoSDK.getInstance().onAppCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        NaNoSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NaNoSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    public void onTerminate() {
        NaNoSDK.getInstance().onAppTerminate();
    }
}
