/*
 * Adapts the game SDK to a Unity game by extending Unity's player activity: Unity scripts call the
 * public methods here, and results go back to Unity as messages. Account, payment, permission and
 * exit requests are moved onto the main thread through NaNoSDK.runOnMainThread and handed to the
 * NaNoUser, NaNoPay or NaNoSDK singletons. Payment and role data arrive as JSON strings and are
 * turned into PayParams and UserExtraData first. Most lifecycle callbacks are forwarded to NaNoSDK
 * before the superclass runs. The SDK is set up in onCreate, and replies go out through
 * sendCallback to one GameObject with a fixed name.
 */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.plugin.NaNoPay;
import com.lanrinex.nanobox.plugin.NaNoUser;
import com.android.me.tool.ManifestUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * SDK Unity 适配层
 */
public class NaNoUnityContext extends UnityPlayerActivity
{

    //Unity消息接收的GameObject的名字
    public final static String CALLBACK_GAMEOBJECT_NAME = "(nanosdk_callback)";

    //初始化成功回调（String ""）
    public final static String CALLBACK_INIT = "OnInitSuc";

    //登录成功回调（LoginResult）
    public final static String CALLBACK_LOGIN = "OnLoginSuc";

    //登出回调（String ""）
    public final static String CALLBACK_LOGOUT = "OnLogout";

    //支付回调（String orderNo,orderId,channelId）
    public final static String CALLBACK_PAY = "OnPaySuc";

    //切换登陆回调 ( OnSwitchLogin)
    public final static String CALLBACK_SWITCH_LOGIN = "OnSwitchLogin";

    //权限通过回调（String ""）
    public final static String CALLBACK_REQUEST_PERMISSION = "OnRequestPermissionSuc";

    //刘海屏适配回调 OnGetNotchScreenSuc
    public final static String CALLBACK_NOTCHSCREEN = "OnGetNotchScreenSuc";

    /**
     * Set to this activity in onCreate, onResume and onActivityResult; setNotchScreen reads it and
     * does nothing while it is still null.
     */
    public Activity activity;

