package com.lanrinex.nanobox;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.me.tool.ManifestUtil;
import com.android.me.tool.WZJHUnityContext;
import com.lanrinex.nanobox.sanyouqk.SplashActivity;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.unity3d.player.UnityPlayer;

import nanoserver.NaNoServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Plays the device's and Unity's part in tests and in the start example. */
public final class TestGame {
	private TestGame() {
	}

	/** The NaNo server stand-in on the port of the app's NaNo_VerifyUrl setting, with the given client secret. */
	public static NaNoServer startServer(String clientSecret) throws Exception {
		// An empty setting parses to port -1.
		String url = ManifestUtil.getString(RuntimeEnvironment.getApplication(), "NaNo_VerifyUrl", "");
		return new NaNoServer(Uri.parse(url).getPort(), clientSecret);
	}

	public static NaNoServer startServer() throws Exception {
		// The app's own secret, so the server accepts the app's signatures; pass another one to
		// have it refuse them.
		return startServer(ManifestUtil.getString(RuntimeEnvironment.getApplication(), "NaNo_AppClientSecret", ""));
	}

	/** Statics live on across the tests of one sandbox: drop the channel's state as a new process would. */
	public static void freshProcess() {
		try {
			// Each class must declare a static field named "instance"; renaming one makes this
			// throw IllegalStateException.
			for (Class<?> singleton : new Class<?>[] { SanYouQuickSDK.class, QuickSDK.class, Sdk.class, User.class, Payment.class, Extend.class }) {
				Field instance = singleton.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// Otherwise methods() and waitFor would find the previous test's messages.
		UnityPlayer.messages.clear();
	}

	/** Starts the launcher activity and agrees to the privacy question if it is asked; returns the game activity it opened. */
	public static Intent launch() {
		freshProcess();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may be left over from an earlier launch, so only a showing one is
		// answered.
		if (privacy != null && privacy.isShowing()) {
			privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Lets work posted by the agreement run before the started activity is read.
			idle();
		}
		// Null if the launcher started nothing.
		return shadowOf(splash).getNextStartedActivity();
	}

	/** The game activity created from the launcher, with the SDK's init finished. */
	public static WZJHUnityContext startGame() {
		WZJHUnityContext game = Robolectric.buildActivity(WZJHUnityContext.class, launch()).setup().get();
		waitFor(NaNoUnityContext.CALLBACK_INIT);
		return game;
	}

	/** The views of this type under root, in layout order. */
	public static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// A root is listed before its children, depth first.
		if (type.isInstance(root)) found.add(type.cast(root));
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Method names of the messages Unity received, in order. */
	public static List<String> methods() {
		List<String> methods = new ArrayList<String>();
		// Copying under the list's lock keeps an add made under the same lock from breaking the
		// iteration.
		synchronized (UnityPlayer.messages) {
			for (String[] message : UnityPlayer.messages) {
				// Index 1 holds the method name and index 2 the text.
				methods.add(message[1]);
			}
		}
		return methods;
	}

	/** Idles the main looper until done holds, for at most millis; whether it held. */
	public static boolean await(long millis, BooleanSupplier done) {
		// The condition is tested once even when millis is 0; after an interrupt the flag stays
		// set, so every later sleep returns at once and the loop spins until the deadline.
		for (long end = System.currentTimeMillis() + millis; ; ) {
			idle();
			if (done.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static String text(String method) {
		synchronized (UnityPlayer.messages) {
			for (String[] message : UnityPlayer.messages) {
				// Only the first message with this method counts; later ones are ignored.
				if (message[1].equals(method)) return message[2];
			}
		}
		return null;
	}

	/** The text of the first message with this method, waiting up to 5 s for it. */
	public static String waitFor(final String method) {
		// fail throws, so the result is read only once it is known to be there.
		if (!await(5000, () -> text(method) != null)) {
			fail("Unity got no " + method + ", only " + methods());
		}
		return text(method);
	}
}
