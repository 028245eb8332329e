/*
 * Static helpers that expose device, network, platform-SDK and reflection-based plugin calls, and
 * report results to Unity with UnitySendMessage to one of two game objects. Several getters both
 * return their value and push it to Unity, so a caller gets it either way. The only state kept
 * here is sOAID, filled asynchronously by InitOAID, so GetOAID returns "" until that lookup
 * completes. Battery, mobile-signal and Wi-Fi values come from PhoneState, which needs
 * InitPhoneStateListener to run first.
 */
package com.android.me.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IDeviceId;
import com.github.gzuliyujiang.oaid.IOAIDGetter;
import com.lanrinex.nanobox.extra.M37ShouYouUtil;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceUtil {
    private static final String TAG = "Unity";

    // 37手游用户协议
    public static void show37UAgreement() {
        M37ShouYouUtil.showUAgreement();
    }

    // 适龄提示
    public static void showAgeAppRopriate() {
        M37ShouYouUtil.showAgeAppRopriate();
    }

    public static void setOpenServiceTime(String openTime) {
        M37ShouYouUtil.setOpenServiceTime(openTime);
    }

    /**
     * Returns the URL and also sends it to the "sAgeIconUrl" method of the callback object; GetGID
     * and GetPID follow the same return-and-send pattern.
     */
    public static String GetAgeIconUrl() {
        String AgeIconUrl = M37ShouYouUtil.GetAgeIconUrl();
        sendCallbackToUnityEx("sAgeIconUrl", AgeIconUrl);
        return AgeIconUrl;
    }

    public static String GetGID() {
        String Gid = M37ShouYouUtil.getGameId();
        sendCallbackToUnityEx("GetGID", Gid);
        return Gid;
    }

    public static String GetPID() {
        String Pid = M37ShouYouUtil.getPId();
        sendCallbackToUnityEx("GetPID", Pid);
        return Pid;
    }

    /**
     * The three readings below are cached in PhoneState; battery and mobile level stay 0 until
     * InitPhoneStateListener has registered and the first update arrives.
     */
    public static int GetCurBatteryVal() {
        return PhoneState.GetBatteryLevel();
    }

    public static int GetMobilePhoneNetWorkLevel() {
        return PhoneState.GetNetWorklevel();
    }

    public static int GetWifiLevel() {
        return PhoneState.GetWifiState();
    }

    public static void InitPhoneStateListener(Context context) {
        PhoneState.InitPhoneStateListener(context);
    }

    /**
     * Unity method name on the "(from_android_callback)" object that receives the OAID.
     */
    private static String CALLBACK_GET_OAID = "OnGetOaidSuc";
    public static String sOAID = "";

    /**
     * The lookup is asynchronous and only starts when the device reports OAID support; otherwise
     * sOAID keeps its previous value.
     */
    public static void InitOAID(Context context) {
        IDeviceId deviceId = DeviceID.with(context);
        if (deviceId.supportOAID()) {
            deviceId.doGet(new IOAIDGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    sOAID = oaid;
                    sendCallbackToUnityEx(CALLBACK_GET_OAID, oaid);
                }

                @Override
                public void onOAIDGetError(Exception loadOAIDException) {
                    // On failure the error is only logged: sOAID is not changed and Unity receives
                    // no callback.
                    Log.e(TAG, "\u947e\u5cf0\u5f47\u9352\u7681aid\u9351\u8679\u5e47\u95bf\u6b12\ue1e4");
                }
            });
        }
    }

    public static String GetOAID() {
        return sOAID;
    }

    /**
     * Builds a market details URI for appPkg, limits it to marketPkg when one is given, and
     * swallows any failure such as no activity able to handle it.
     */
    public static void LaunchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // Needed because the context may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the lowercased CPU info contains "intel" or "amd", or when the directory
     * checked by hasYeShenFile exists. If reading the CPU info fails it is "", so only the
     * directory check can make this true.
     */
    public static boolean isEmulator() {
        String StrInfo = readCpuInfo();
        //如果CPU是intel或amd，或者模拟器文件夹（夜神）存在，当前即为虚拟机
        if ((!StrInfo.contains("intel") && !StrInfo.contains("amd")) && !hasYeShenFile())
            return false;
        return true;
    }

    public static void onScreenshotSuccess(String msg) {
        M37ShouYouUtil.onScreenshotSuccess(msg);
    }

    /**
     * Applies the same test as isEmulator but returns "RealMachine" or "Emulator" as text.
     */
    public static String getDeviceType() {
        String StrInfo = readCpuInfo();
        //如果CPU是intel或amd，或者模拟器文件夹（夜神）存在，当前即为虚拟机
        if ((!StrInfo.contains("intel") && !StrInfo.contains("amd")) && !hasYeShenFile())
            return "RealMachine";
        return "Emulator";
    }

    public static String CALLBACK_NotifyScreenshot = "NotifyScreenshot";

    /**
     * Sends an empty data string to the "NotifyScreenshot" method of the callback object.
     */
    public static void needScreenshot() {
        sendCallbackToUnityEx(CALLBACK_NotifyScreenshot, "");
    }

    /**
     * Mini-game, real-name and web-dialog results go to the "(AndroidExtraUtil)" object; every
     * other callback here goes to "(from_android_callback)".
     */
    private static String CALLBACK_GAME_AndroidExtra_NAME = "(AndroidExtraUtil)";
    private static String CALLBACK_GAME_OBJECT_NAME = "(from_android_callback)";

    public static void sendCallbackToUnityAndroidExtra(String methodName, String data) {
        // A null payload is replaced with "" so the log line and the message always carry a
        // string.
        if (data == null) data = "";
        Log.w(TAG, "sendCallbackToUnityAndroidExtra:" + methodName + " data=" + data);
        UnityPlayer.UnitySendMessage(CALLBACK_GAME_AndroidExtra_NAME, methodName, data);
    }

    public static void sendCallbackToUnityEx(String methodName, String data) {
        if (data == null) data = "";
        Log.w(TAG, "sendCallbackToUnityEx:" + methodName + " data=" + data);
        UnityPlayer.UnitySendMessage(CALLBACK_GAME_OBJECT_NAME, methodName, data);
    }

    //这个是用来进入小程序的
    public static void sdkCallOpenMiniGame() {
        Log.w("TAG", "\u95c7\ufffd\u7455\u4f7d\u769f\u74a7\u5cf0\u76ac\u5a13\u544a\u5799");
        // Reports "1" without checking any condition.
        sendCallbackToUnityEx("OnsdkCallOpenMiniGameCallBack", "1");
    }

    //跳转第三方app
    public static void OpenPackage(Context mContext, String packageName) {
        // Returns without doing anything when the package has no launcher activity; otherwise
        // starts a fresh MAIN/LAUNCHER intent that copies only the component.
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return;
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        //设置FLAG_ACTIVITY_NEW_TASK，在新的task中启动
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setComponent(intent.getComponent());
        mContext.startActivity(i);
    }

    //弹出网页窗口
    public static void OpenUrlWindw(final Context mContext,final float x,final float y,final String url,final String urlScheme) {
        try {
            // An empty URL is ignored; when the dialog closes, "OpenUrlWindwCallBack" is sent with
            // the fixed string "test".
            if (TextUtils.isEmpty(url)) return;
            WebDialog.show(mContext,x,y, url,  urlScheme,new WebDialog.OnCloseListener() {
                @Override
                public void onClose() {
                    UnityPlayer.UnitySendMessage(CALLBACK_GAME_AndroidExtra_NAME, "OpenUrlWindwCallBack", "test");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //唤起小程序
    public static void openMiniGame(String userPlugin,int custID) {
        // Gets the NaNoUser singleton, reads its private userPlugin field, then calls the public
        // openMiniGame(String) declared by the class named in userPlugin, passing custID as
        // decimal text. Any failure is printed and swallowed, so the caller gets no sign of it.
        Object mPlugin = null;
        try {
            Class<?> naNoUserclass = Class.forName("com.lanrinex.nanobox.plugin.NaNoUser");
            Method fun1 = naNoUserclass.getMethod("getInstance");
            // getInstance is static, so the receiver passed to invoke is ignored.
            mPlugin = fun1.invoke(naNoUserclass);
            Field userPluginField = naNoUserclass.getDeclaredField("userPlugin");//反射获取私有属性
            userPluginField.setAccessible(true);//打开读写权限
            Object userPluginOBJ = userPluginField.get(mPlugin);
            // The field's value must be an instance of this class, or invoke throws and the catch
            // swallows it.
            Class<?> objClass = Class.forName(userPlugin);
            Method fun = objClass.getMethod("openMiniGame",String.class);
            fun.invoke(userPluginOBJ,""+custID);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //小程序结果返回
    public static void miniGamePass(Boolean bool) {
        // Maps true to "1" and false to "0"; a null argument throws when it is unboxed.
        if (bool) {
            Log.w("TAG", "\u95c2\ue21a\u53e7\u93b4\u612c\u59db");
            sendCallbackToUnityAndroidExtra("OnopenMiniGameCallBack", "1");
        } else {
            Log.w("TAG", "\u95c2\ue21a\u53e7\u6fb6\u8fab\u89e6");
            sendCallbackToUnityAndroidExtra("OnopenMiniGameCallBack", "0");
        }
    }


    //实名验证结果返回
    public static void realNameSuccess(Boolean bool) {
        // Same mapping as miniGamePass, sent to "OnrealNameCallBack".
        if (bool) {
            Log.w("TAG", "\u7039\u70b2\u6095\u7481\u3088\u7609\u93b4\u612c\u59db");
            sendCallbackToUnityAndroidExtra("OnrealNameCallBack", "1");
        } else {
            Log.w("TAG", "\u7039\u70b2\u6095\u7481\u3088\u7609\u6fb6\u8fab\u89e6");
            sendCallbackToUnityAndroidExtra("OnrealNameCallBack", "0");
        }
    }

    //实名验证
    public static void realName(String userPlugin) {
        // Same reflection path as openMiniGame, but calls a no-argument realName on the plugin
        // object.
        Object mPlugin = null;
        try {
            Class<?> naNoUserclass = Class.forName("com.lanrinex.nanobox.plugin.NaNoUser");
            Method fun1 = naNoUserclass.getMethod("getInstance");
            mPlugin = fun1.invoke(naNoUserclass);
            Field userPluginField = naNoUserclass.getDeclaredField("userPlugin");//反射获取私有属性
            userPluginField.setAccessible(true);//打开读写权限
            Object userPluginOBJ = userPluginField.get(mPlugin);
            Class<?> objClass = Class.forName(userPlugin);
            Method fun = objClass.getMethod("realName");
            fun.invoke(userPluginOBJ);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void jumpToOtherGames(String userPlugin) {
        String userClass = userPlugin;

        // A null or empty class name falls back to a fixed default class.
        if (userClass==null || userClass.isEmpty()){
            userClass = "com.lanrinex.nanobox.ZhangKunJuHeUser";
        }
        Object mPlugin = null;
        try {
            Class<?> naNoUserclass = Class.forName("com.lanrinex.nanobox.plugin.NaNoUser");
            Method fun1 = naNoUserclass.getMethod("getInstance");
            mPlugin = fun1.invoke(naNoUserclass);
            Field userPluginField = naNoUserclass.getDeclaredField("userPlugin");//反射获取私有属性
            userPluginField.setAccessible(true);//打开读写权限
            Object userPluginOBJ = userPluginField.get(mPlugin);
            Class<?> objClass = Class.forName(userClass);
            Method fun = objClass.getMethod("jumpToOtherGames");
            fun.invoke(userPluginOBJ);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取当前运营商Code
    public static String getProvidersName(Context ctx) {
        String ProvidersName = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns only the five-digit prefix that matched. An IMSI with any other prefix, an
            // empty one, or an exception gives "".
            String IMSI = telephonyManager.getSubscriberId();
            if (TextUtils.isEmpty(IMSI)) return "";
            if (IMSI.startsWith("46000")) {
                ProvidersName = "46000";
            } else if (IMSI.startsWith("46002")) {
                ProvidersName = "46002";
            } else if (IMSI.startsWith("46001")) {
                ProvidersName = "46001";
            } else if (IMSI.startsWith("46003")) {
                ProvidersName = "46003";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ProvidersName;
    }


    /**
     * 读取cpu信息
     */
    private static String readCpuInfo() {
        // Runs cat on /proc/cpuinfo and joins the lines with no separator, lowercased, so a line
        // like "Vendor: Intel" yields a string containing "intel". An IOException gives "".
        String result = "";
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 判断当前系统模拟器上是否有夜神模拟器
     *
     * @return true:有夜神模拟器，false:没有夜神模拟器
     */
    private static boolean hasYeShenFile() {
        boolean result = false;
        // Only checks whether this fixed directory exists.
        File yeshenFile = new File("/data/data/com.bignox.app.store.hd");
        if (yeshenFile.exists()) {
            result = true;
        }
        return result;
    }

    //获取手机所在的区域
    public static String getCountryCode(Context ptr) {
        // Country code of the configuration locale, which can be empty when the locale has no
        // country.
        Locale l = ptr.getResources().getConfiguration().locale;
        return l.getCountry();
    }

    //获取手机的唯一标识imei
    public static String getImei(Context contextPtr) {
        String imei = "";
        try {
            TelephonyManager phoneMgr = (TelephonyManager) contextPtr.getSystemService(Context.TELEPHONY_SERVICE);
            // A null ID or any exception leaves the result as "".
            String i = phoneMgr.getDeviceId();
            if (i != null) imei = i;
        } catch (Exception ex) {
            Log.w(TAG, ex.getMessage());
        }
        return imei;
    }

    //获取手机号码
    public static String getPhoneNumber(Context contextPtr) {
        String phone_num = "";
        try {
            TelephonyManager phoneMgr = (TelephonyManager) contextPtr.getSystemService(Context.TELEPHONY_SERVICE);
            String t = phoneMgr.getLine1Number();
            // Every "+86" is removed, not just a leading one: "+86123" becomes "123".
            if (t != null) phone_num = t.replace("+86", "");
        } catch (Exception ex) {
            Log.w(TAG, ex.getMessage());
        }
        return phone_num;
    }

    //获取手机型号
    public static String getPhoneType() {
        return Build.MODEL;
    }

}
