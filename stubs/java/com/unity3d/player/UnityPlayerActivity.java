/*
 * Stand-in for the Unity engine's UnityPlayerActivity (com.unity3d.player), not Unity's code:
 * the game activity's base class. The engine itself is not rebuilt here; the activity runs as a
 * plain Android activity so that the project's code above it can run.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty, unlike Unity's, which creates the player view in onCreate.
 */
public class UnityPlayerActivity extends Activity {
}
