/*
 * Tests the version update against the stub server. The server is reset for each test, and publish
 * makes it offer 1.1.0 before the launcher or the More settings entry asks. The launch helpers
 * build the launcher and run a second of looper time. shown waits on the latest dialog. installed
 * takes the next started activity as the installer intent and reads the bytes behind its content
 * URI, which the tests compare with the served files. For the incremental path, the app's loaded
 * package paths point at the 1.0.0 package until @After restores them.
 */
package com.brateria.icomm;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.brateria.icomm.common.preferences.PrefsHelper;
import com.brateria.icomm.common.widget.dialog.DefaultConfirmDialog;
import com.brateria.icomm.mer.checkversion.dialog.UpdateDialog;
import com.brateria.icomm.mer.shopindex.activity.ICommShopIndexActivity;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.szs.launch.activity.ICommLaunchActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.MerchantServer;

import static com.brateria.icomm.AppTestSupport.nextStartedActivity;
import static com.brateria.icomm.AppTestSupport.show;
import static com.brateria.icomm.AppTestSupport.storedLogin;
import static com.brateria.icomm.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version update: optional, forced, incremental, its failures, and the check from More settings. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * Relative to the working directory. This folder holds the packages and patch that served
	 * reads for comparison and that installVersion100 installs from.
	 */
	private static final File FILES = new File("stubs/server/files");

	private static MerchantServer server;

	private Application app;

	private Object loadedApk;
	private String codePath, resPath;

	@BeforeClass
	public static void startServer() {
		server = AppTestSupport.server();
	}

	@Before
	public void loggedInAndHelpSeen() {
		server.reset();
		app = RuntimeEnvironment.getApplication();
		// As after a first start, the stored 1.0.0 lets the launcher skip the help pages.
		PrefsHelper.setGndhVersionName(app, "1.0.0");
		storedLogin();
		// the package provider keeps the first test's storage folder, and each test has its own
		ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
	}

	@After
	public void noNewerVersion() {
		server.reset();
		if (loadedApk != null) {
			ReflectionHelpers.setField(loadedApk, "mAppDir", codePath);
			ReflectionHelpers.setField(loadedApk, "mResDir", resPath);
		}
	}

	/** Makes version 1.0.0's package the installed one; the app's own comes back after the test. */
	private void installVersion100() {
		// The code and resource paths are saved before they are overwritten, so that @After can
		// put them back. Both then point at the 1.0.0 package, which becomes the file the app
		// reads as its installed package.
		loadedApk = ReflectionHelpers.getField(app.getBaseContext(), "mPackageInfo");
		codePath = ReflectionHelpers.getField(loadedApk, "mAppDir");
		resPath = ReflectionHelpers.getField(loadedApk, "mResDir");
		String installed = new File(FILES, "iComm_V1.0.0.apk").getAbsolutePath();
		ReflectionHelpers.setField(loadedApk, "mAppDir", installed);
		ReflectionHelpers.setField(loadedApk, "mResDir", installed);
	}

	/** The server's data offers version 1.1.0, with a patch from 1.0.0. */
	private static void publish(String isOptional) {
		JsonObject version = server.state().getAsJsonObject("newestVersion");
		version.addProperty("version", "1.1.0");
		// "0" makes the update optional, with a skip button. "1" makes it forced, with the skip
		// button gone, as the tests check.
		version.addProperty("isOptional", isOptional);
		version.addProperty("description", "1. 新订单语音提醒\n2. 修复已知问题");
		version.addProperty("package", "iComm_V1.1.0.apk");
		JsonObject patch = new JsonObject();
		patch.addProperty("from", "iComm_V1.0.0.apk");
		patch.addProperty("file", "iComm_V1.0.0-1.1.0.patch");
		JsonArray patches = new JsonArray();
		patches.add(patch);
		version.add("patches", patches);
	}

	private static ICommLaunchActivity start() {
		ICommLaunchActivity launch = Robolectric.buildActivity(ICommLaunchActivity.class).setup().get();
		// A second of looper time lets the launcher's check run and post its dialog; callers still
		// wait for that dialog with shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return launch;
	}

	private static <T extends Dialog> T shown(final Class<T> type) {
		waitFor(type.getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return type.isInstance(dialog) && dialog.isShowing();
			}
		});
		return type.cast(ShadowDialog.getLatestDialog());
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Waits for the package installer and answers the bytes it is given to install. */
	private byte[] installed() throws Exception {
		// A one-slot array, because the anonymous Callable can only assign into effectively final
		// locals.
		final Intent[] started = new Intent[1];
		waitFor("the installer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll takes an intent off the started queue. Callers must first take any
				// activity started before the installer, as the optional test does with the shop
				// index. Otherwise that intent would be read here and fail the checks below.
				started[0] = shadowOf(app).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		// the installer reads the package through the app's content provider
		assertEquals("content", started[0].getData().getScheme());
		assertTrue((started[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The URI is resolved through the app's provider, as an installer would resolve it.
		InputStream in = app.getContentResolver().openInputStream(started[0].getData());
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private static byte[] served(String name) throws Exception {
		return Files.readAllBytes(new File(FILES, name).toPath());
	}

	@Test
	public void anOptionalUpdateCanBeSkippedOrDownloadedWhileTheAppGoesOn() throws Exception {
		publish("0");
		start();
		UpdateDialog dialog = shown(UpdateDialog.class);
		assertEquals("发现新版本V1.1.0", text(dialog, R.id.bbjc_new_version_name));
		assertEquals("更新大小：0.02M", text(dialog, R.id.bbjc_new_version_size));
		assertEquals("1. 新订单语音提醒\n2. 修复已知问题", text(dialog, R.id.bbjc_new_version_content));
		dialog.getSkipButton().performClick();
		nextStartedActivity(ICommShopIndexActivity.class);

		start();
		// The download carries on after the shop index opens, so the installer intent comes after
		// it.
		shown(UpdateDialog.class).getUpdateButton().performClick();
		nextStartedActivity(ICommShopIndexActivity.class);
		assertArrayEquals(served("iComm_V1.1.0.apk"), installed());
	}

	@Test
	public void aForcedUpdateClosesTheAppOrDownloadsWithProgressAndInstalls() throws Exception {
		publish("1");
		ICommLaunchActivity launch = start();
		UpdateDialog dialog = shown(UpdateDialog.class);
		assertEquals(View.GONE, dialog.getSkipButton().getVisibility());
		dialog.getCloseImage().performClick();
		// The close only takes effect once the main looper runs its posted work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(launch.isFinishing());

		launch = start();
		dialog = shown(UpdateDialog.class);
		dialog.getUpdateButton().performClick();
		// Checked straight after the click, before the download ends.
		assertEquals(View.VISIBLE, dialog.getProgressLayout().getVisibility());
		assertArrayEquals(served("iComm_V1.1.0.apk"), installed());
		assertEquals("已下载100%", dialog.getProgressText().getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(launch.isFinishing());
	}

	@Test
	public void anIncrementalUpdateMergesThePatchWithTheInstalledPackageAndKeepsTheResult() throws Exception {
		publish("1");
		ICommLaunchActivity launch = Robolectric.buildActivity(ICommLaunchActivity.class).setup().get();
		// Called after setup but before the looper is idled, so the swapped paths are in place
		// when the launcher's posted check runs.
		installVersion100();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		UpdateDialog dialog = shown(UpdateDialog.class);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.bbjc_dialog_diff_layout).getVisibility());
		assertEquals("0.01M", text(dialog, R.id.bbjc_dialog_diff_size_text));
		// Entries up to here come from the check and earlier steps; logSince(seen) keeps only what
		// the click caused.
		int seen = server.log().size();
		dialog.getUpdateButton().performClick();
		assertArrayEquals(served("iComm_V1.1.0.apk"), installed());
		List<String> log = server.logSince(seen);
		// Only the patch is fetched and never the full package, yet the merged bytes equal
		// 1.1.0's.
		assertTrue(log.contains("file iComm_V1.0.0-1.1.0.patch 2084 bytes"));
		assertFalse(log.toString().contains("file iComm_V1.1.0.apk"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(launch.isFinishing());

		// the next check finds the merged package and installs it without a download
		launch = start();
		seen = server.log().size();
		dialog = shown(UpdateDialog.class);
		dialog.getUpdateButton().performClick();
		assertArrayEquals(served("iComm_V1.1.0.apk"), installed());
		// The second time, no package or patch is fetched, and the dialog closes once installing
		// starts.
		assertFalse(server.logSince(seen).toString().contains("file iComm_"));
		assertFalse(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(launch.isFinishing());
	}

	@Test
	public void aFailedMergeOffersRetryOrExit() {
		publish("1");
		ICommLaunchActivity launch = Robolectric.buildActivity(ICommLaunchActivity.class).setup().get();
		installVersion100();
		// the merged package cannot be written
		File merged = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "iComm_V1.1.0.apk");
		merged.delete();
		assertTrue(merged.mkdirs());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		shown(UpdateDialog.class).getUpdateButton().performClick();
		DefaultConfirmDialog failed = shown(DefaultConfirmDialog.class);
		assertEquals(app.getString(R.string.bbjc_tips_1001), failed.getMessageView().getText().toString());
		failed.getNegativeButton().performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(launch.isFinishing());
	}

	@Test
	public void aFailedDownloadOffersRetryOrExitAndNoNetworkOffersRetry() {
		publish("1");
		ICommLaunchActivity launch = start();
		UpdateDialog dialog = shown(UpdateDialog.class);
		// the package served no longer has the md5 the check answered
		server.putFile("iComm_V1.1.0.apk", "broken".getBytes(StandardCharsets.UTF_8));
		dialog.getUpdateButton().performClick();
		DefaultConfirmDialog failed = shown(DefaultConfirmDialog.class);
		assertEquals(app.getString(R.string.bbjc_tips_1001), failed.getMessageView().getText().toString());
		assertEquals("退出", failed.getNegativeButton().getText().toString());
		// The positive button brings the update dialog back, and its button is clicked again
		// below.
		failed.getPositiveButton().performClick();

		// With no active network, the next click fails with the no-network message instead of
		// downloading.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shown(UpdateDialog.class).getUpdateButton().performClick();
		DefaultConfirmDialog retry = shown(DefaultConfirmDialog.class);
		assertEquals(app.getString(R.string.bbjc_tips_1002), retry.getMessageView().getText().toString());
		assertEquals("重试", retry.getPositiveButton().getText().toString());
		retry.getNegativeButton().performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(launch.isFinishing());
	}

	@Test
	public void moreSettingsChecksTheVersionWithTheSameDialogs() {
		ICommShopIndexActivity index = show(ICommShopIndexActivity.class, new Intent(app, ICommShopIndexActivity.class));
		index.findViewById(R.id.shopmanager_more_setting_rl).performClick();
		// idle runs the posted work that shows the settings page before its entry is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		index.findViewById(R.id.more_setting_testing_newversion_rl).performClick();
		waitFor("the latest version toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// Published after the first check, so the same entry now finds 1.1.0.
		publish("0");
		index.findViewById(R.id.more_setting_testing_newversion_rl).performClick();
		UpdateDialog dialog = shown(UpdateDialog.class);
		assertEquals("发现新版本V1.1.0", text(dialog, R.id.bbjc_new_version_name));
		dialog.getSkipButton().performClick();
		assertFalse(dialog.isShowing());
		// From settings, skipping only closes the dialog. The index stays open, unlike the forced
		// launches, which finish the launcher.
		assertFalse(index.isFinishing());
	}
}
