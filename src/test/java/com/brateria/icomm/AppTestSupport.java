/*
 * Shared helpers for the Robolectric tests. One stub merchant server per JVM lives in a static
 * field and is reused by every test class, which points the app at it and resets its state.
 * storedLogin logs the app in as the server's seeded merchant, so server() must run first. The
 * waits poll by idling the main looper until a condition, toast or started activity shows, and
 * show and screenshot build and draw activities as the system would.
 */
package com.brateria.icomm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brateria.icomm.common.application.ICommApplication;
import com.brateria.icomm.common.environment.ServerConfig;
import com.brateria.icomm.common.preferences.PrefsHelper;
import com.brateria.icomm.common.environment.ServerEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import stubserver.MerchantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the stub server: the server is started in this JVM, the app's server address
 * setting points at it and the app talks plain HTTP to it (the Alpha environment).
 */
public final class AppTestSupport {

	/**
	 * Set by the first server call and kept for the rest of the JVM, so state left by one test
	 * class is seen by the next unless it is reset.
	 */
	private static MerchantServer server;

	private AppTestSupport() {
	}

	/** Starts the stub server once (on the given port, 0 for any) and points the app at it. */
	public static synchronized MerchantServer server(int port) {
		// Only the first call starts the server, so a later port is ignored. The address property
		// and environment are applied again on every call.
		if (server == null) {
			server = MerchantServer.start(port);
			// The native graphics runtime looks up its java.nio classes once, at the first file decode; done
			// here on the test thread, that lookup can't fall on an app image thread, where it may fail and
			// abort the JVM.
			DefaultNativeRuntimeLoader.injectAndLoad();
			// Any existing file serves for this first decode; its result is not used.
			BitmapFactory.decodeFile(new File("pom.xml").getAbsolutePath());
		}
		System.setProperty("icomm.server", server.baseUrl());
		ServerConfig.environment = ServerEnvironment.ServerEnvironmentsAlpha;
		return server;
	}

	public static MerchantServer server() {
		return server(0);
	}

	/**
	 * Keeps the stub server's seeded merchant (with its seeded token) as the stored login and loads it
	 * as the app's start does, so the app is logged in.
	 */
	public static ICommApplication storedLogin() {
		// Gives the first seeded merchant the token that the stored login below carries. The
		// change is made under the server state's lock, as the tests do for every state edit.
		synchronized (server.state()) {
			server.state().getAsJsonArray("merchants").get(0).getAsJsonObject().addProperty("accessToken", "token-10001");
		}
		ICommApplication app = (ICommApplication) RuntimeEnvironment.getApplication();
		PrefsHelper.setLoginUserInfo(app, "{\"userId\":10001,\"merchantId\":20001,\"accessToken\":\"token-10001\"}");
		// Reloads the user info from the preferences just written and marks the app logged in, so
		// it starts past the login.
		app.userInfo = app.loadUserInfo();
		app.loggedIn = true;
		return app;
	}

	/** Runs the main looper (and the app's background requests) until the condition holds. */
	public static void waitFor(String what, Callable<Boolean> condition) {
		// Polls for at most 15 seconds, idling the main looper before each check and sleeping 20
		// ms between checks. An Exception from the condition is rethrown as an AssertionError
		// named by what. An AssertionError raised inside it is not an Exception, so it passes
		// through unwrapped.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
		fail("timed out waiting for " + what);
	}

	/** Waits for a toast with the text, then forgets the toasts so the next wait needs a new one. */
	public static void waitForToast(final String text) {
		waitFor("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A missing toast reads as the text null here and so never matches.
				return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
			}
		});
		ShadowToast.reset();
	}

	/** Waits for the next activity the app starts; fails if another one starts first. */
	public static Intent nextStartedActivity(final Class<? extends Activity> type) {
		final Intent[] started = new Intent[1];
		waitFor(type.getSimpleName() + " to start", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (intent == null) {
					return false;
				}
				// A mismatch throws from inside the condition and escapes waitFor at once, failing
				// on the first activity of another class.
				assertEquals(type.getName(), intent.getComponent().getClassName());
				started[0] = intent;
				return true;
			}
		});
		return started[0];
	}

	/** Builds and shows the activity the intent names, as the system would. */
	public static <T extends Activity> T show(Class<T> type, Intent intent) {
		// setup takes the activity through create, start, resume and visible; idling then runs
		// what those steps posted.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** Saves what the activity shows as target/screens/<name>.png (drawn in NATIVE graphics mode). */
	public static File screenshot(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		// A window that is not laid out yet reports 0, so 480x800 is used instead. The root is
		// measured and laid out at exactly that size before drawing, and the icomm.screens
		// property can override the output folder.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File(System.getProperty("icomm.screens", "target/screens"));
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		assertNotNull(file);
		return file;
	}
}
