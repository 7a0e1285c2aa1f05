/*
 * Robolectric tests for the push handling. The launcher binds to the push SDK, stores a channel id
 * and sends it with its version check. An arrived notification starts the voice service with a
 * sound chosen by the custom content's "key". A clicked notification opens the detail of the order
 * in "key1", either directly in the index when the index is on top or through the launcher. The
 * tests simulate notifications by sending the SDK's broadcast actions to the app's own package,
 * and they idle the main looper so receivers and started activities run before the assertions.
 */
package com.brateria.icomm;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;

import com.baidu.android.pushservice.PushConstants;
import com.brateria.icomm.common.preferences.PrefsHelper;
import com.brateria.icomm.mer.login.activity.ICommLoginActivity;
import com.brateria.icomm.mer.shopindex.activity.ICommShopIndexActivity;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.push.service.PushNotificationVoiceService;
import com.brateria.icomm.szs.launch.activity.ICommLaunchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.MerchantServer;

import static com.brateria.icomm.AppTestSupport.nextStartedActivity;
import static com.brateria.icomm.AppTestSupport.show;
import static com.brateria.icomm.AppTestSupport.storedLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Baidu push: registration, the sound of an arrived notification, and a clicked notification's order. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static MerchantServer server;

	private Application app;

	@BeforeClass
	public static void startServer() {
		server = AppTestSupport.server();
		server.reset();
	}

	@Before
	public void helpAlreadySeen() {
		app = RuntimeEnvironment.getApplication();
		// The start sends this stored version name in its version check, as the log line asserted
		// in the first test shows.
		PrefsHelper.setGndhVersionName(app, "1.0.0");
	}

	/**
	 * The clicks' order requests may still be on their way: they run one after another, so a task queued
	 * after them waits them out, and their replies are handled here rather than in the next test.
	 */
	@After
	public void requestsAnswered() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// Fails if the queued requests have not finished within 15 seconds. The idle afterwards
		// runs the main-thread callbacks those requests posted.
		assertTrue(done.await(15, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void launch(Intent intent) {
		// setup runs create, start and resume. The idle then advances the main looper's clock by
		// one second, so posted and delayed work runs before the started activity is read.
		Robolectric.buildActivity(ICommLaunchActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	/** Sends the push SDK's broadcast for a notification that arrived or was clicked. */
	private void notification(String action, String customContent) {
		// Targets the app's own package so its receiver gets the broadcast. The title is fixed,
		// and only the custom content JSON changes from call to call.
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
				.putExtra(PushConstants.EXTRA_TITLE, "新订单").putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, customContent));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theStartBindsAndTheChannelIdGoesWithEveryRequest() {
		// A start without a login goes to the login activity and leaves a non-empty channel id in
		// the preferences. A second start must send that id, so only log lines after the first
		// start are searched.
		launch(null);
		nextStartedActivity(ICommLoginActivity.class);
		String channelId = PrefsHelper.getBaiduPushChannelId(app);
		assertFalse(channelId.isEmpty());

		int seen = server.log().size();
		launch(null);
		nextStartedActivity(ICommLoginActivity.class);
		List<String> log = server.log();
		assertTrue(log.subList(seen, log.size()).contains("version check from 1.0.0 channelId " + channelId));
	}

	@Test
	public void aNewOrderOrRefundPlaysItsSoundPausedByACallAndPutsBackTheMutedVolume() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Music volume starts muted. The media info provider gives every source an 800 ms duration
		// with no preparation delay, so the shadow player can play through.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));

		// Key 110 starts the voice service with the refund sound, key 109 starts no service, and
		// key 108 starts it with the new-order sound. Each started service is taken off the queue,
		// so every check sees only the next one.
		notification(PushConstants.ACTION_NOTIFICATION_ARRIVED, "{\"key\":\"110\"}");
		assertEquals(R.raw.refund, shadowOf(app).getNextStartedService().getIntExtra("resourceId", 0));
		notification(PushConstants.ACTION_NOTIFICATION_ARRIVED, "{\"key\":\"109\"}");
		assertNull(shadowOf(app).getNextStartedService());
		notification(PushConstants.ACTION_NOTIFICATION_ARRIVED, "{\"key\":\"108\"}");
		Intent newOrder = shadowOf(app).getNextStartedService();
		assertEquals(R.raw.new_order, newOrder.getIntExtra("resourceId", 0));

		// Robolectric only records startService, so the service is run directly from the captured
		// intent. While it plays, music volume is raised to the maximum.
		ServiceController<PushNotificationVoiceService> service = Robolectric
				.buildService(PushNotificationVoiceService.class, newOrder).create().startCommand(0, 1);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// While a call rings, the service is still running after 2 s, which is longer than the 800
		// ms sound. Once the call is idle, it stops itself and music volume returns to the muted
		// 0.
		phone(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
		phone(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	private void phone(int state) {
		// The state is set before the broadcast is sent, so a receiver that queries
		// TelephonyManager reads the new value.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String orderShown(ICommShopIndexActivity index) {
		Fragment detail = index.getSupportFragmentManager().findFragmentByTag("orderdetails");
		// Null when no detail is shown; otherwise returns the "orderid" argument the detail
		// fragment was given.
		return detail == null ? null : detail.getArguments().getString("orderid");
	}

	private void running(Class<?> top) {
		// Makes ActivityManager report one task whose top activity is the given class. The tests
		// use this to choose between the index path and the launcher path of a click.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, top);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	@Test
	public void aClickWhileTheIndexIsShownOpensEachNewOrder() {
		storedLogin();
		ActivityController<ICommShopIndexActivity> index = Robolectric.buildActivity(ICommShopIndexActivity.class).setup();
		running(ICommShopIndexActivity.class);
		// With the index on top, each click starts the index again. Delivering that intent through
		// newIntent must show each new order in turn, not keep the first one.
		for (String order : new String[] {"202401150001", "202401150002"}) {
			notification(PushConstants.ACTION_NOTIFICATION_CLICK, "{\"key\":\"108\",\"key1\":\"" + order + "\"}");
			Intent intent = nextStartedActivity(ICommShopIndexActivity.class);
			// the index is on top: the system hands it the new intent
			index.pause().newIntent(intent).resume();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(order, orderShown(index.get()));
		}
		// a notification without its "key" still opens its order
		notification(PushConstants.ACTION_NOTIFICATION_CLICK, "{\"key1\":\"202401150005\"}");
		index.pause().newIntent(nextStartedActivity(ICommShopIndexActivity.class)).resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("202401150005", orderShown(index.get()));
	}

	@Test
	public void aClickFromAColdStartOrDuringTheStartGoesThroughTheLauncherToTheOrder() {
		storedLogin();
		// With no running task set, the click starts the launcher. Launching with that intent
		// passes the order on to the index that the launcher starts.
		notification(PushConstants.ACTION_NOTIFICATION_CLICK, "{\"key\":\"108\",\"key1\":\"202401150003\"}");
		launch(nextStartedActivity(ICommLaunchActivity.class));
		ICommShopIndexActivity index = show(ICommShopIndexActivity.class, nextStartedActivity(ICommShopIndexActivity.class));
		assertEquals("202401150003", orderShown(index));

		// With the launcher on top during its start, the click reaches it through newIntent, and
		// it still forwards the new order to the index.
		ActivityController<ICommLaunchActivity> launch = Robolectric.buildActivity(ICommLaunchActivity.class).setup();
		running(ICommLaunchActivity.class);
		notification(PushConstants.ACTION_NOTIFICATION_CLICK, "{\"key\":\"108\",\"key1\":\"202401150004\"}");
		launch.pause().newIntent(nextStartedActivity(ICommLaunchActivity.class)).resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		index = show(ICommShopIndexActivity.class, nextStartedActivity(ICommShopIndexActivity.class));
		assertEquals("202401150004", orderShown(index));
	}
}
