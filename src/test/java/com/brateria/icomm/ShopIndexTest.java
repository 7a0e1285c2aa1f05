/*
 * Robolectric tests for the shop index screen, run against a stub merchant server that is started
 * once per class and reset before each test. Each test seeds the server's JSON state or the
 * device, starts the index activity through start(), drives it by clicking view ids, and then
 * asserts on views, toasts, dialogs, started intents or the server's state and log. Every click
 * idles the main looper, so posted UI work has run before anything is asserted. Work that waits on
 * the server is polled with waitFor until a condition holds.
 */
package com.brateria.icomm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brateria.icomm.common.application.ICommApplication;
import com.brateria.icomm.common.preferences.PrefsHelper;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.mer.login.activity.ICommLoginActivity;
import com.brateria.icomm.mer.ordermanager.fragment.OrderManagerFragment;
import com.brateria.icomm.mer.shopindex.activity.ICommShopIndexActivity;
import com.brateria.icomm.mer.shopindex.fragment.FeedbackFragment;
import com.brateria.icomm.mer.shopindex.fragment.MoreSettingFragment;
import com.brateria.icomm.mer.shopindex.fragment.ShopAnnouncementFragment;
import com.brateria.icomm.mer.shopindex.fragment.ShopManagerFragment;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.szs.launch.activity.ICommLaunchActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.MerchantServer;

