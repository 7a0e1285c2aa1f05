/*
 * Robolectric tests of the dialog that ICommLaunchActivity shows when its version check fails, run
 * against the shared stub MerchantServer. One test removes the server's "newestVersion" state, and
 * the other points the server URL property at a port where nothing listens. Each test starts the
 * activity, idles the main looper, then waits for a showing DefaultConfirmDialog and checks its
 * text and buttons. The server is static and reset once per class, so each test puts back what it
 * changes in a finally block to keep later tests on the normal setup.
 */
package com.brateria.icomm;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.brateria.icomm.common.preferences.PrefsHelper;
import com.brateria.icomm.common.widget.dialog.DefaultConfirmDialog;
import com.brateria.icomm.mer.login.activity.ICommLoginActivity;
import com.brateria.icomm.szs.launch.activity.ICommLaunchActivity;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.MerchantServer;

import static com.brateria.icomm.AppTestSupport.nextStartedActivity;
import static com.brateria.icomm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

	private static MerchantServer server;

	@BeforeClass
	public static void startServer() {
		server = AppTestSupport.server();
		server.reset();
	}

	@Before
	public void helpAlreadySeen() {
		PrefsHelper.setGndhVersionName(RuntimeEnvironment.getApplication(), "1.0.0");
	}

	private static ICommLaunchActivity start() {
		ICommLaunchActivity launch = Robolectric.buildActivity(ICommLaunchActivity.class).setup().get();
		// Advances the paused main looper by one second, so work the activity posts with a delay
		// of up to a second runs before the test looks for a dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return launch;
	}

	private static DefaultConfirmDialog shownDialog() {
		waitFor("a dialog", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog instanceof DefaultConfirmDialog && dialog.isShowing();
			}
		});
		// The latest dialog is read again after the wait, so this is the dialog that passed the
		// check only if no newer dialog has appeared since.
		return (DefaultConfirmDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void anErrorReplyShowsTheServersMessageAndExitClosesTheApp() {
		// The removed value is kept so the finally block can restore it. If the key was absent,
		// remove gives null, and Gson's add then stores JSON null instead of leaving the key out.
		JsonElement newest = server.state().remove("newestVersion");
		try {
			ICommLaunchActivity launch = start();
			DefaultConfirmDialog dialog = shownDialog();
			assertEquals("服务器未配置版本信息", dialog.getMessageView().getText().toString());
			assertEquals("退出", dialog.getPositiveButton().getText().toString());
			dialog.getPositiveButton().performClick();
			// Idles so the click's effects reach the activity before isFinishing is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertTrue(launch.isFinishing());
		} finally {
			server.state().add("newestVersion", newest);
		}
	}

	@Test
	public void anUnreachableServerOffersRetryAndRetryGoesOn() throws Exception {
		// Binding to port 0 takes a free port, and closing the socket at once leaves nothing
		// listening there, so a request to that port is refused.
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		System.setProperty("icomm.server", "http://127.0.0.1:" + port + "/v1");
		try {
			start();
			DefaultConfirmDialog dialog = shownDialog();
			assertEquals(View.VISIBLE, dialog.getNegativeButton().getVisibility());
			assertEquals("重试", dialog.getNegativeButton().getText().toString());
		} finally {
			System.setProperty("icomm.server", server.baseUrl());
		}
		// The retry is clicked only after the URL property is restored, so the second attempt
		// reaches the stub server and the test can expect ICommLoginActivity to start next.
		shownDialog().getNegativeButton().performClick();
		nextStartedActivity(ICommLoginActivity.class);
	}
}
