/*
 * Stand-in for the QuickSDK channel SDK (com.quicksdk), not QuickSDK's code: only the members that the
 * project calls, written from its callers. Sign-in, billing and the channel's own screens are not rebuilt.
 */
package com.quicksdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Extra functions: 103 shows the float toolbar, 104 hides it. */
public class Extend {
    private static Extend instance;
    public final List<Integer> calledFunctions = new ArrayList<Integer>();

    public static Extend getInstance() {
        if (instance == null) instance = new Extend();
        return instance;
    }

    /** channel: the code of the channel this build is for (0, QuickSDK's own) */
    public String getExtrasConfig(String key) {
        return "channel".equals(key) ? "0" : "";
    }

    public boolean isFunctionSupported(int functionType) {
        return functionType == 103 || functionType == 104;
    }

    public void callFunction(Activity activity, int functionType) {
        calledFunctions.add(functionType);
    }
}