import static com.brateria.icomm.AppTestSupport.nextStartedActivity;
import static com.brateria.icomm.AppTestSupport.waitFor;
import static com.brateria.icomm.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopIndexTest {

	/**
	 * Shared by every test in the class and created once in startServer; loggedIn resets it, so no
	 * test sees state left by another.
	 */
	private static MerchantServer server;

	/**
	 * Kept from the last start() so a test can drive the lifecycle itself, as the resume prompt
	 * test does with pause().resume().
	 */
	private ActivityController<ICommShopIndexActivity> controller;

	@BeforeClass
	public static void startServer() {
		server = AppTestSupport.server();
	}

	@Before
	public void loggedIn() {
		server.reset();
		// Runs after the reset so the login is stored again for each test.
		AppTestSupport.storedLogin();
	}

	/** Starts the shop index and waits for its header. */
	private ICommShopIndexActivity start() {
		controller = Robolectric.buildActivity(ICommShopIndexActivity.class).setup();
		final ICommShopIndexActivity activity = controller.get();
		// The shop name is only filled in after the server replies, so an empty or missing name
		// means the header has not loaded yet.
		waitFor("the header", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView name = (TextView) activity.findViewById(R.id.shopmanager_shopinfo_shopname_tv);
				return name != null && name.getText().length() > 0;
			}
		});
		return activity;
	}

	private static Fragment shown(final FragmentActivity activity, final String tag) {
		// Polls until a fragment with this tag exists and is resumed; a fragment that is added but
		// not yet resumed does not count.
		waitFor(tag, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
				return f != null && f.isResumed();
			}
		});
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static Fragment tab(ICommShopIndexActivity activity) {
		// Runs pending main-looper work first, so a tab switch from the last click has already
		// committed.
		shadowOf(Looper.getMainLooper()).idle();
		// The current tab is the child fragment tagged "shoporder" inside the "shopindex"
		// fragment; the test tells the tabs apart by its class.
		return shown(activity, "shopindex").getChildFragmentManager().findFragmentByTag("shoporder");
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling after the click runs the handlers and fragment transactions it posted, so the
		// caller can assert right away.
		shadowOf(Looper.getMainLooper()).idle();
	}


	private static Intent nextDial() {
		// Takes the next activity the app started; if nothing was started the call on the null
		// result throws and the test fails.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		return intent;
	}

	private static void add(String key, String json) {
		// Appends to an array that must already exist under the key; theTabsSwitch-style seeds
		// rely on the server's default arrays.
		server.state().getAsJsonArray(key).add(JsonParser.parseString(json));
	}

	private static JsonObject shop() {
		// The first seeded shop is the one the stored login belongs to in these tests, so editing
		// it changes what the app loads.
		return server.state().getAsJsonArray("shops").get(0).getAsJsonObject();
	}

	@Test
	public void theTabsSwitchBetweenShopAndOrderManager() {
		ICommShopIndexActivity activity = start();
		// The shop manager is the default tab; both radio buttons and the order-manager row of the
		// shop tab switch the child fragment.
		assertTrue(tab(activity) instanceof ShopManagerFragment);
		click(activity, R.id.ui_portal_second_radio_button);
		assertTrue(tab(activity) instanceof OrderManagerFragment);
		click(activity, R.id.ui_portal_first_radio_button);
		assertTrue(tab(activity) instanceof ShopManagerFragment);
		click(activity, R.id.shopmanager_order_manager_ll);
		assertTrue(tab(activity) instanceof OrderManagerFragment);
		// an order-state shortcut opens the list of that state
		click(activity, R.id.ui_portal_first_radio_button);
		// The waiting-refund shortcut opens the order manager already filtered to that state,
		// which the state label and the single seeded row confirm.
		click(activity, R.id.shopmanager_waiting_refund_rl);
		View orders = tab(activity).getView();
		assertEquals("退款中", ((TextView) orders.findViewById(R.id.ordermanager_state_tv)).getText().toString());
		final ListView list = (ListView) orders.findViewById(R.id.ordermanager_lv);
		waitFor("the refund orders", () -> OrderTest.rows(list) == 1);
		assertEquals("黄磊", OrderTest.text(OrderTest.row(list, 0), R.id.ordermanager_name_tv));
	}

	@Test
	public void aLocationFixOnTheIndexGoesIntoTheRequestHeadersCoordinates() {
		final ICommApplication app = AppTestSupport.storedLogin();
		// Clearing the latitude means the values checked below can only come from a new location
		// fix taken while the index runs.
		app.latitude = null;
		start();
		// Both coordinates must be set as strings from the same fix before the wait ends.
		waitFor("the fix", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "22.549256".equals(app.latitude) && "114.066078".equals(app.longitude);
			}
		});
	}

	@Test
	public void silentModeAndLowVolumePromptOnResume() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		ICommShopIndexActivity activity = start();
		// The silent ringer is checked as the activity resumes during setup, so the prompt is
		// already showing when start() returns.
		assertTrue(activity.dialog.isShowing());
		assertEquals("手机处于静音模式", activity.dialog.getModuleView().getText().toString());
		assertEquals("请打开手机铃声，以免错过新订单", activity.dialog.getMessageView().getText().toString());
		activity.dialog.getPositiveButton().performClick();
		assertFalse(activity.dialog.isShowing());

		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// One step below half the maximum media volume, with a normal ringer, makes the low-volume
		// prompt show instead of the silent-mode one.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2 - 1, 0);
		// Pausing and resuming repeats the check without building a new activity, so the same
		// dialog field is reused.
		controller.pause().resume();
		assertTrue(activity.dialog.isShowing());
		assertEquals("手机媒体音量过低", activity.dialog.getModuleView().getText().toString());
		assertEquals("知道了", activity.dialog.getPositiveButton().getText().toString());
	}

	@Test
	public void theHeaderShowsTodaysOrdersAndTheUnreadBadge() {
		// JsonObject.add replaces any seeded orders and messages with empty arrays, so only the
		// rows added below count.
		server.state().add("orders", new JsonArray());
		server.state().add("messages", new JsonArray());
		// Only merchant 20001 orders from today count: three orders give "3" today; the two with
		// status 4 give "2" deals; their amount is 2550×1 + 60000×2 = 122550, shown as ¥ 1,225.50.
		// The status-6, yesterday and other-merchant orders are left out.
		add("orders", "{merchantId:20001,status:4,daysAgo:0,products:[{salePrice:2550,num:1}]}");
		add("orders", "{merchantId:20001,status:4,daysAgo:0,products:[{salePrice:60000,num:2}]}");
		add("orders", "{merchantId:20001,status:6,daysAgo:0,products:[{salePrice:800,num:1}]}");
		add("orders", "{merchantId:20001,status:4,daysAgo:1,products:[{salePrice:900,num:1}]}");
		add("orders", "{merchantId:20002,status:4,daysAgo:0,products:[{salePrice:900,num:1}]}");
		// Two unread messages for merchant 20001 give the badge "2"; the read one and the other
		// merchant's are not counted.
		add("messages", "{merchantId:20001,read:false}");
		add("messages", "{merchantId:20001,read:false}");
		add("messages", "{merchantId:20001,read:true}");
		add("messages", "{merchantId:20002,read:false}");
		// Setting the shop type to "1" is what makes the special-shop mark visible in the header.
		shop().addProperty("type", "1");
		final ICommShopIndexActivity activity = start();
		assertEquals("福田便利店", ((TextView) activity.findViewById(R.id.shopmanager_shopinfo_shopname_tv)).getText().toString());
		assertEquals("0755-86001234", ((TextView) activity.findViewById(R.id.shopmanager_shopinfo_phone_tv)).getText().toString());
		// The count follows two non-breaking spaces after the label.
		assertEquals("今日订单\u00a0\u00a03", ((TextView) activity.findViewById(R.id.shopmanager_shopinfo_order_today_num_tv)).getText().toString());
		assertEquals("今日成交\u00a0\u00a02", ((TextView) activity.findViewById(R.id.shopmanager_shopinfo_order_back_today_num_tv)).getText().toString());
		assertEquals("¥ 1,225.50", ((TextView) activity.findViewById(R.id.shopmanager_shopinfo_todaydealamount_tv)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.shopmanager_shopinfo_special_shop_iv).getVisibility());
		final TextView badge = (TextView) activity.findViewById(R.id.shopmanager_message_count_tv);
		// The unread count arrives by its own request after the header, so the badge is polled
		// until it becomes visible.
		waitFor("the badge", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return badge.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("2", badge.getText().toString());
	}

	@Test
	public void theEntriesOpenTheirScreensThePhoneRowDialsAndTheTipShows() {
		ICommShopIndexActivity activity = start();
		click(activity, R.id.shopmanager_shopinfo_shop_announcement_rl);
		assertTrue(shown(activity, "shopannouncement") instanceof ShopAnnouncementFragment);
		// The opened screen replaces the index, so a fresh activity is started before the next
		// entry is tapped.
		activity = start();
		click(activity, R.id.shopmanager_more_setting_rl);
		assertTrue(shown(activity, "moresetting") instanceof MoreSettingFragment);

		activity = start();
		click(activity, R.id.shopinfo_phone_ll);
		assertEquals("拨打电话4008001234", ConfirmDialogHelper.currentDialog.getMessageView().getText().toString());
		// In these confirm dialogs the negative button carries the action, here dialing the number
		// shown in the message.
		ConfirmDialogHelper.currentDialog.getNegativeButton().performClick();
		assertEquals("tel:4008001234", nextDial().getDataString());

		// The question-mark tip shows a resource string in an info dialog with a single
		// acknowledge button.
		click(activity, R.id.shopmanager_shopinfo_wenhao_tv);
		assertEquals(activity.getString(R.string.shopmanager_StrikeAmountName_tips),
				ConfirmDialogHelper.currentDialog.getMessageView().getText().toString());
		assertEquals("知道了", ConfirmDialogHelper.currentDialog.getPositiveButton().getText().toString());
	}

	@Test
	public void theAnnouncementIsEditedAndTheNextOpeningShowsIt() {
		final ICommShopIndexActivity activity = start();
		click(activity, R.id.shopmanager_shopinfo_shop_announcement_rl);
		shown(activity, "shopannouncement");
		EditText content = (EditText) activity.findViewById(R.id.shopannouncement_content_et);
		assertEquals("本店新品上架，欢迎选购", content.getText().toString());
		// The announcement is read-only at first; the first submit tap only makes it editable, and
		// the second sends it.
		assertFalse(content.isEnabled());
		click(activity, R.id.shopannouncement_submit_btn);
		assertTrue(content.isEnabled());
		content.setText("周末全场八折");
		// Marks the end of the log before the submit, so the wait below only matches requests made
		// after it.
		final int logged = server.log().size();
		click(activity, R.id.shopannouncement_submit_btn);
		waitForToast("提交成功");
		assertEquals("周末全场八折", shop().get("notice").getAsString());

		waitFor("the header again", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Returning to the index reloads its header, and the unread-count reply is the
				// last step of that reload, so after it the index is ready to be tapped again.
				return server.logSince(logged).contains("reply /message/unreadCount 000000 success");
			}
		});
		// Runs any UI work the reload posted before the announcement row is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		click(activity, R.id.shopmanager_shopinfo_shop_announcement_rl);
		shown(activity, "shopannouncement");
		// The new text is read from a freshly opened announcement screen, which loads it again
		// from the shop.
		assertEquals("周末全场八折", ((EditText) activity.findViewById(R.id.shopannouncement_content_et)).getText().toString());
	}

	private static MoreSettingFragment openMoreSettings(ICommShopIndexActivity activity) {
		click(activity, R.id.shopmanager_more_setting_rl);
		return (MoreSettingFragment) shown(activity, "moresetting");
	}

	@Test
	public void moreSettingsShowsTheVersionAndDialsAContact() {
		ICommShopIndexActivity activity = start();
		openMoreSettings(activity);
		// The shown version has two spaces after the label and a "V" prefix.
		assertEquals("当前版本  V1.0.0", ((TextView) activity.findViewById(R.id.moresetting_version_tv)).getText().toString());

		click(activity, R.id.more_setting_contact_shangfu_rl);
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The third child of the popup's operation layout holds the contact number; tapping it
		// dials that number unchanged.
		ViewGroup items = (ViewGroup) sheet.getContentView().findViewById(R.id.ui_popup_window_operations_layout);
		assertEquals("075586001234", ((TextView) items.getChildAt(2)).getText().toString());
		items.getChildAt(2).performClick();
		assertEquals("tel:075586001234", nextDial().getDataString());
	}

	@Test
	public void logoutOpensLoginAndTheNextStartShowsLogin() {
		ICommShopIndexActivity activity = start();
		openMoreSettings(activity);
		click(activity, R.id.more_setting_logout_btn);
		nextStartedActivity(ICommLoginActivity.class);
		assertTrue(activity.isFinishing());
		// Logging out removes the access token on the server's merchant as well as opening the
		// login screen and finishing the index.
		assertFalse(server.state().getAsJsonArray("merchants").get(0).getAsJsonObject().has("accessToken"));

		// The stored version name matches the V1.0.0 shown in more settings before the launch
		// screen is started.
		PrefsHelper.setGndhVersionName(RuntimeEnvironment.getApplication(), "1.0.0");
		Robolectric.buildActivity(ICommLaunchActivity.class).setup();
		// The launch screen waits before moving on; one second of looper time covers that wait,
		// after which the missing token leads to login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		nextStartedActivity(ICommLoginActivity.class);
	}

	@Test
	public void feedbackIsSavedAndBackWithTextAsksFirst() {
		ICommShopIndexActivity activity = start();
		openMoreSettings(activity);
		click(activity, R.id.more_setting_feedback_rl);
		shown(activity, "feelback");
		((EditText) activity.findViewById(R.id.feelback_problem_advice_et)).setText("希望增加夜间配送");
		((EditText) activity.findViewById(R.id.feelback_contact_et)).setText("13800138000");
		click(activity, R.id.ui_navigation_bar_left_button);
		assertEquals("您还未提交意见反馈，确认退出？", ConfirmDialogHelper.currentDialog.getMessageView().getText().toString());
		// The positive button keeps the user on the feedback screen, so the typed text is still
		// there to submit.
		ConfirmDialogHelper.currentDialog.getPositiveButton().performClick();
		assertTrue(shown(activity, "feelback") instanceof FeedbackFragment);

		click(activity, R.id.ui_navigation_bar_right_button);
		waitForToast("提交成功");
		shown(activity, "moresetting");
		JsonObject kept = server.state().getAsJsonArray("feedback").get(0).getAsJsonObject();
		assertEquals("希望增加夜间配送", kept.get("content").getAsString());
		// The server log line joins merchant id, contact and content in this format, which the
		// assertion matches exactly.
		assertTrue(server.log().contains("feedback 20001 13800138000: 希望增加夜间配送"));
	}

	@Test
	public void feedbackFieldRules() {
		ICommShopIndexActivity activity = start();
		openMoreSettings(activity);
		click(activity, R.id.more_setting_feedback_rl);
		shown(activity, "feelback");
		EditText advice = (EditText) activity.findViewById(R.id.feelback_problem_advice_et);
		EditText contact = (EditText) activity.findViewById(R.id.feelback_contact_et);
		// Each row is advice, contact and the toast expected on submit. Padded short advice still
		// counts as too little; a ten-digit mobile, a short landline and an email without a domain
		// suffix are all rejected.
		String[][] cases = {
				{"", "13800138000", "您所输入的内容太少了，给我们多一些建议吧！"},
				{" 太慢了 ", "13800138000", "您所输入的内容太少了，给我们多一些建议吧！"},
				{"配送太慢了", "", "请输入联系方式"},
				{"配送太慢了", "1380013800", "请输入正确的联系电话、手机号或邮箱地址"},
				{"配送太慢了", "0755-123456", "请输入正确的联系电话、手机号或邮箱地址"},
				{"配送太慢了", "shop@example", "请输入正确的联系电话、手机号或邮箱地址"},
		};
		for (String[] c : cases) {
			advice.setText(c[0]);
			contact.setText(c[1]);
			click(activity, R.id.ui_navigation_bar_right_button);
			// The assertion message names the inputs, so a failing row can be told from the
			// others.
			assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
		}
		for (String ok : new String[] {"0755-86001234", "shop@example.com"}) {
			// Clearing toasts lets the second loop see its own success toast rather than the first
			// loop's identical one.
			ShadowToast.reset();
			contact.setText(ok);
			click(activity, R.id.ui_navigation_bar_right_button);
			waitForToast("提交成功");
			shown(activity, "moresetting");
			click(activity, R.id.more_setting_feedback_rl);
			shown(activity, "feelback");
			// A successful submit leaves the screen, so the reopened feedback fragment has new
			// views that must be looked up again.
			advice = (EditText) activity.findViewById(R.id.feelback_problem_advice_et);
			contact = (EditText) activity.findViewById(R.id.feelback_contact_et);
			advice.setText("配送太慢了");
		}
		// Only the two valid submissions reach the server; the rejected cases above stored
		// nothing.
		assertEquals(2, server.state().getAsJsonArray("feedback").size());
		click(activity, R.id.ui_navigation_bar_left_button);
		// With advice typed, back asks first, and the negative button leaves for more settings.
		ConfirmDialogHelper.currentDialog.getNegativeButton().performClick();
		shown(activity, "moresetting");
		click(activity, R.id.more_setting_feedback_rl);
		shown(activity, "feelback");
		// With both fields empty, back leaves at once without asking.
		click(activity, R.id.ui_navigation_bar_left_button);
		shown(activity, "moresetting");
	}
}
