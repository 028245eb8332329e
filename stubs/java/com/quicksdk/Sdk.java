/*
 * Stand-in for the QuickSDK channel SDK (com.quicksdk), not QuickSDK's code: only the members that the
 * project calls, written from its callers. Sign-in, billing and the channel's own screens are not rebuilt.
 */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.utility.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class Sdk {
    private static Sdk instance;
    /** the activity lifecycle calls received, in order */
    public final List<String> calls = new ArrayList<String>();

    public static Sdk getInstance() {
        if (instance == null) instance = new Sdk();
        return instance;
    }

    /** Init answers on the main thread after the call returns, as the channel does; it fails without product code and key. */
    public void init(Activity activity, final String productCode, String productKey) {
        calls.add("init");
        final boolean configured = !TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(productKey);
        final InitNotifier notifier = QuickSDK.getInstance().getInitNotifier();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (configured) {
                    AppConfig.getInstance().setProductCode(productCode);
                    notifier.onSuccess();
                } else {
                    notifier.onFailed("product code or key missing", "");
                }
            }
        });
    }

    /** The privacy question: 同意 answers onSuccess, 拒绝 onFailed. */
    public void showPrivace(Activity activity, final BaseCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage("请阅读并同意用户协议和隐私政策")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onSuccess();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFailed();
                    }
                })
                .show();
    }

    public void exit(Activity activity) {
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    public void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    public void onStart(Activity activity) {
        calls.add("onStart");
    }

    public void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult " + requestCode);
    }

    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }
}
