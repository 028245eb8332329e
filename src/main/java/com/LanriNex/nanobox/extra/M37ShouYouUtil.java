/*
 * Bridges Unity calls to a user plugin. Most methods get the singleton from
 * NaNoUser.getInstance(), read its private userPlugin field and call a named method on it by
 * reflection, so there is no compile-time link to those classes. Each method catches its own
 * exceptions; getGameId and getPId also send the exception message to Unity and fall back to an
 * empty string. needScreenshot stores a target class and method name in static fields that
 * onScreenshotSuccess reads later, so it must run first. The age-icon URL is cached in a static
 * field and returned by GetAgeIconUrl.
 */
package com.lanrinex.nanobox.extra;

import com.android.me.tool.DeviceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class M37ShouYouUtil {

    /**
     * Only needScreenshot sets these two fields, and they stay null until it runs.
     */
    private static String sClassName; // 反射的类类名
    private static String sMethodName;// 反射的方法名
    /**
     * Set by showAgeAppRopriateIcon and null until that has run.
     */
    private static String sAgeAppRopriateIcon;


    /**
     * Returns the last URL passed to showAgeAppRopriateIcon, or null if none has been passed yet.
     */
    public static String GetAgeIconUrl() {
        return sAgeAppRopriateIcon;
    }


    /**
     * 退出到选服界面
     */
    public static void exitToSelectServer() {
        //发回UNITY的回调
        DeviceUtil.sendCallbackToUnityEx("exitToSelectServer", "");
    }

    /**
     * 获取游戏ID
     */
    public static String getGameId() {
        // Stays empty if any reflective step throws, so a failure returns "" rather than null; a
        // null returned by onGetGameId itself is still passed through as null.
        String gameId = "";
        try {
            Class<?> plugClazz = Class.forName("com.lanrinex.nanobox.plugin.NaNoUser");
            Method pluginMethod = plugClazz.getMethod("getInstance");
            // getInstance is static, so invoke ignores the receiver argument.
            Object plugInstance = pluginMethod.invoke(plugClazz);

            Field field = plugClazz.getDeclaredField("userPlugin");
            // userPlugin is not public, so it can only be read after setAccessible.
            field.setAccessible(true);
            Object o = field.get(plugInstance);

            Class<?> userClazz = Class.forName("com.lanrinex.nanobox.M37ShouYouUser");
            // The method is looked up on M37ShouYouUser but invoked on the userPlugin object; if
            // that object is not an instance of it, invoke throws and the catch below handles it.
            Method method = userClazz.getMethod("onGetGameId");

            gameId = (String) method.invoke(o);
        } catch (Exception e) {
            // Besides printing the trace, the failure message is sent to Unity under this method's
            // tag.
            e.printStackTrace();
            //发回UNITY的回调
            DeviceUtil.sendCallbackToUnityEx("M37ShouYouUtil.getGameId", e.getMessage());
        }
        return gameId;
    }

    /**
     * 获取平台ID
     */
    public static String getPId() {
        // Follows the same reflective path as getGameId but calls onGetPId, and also returns "" on
        // failure.
        String pId = "";
        try {
            Class<?> plugClazz = Class.forName("com.lanrinex.nanobox.plugin.NaNoUser");
            Method pluginMethod = plugClazz.getMethod("getInstance");
            Object plugInstance = pluginMethod.invoke(plugClazz);

            Field field = plugClazz.getDeclaredField("userPlugin");
            field.setAccessible(true);
            Object o = field.get(plugInstance);

            Class<?> userClazz = Class.forName("com.lanrinex.nanobox.M37ShouYouUser");
            Method method = userClazz.getMethod("onGetPId");

            pId = (String) method.invoke(o);
        } catch (Exception e) {
            e.printStackTrace();
            //发回UNITY的回调
            DeviceUtil.sendCallbackToUnityEx("M37ShouYouUtil.getPId", e.getMessage());
        }
        return pId;
    }

    /**
     * Records which class and method should receive the screenshot result, then asks DeviceUtil to
     * start the capture.
     */
    public static void needScreenshot(String className, String methodName) {
        M37ShouYouUtil.sClassName = className;
        M37ShouYouUtil.sMethodName = methodName;

        DeviceUtil.needScreenshot();
    }


    public static void onScreenshotSuccess(String value) {
        try {
            Class<?> plugClazz = Class.forName("com.lanrinex.nanobox.plugin.NaNoUser");
            Method pluginMethod = plugClazz.getMethod("getInstance");
            Object plugInstance = pluginMethod.invoke(plugClazz);

            Field field = plugClazz.getDeclaredField("userPlugin");
            field.setAccessible(true);
            Object o = field.get(plugInstance);

            // If needScreenshot was never called, sClassName is null, forName throws and the catch
            // only prints it. The target method must take exactly one String.
            Class<?> userClazz = Class.forName(sClassName);
            Method method = userClazz.getMethod(sMethodName, String.class);
            method.invoke(o, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes openTime on to the plugin; errors are only printed and are not reported to Unity.
     */
    public static void setOpenServiceTime(String openTime) {
        try {
            Class<?> plugClazz = Class.forName("com.lanrinex.nanobox.plugin.NaNoUser");
            Method pluginMethod = plugClazz.getMethod("getInstance");
            Object plugInstance = pluginMethod.invoke(plugClazz);

            Field field = plugClazz.getDeclaredField("userPlugin");
            field.setAccessible(true);
            Object o = field.get(plugInstance);

            Class<?> userClazz = Class.forName("com.lanrinex.nanobox.M37ShouYouUser");
            Method method = userClazz.getMethod("setOpenServiceTime", String.class);
            method.invoke(o, openTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAgeAppRopriate() {
        try {
            Class<?> plugClazz = Class.forName("com.lanrinex.nanobox.plugin.NaNoUser");
            Method pluginMethod = plugClazz.getMethod("getInstance");
            Object plugInstance = pluginMethod.invoke(plugClazz);

            Field field = plugClazz.getDeclaredField("userPlugin");
            field.setAccessible(true);
            Object o = field.get(plugInstance);

            Class<?> userClazz = Class.forName("com.lanrinex.nanobox.M37ShouYouUser");
            Method method = userClazz.getMethod("showAgeAppRopriate");
            method.invoke(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the URL for GetAgeIconUrl before echoing it to Unity.
     */
    public static void showAgeAppRopriateIcon(final String url) {
        sAgeAppRopriateIcon = url;
        //发回UNITY的回调
        DeviceUtil.sendCallbackToUnityEx("M37ShouYouUtil.showAgeAppRopriateIcon", sAgeAppRopriateIcon);
    }

    /**
     * Same reflective path as showAgeAppRopriate, calling the no-argument showUAgreement.
     */
    public static void showUAgreement() {
        try {
            Class<?> plugClazz = Class.forName("com.lanrinex.nanobox.plugin.NaNoUser");
            Method pluginMethod = plugClazz.getMethod("getInstance");
            Object plugInstance = pluginMethod.invoke(plugClazz);

            Field field = plugClazz.getDeclaredField("userPlugin");
            field.setAccessible(true);
            Object o = field.get(plugInstance);

            Class<?> userClazz = Class.forName("com.lanrinex.nanobox.M37ShouYouUser");
            Method method = userClazz.getMethod("showUAgreement");
            method.invoke(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