    /**
     * 初始化SDK
     *
     * @param savedInstanceState 保存的状态
     */
    private void initSDK(Bundle savedInstanceState)
    {
        // The listener is registered before init, so it is already in place when init and both
        // onCreate forwards run; both onCreate overloads are forwarded, the second with the saved
        // state.
        NaNoSDK.getInstance().setSDKListener(new UnityNaNoSDKListener(this));
        NaNoSDK.getInstance().init(this);
        NaNoSDK.getInstance().onCreate();
        NaNoSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * 判断字符串是否为数字
     *
     * @param str 字符串
     * @return 是否为数字
     */
    public static boolean isNumeric(String str)
    {
        // matches() needs the whole string to match, so only a non-empty run of ASCII digits
        // passes: "42" gives true, while "", "-3", "1.5" and " 7" give false.
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 退出
     */
    public void exit()
    {
        // The request is queued with runOnMainThread and runs later, so this method returns before
        // the exit flow starts.
        NaNoSDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                NaNoUser.getInstance().exit();
            }
        });
    }

    /**
     * 获取游戏自定义的参数
     *
     * @param name 参数名
     * @return 参数值
     */
    public String getGameCustomParam(String name)
    {
        // Reads a named value through ManifestUtil, passing an empty string as the fallback
        // argument.
        return ManifestUtil.getString(this, name, "");
    }

    /**
     * 获取渠道标记
     *
     * @return 渠道标记
     */
    public String getSpId()
    {
        return NaNoSDK.getInstance().getPlatformMark();
    }

    /**
     * 登录
     */
    public void login()
    {
        NaNoSDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                NaNoUser.getInstance().login();
            }
        });
    }

    /**
     * 登出
     */
    public void logout()
    {
        NaNoSDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                NaNoUser.getInstance().logout();
            }
        });
    }

    /**
     * 解析支付参数
     *
     * @param payParam 支付参数 JSON
     * @return 支付参数 payParams
     */
    private PayParams parsePayParams(String payParam)
    {
        // Each key is read with getInt or getString, which throw on a missing or mismatched value;
        // the catch below then discards the whole object and returns null. So one bad field, such
        // as a missing "orderName", loses every other field too. The notify address is read from
        // the key "notifyUrl".
        PayParams payParams = new PayParams();
        try
        {
            JSONObject jsonObject = new JSONObject(payParam);
            payParams.setBuyNum(jsonObject.getInt("buyNum"));
            payParams.setCoinNum(jsonObject.getInt("coinNum"));
            payParams.setExtData(jsonObject.getString("extData"));
            payParams.setPrice(jsonObject.getInt("price"));
            payParams.setProductId(jsonObject.getString("productId"));
            payParams.setProductName(jsonObject.getString("productName"));
            payParams.setProductDesc(jsonObject.getString("productDesc"));
            payParams.setRoleId(jsonObject.getString("roleId"));
            payParams.setRoleName(jsonObject.getString("roleName"));
            payParams.setRoleLevel(jsonObject.getInt("roleLevel"));
            payParams.setServerId(jsonObject.getString("serverId"));
            payParams.setServerName(jsonObject.getString("serverName"));
            payParams.setVip(jsonObject.getInt("vip"));
            payParams.setOrderNo(jsonObject.getString("orderNo"));
            payParams.setOrderName(jsonObject.getString("orderName"));
            payParams.setNotifyURL(jsonObject.getString("notifyUrl"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        return payParams;
    }

    /**
     * 解析用户数据
     *
     * @param gameDataJson 游戏数据JSON
     * @return 用户数据
     */
    private UserExtraData parseGameData(String gameDataJson)
    {
        // Every key is required, because getString and getInt throw on a missing one and the catch
        // returns null. roleLevel and the two timestamps are read as strings and only set when
        // isNumeric accepts them; otherwise UserExtraData keeps its own value. "coinNum" fills
        // moneyNum, and "serverId" must be an integer.
        UserExtraData userExtraData = new UserExtraData();
        try
        {
            JSONObject gameData = new JSONObject(gameDataJson);
            userExtraData.setDataType(gameData.getInt("dataType"));
            userExtraData.setRoleID(gameData.getString("roleId"));
            userExtraData.setRoleName(gameData.getString("roleName"));
            if (isNumeric(gameData.getString("roleLevel")))
            {
                userExtraData.setRoleLevel(gameData.getString("roleLevel"));
            }
            userExtraData.setServerID(gameData.getInt("serverId"));
            userExtraData.setServerName(gameData.getString("serverName"));
            userExtraData.setMoneyNum(gameData.getInt("coinNum"));
            if (isNumeric(gameData.getString("roleCreateTime")))
            {
                // For example, "1700000000" becomes 1700000000L. A digit string too large for a
                // long makes Long.valueOf throw NumberFormatException, which the catch turns into
                // a null result.
                userExtraData.setRoleCreateTime(Long.valueOf(gameData.getString("roleCreateTime")));
            }
            if (isNumeric(gameData.getString("roleLevelUpTime")))
            {
                userExtraData.setRoleLevelUpTime(Long.valueOf(gameData.getString("roleLevelUpTime")));
            }
            userExtraData.setVip(gameData.getInt("vip"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return userExtraData;
    }

    // 判断是否支持退出
    public boolean isSupportExit()
    {
        // Asks the user plugin about the "exit" feature by name; Unity can use this before calling
        // exit().
        return NaNoUser.getInstance().isSupport("exit");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // The SDK sees the result before the superclass does, and activity is set again because
        // this can run before onResume.
        NaNoSDK.getInstance().onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
        activity = this;
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Checked here because getRootWindowInsets returns null until the decor view is attached,
        // and isNotchScreen would then always report false. Unity receives "1" for a cutout and
        // "0" otherwise.
        boolean isNotch = isNotchScreen(this.getWindow());
        sendCallback(CALLBACK_NOTCHSCREEN, isNotch ? "1" : "0");
    }

    @Override
    public void onBackPressed()
    {
        NaNoSDK.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        NaNoSDK.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The Unity player is created by super.onCreate first; the activity field is set before
        // initSDK, so later calls such as setNotchScreen can use it.
        super.onCreate(savedInstanceState);

        NaNoLog.e("unity main activity");

        activity = this;
        initSDK(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        NaNoSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        NaNoSDK.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        NaNoSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause()
    {
        NaNoSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The permission result goes only to the SDK; the superclass version is not called.
        NaNoSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart()
    {
        NaNoSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onResume()
    {
        NaNoSDK.getInstance().onResume();
        super.onResume();
        // Set again on every resume, after super.onResume, so setNotchScreen uses this instance.
        activity = this;
    }

    @Override
    public void onStart()
    {
        NaNoSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onStop()
    {
        NaNoSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        NaNoSDK.getInstance().onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 支付
     *
     * @param payParam 支付参数 JSON
     */
    public void pay(String payParam)
    {
        // Parsing runs on the calling thread, and only the result is captured by the runnable;
        // when parsing fails the captured value is null and is still passed to pay.
        final PayParams payParams = parsePayParams(payParam);
        NaNoSDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                NaNoPay.getInstance().pay(payParams);
            }
        });
    }

    /**
     * 请求权限
     *
     * @param requestCode 请求码
     * @param permission  权限
     */
    public void requestPermission(final int requestCode, final String permission)
    {
        // Both arguments are final so the runnable can capture them for the later main-thread
        // call.
        NaNoSDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                NaNoSDK.getInstance().requestPermission(requestCode, permission);
            }
        });
    }

    /**
     * 判断版本是否有刘海屏
     *
     * @param window 窗口
     * @return 是否有刘海屏
     */
    public boolean isNotchScreen(Window window)
    {
        // DisplayCutout and getDisplayCutout exist only from API 28 (P), so older devices always
        // report no cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            WindowInsets windowInsets = window
                    .getDecorView()
                    .getRootWindowInsets();
            // Root insets are null while the decor view is not attached to a window.
            if (windowInsets == null)
            {
                return false;
            }
            else
            {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                // getDisplayCutout returns null when the display has no cutout. A non-null cutout
                // whose bounding rect list is non-null counts as a notch, even if the list is
                // empty.
                return displayCutout != null && displayCutout.getBoundingRects() != null;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * 设置刘海屏
     */
    public void setNotchScreen()
    {
        // layoutInDisplayCutoutMode exists only from API 28. The change is posted with
        // runOnUiThread because window attributes are changed on the UI thread, while this method
        // may be called from Unity's thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            if (activity != null)
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        //LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES 允许窗口扩展到刘海区域，在竖屏时内容不能显示在刘海区域，横屏时允许内容显示在刘海区域。
                        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                        // Setting the attributes again applies the new cutout mode; changing lp
                        // alone does nothing.
                        activity.getWindow().setAttributes(lp);
                    }
                });
            }
        }
    }

    /**
     * 发送回调
     *
     * @param methodName 方法名
     * @param message    消息
     */
    public void sendCallback(String methodName, String message)
    {
        // Unity sends the message to the method named methodName on the scene object named
        // CALLBACK_GAMEOBJECT_NAME, so that object must exist under exactly that name. A null
        // message is sent as "".
        UnityPlayer.UnitySendMessage(
                CALLBACK_GAMEOBJECT_NAME,
                methodName,
                message == null ? "" : message
        );
    }


    /**
     * 用户数据上报
     *
     * @param userParam 用户数据 JSON
     */
    public void submitExtraData(String userParam)
    {
        // Same steps as pay: parse on the calling thread, then submit on the main thread, passing
        // null when parsing fails.
        final UserExtraData userExtraData = parseGameData(userParam);
        NaNoSDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                NaNoUser.getInstance().submitExtraData(userExtraData);
            }
        });
    }


}
