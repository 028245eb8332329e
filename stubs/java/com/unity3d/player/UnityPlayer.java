/*
 * Stand-in for the Unity engine's UnityPlayer (com.unity3d.player), not Unity's code.
 * UnitySendMessage keeps, in order, each message that the game's scripts would receive and logs it,
 * so that a run can print them and a test can read them.
 */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /** gameObject, method, text of each message sent, in order */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + " " + methodName + " " + message);
        messages.add(new String[]{gameObject, methodName, message});
    }
}
