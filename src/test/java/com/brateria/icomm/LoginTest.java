/*
 * Drives the merchant app's login flow under Robolectric against a stub merchant server, from the
 * launcher through the login screen to the shop index and back out on logout. Each test launches
 * through start, types into fields and clicks views, then checks toasts, dialogs, started
 * activities and the application's login state. The server is obtained once for the class and
 * reset before each test, and logStart marks where the current test's log lines begin, so logged
 * and getCode see only this test's traffic. Idling the main looper advances simulated time for the
 * launch delay and the SMS countdown.
 */
package com.brateria.icomm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brateria.android.toolkit.util.data.HttpResult;
import com.brateria.icomm.common.application.ICommApplication;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.preferences.PrefsHelper;
import com.brateria.icomm.common.widget.button.UIButtonSmsCountDown;
import com.brateria.icomm.common.widget.dialog.DefaultConfirmDialog;
import com.brateria.icomm.mer.login.activity.ICommLoginActivity;
import com.brateria.icomm.mer.openshopfor.address.ShopRegisterFragment;
import com.brateria.icomm.mer.shopindex.activity.ICommShopIndexActivity;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.szs.launch.activity.ICommLaunchActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.MerchantServer;

import static com.brateria.icomm.AppTestSupport.nextStartedActivity;
import static com.brateria.icomm.AppTestSupport.show;
import static com.brateria.icomm.AppTestSupport.storedLogin;
import static com.brateria.icomm.AppTestSupport.waitFor;
import static com.brateria.icomm.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Eleven digits, so it passes the format checks that the shorter and the 12-prefixed numbers
	 * fail, and getCode matches SMS log lines by it.
	 */
	private static final String PHONE = "13800138000";

	/**
	 * Shared by every test in the class; isolation between tests comes from reset in
	 * helpAlreadySeen, not from a new server.
	 */
	private static MerchantServer server;

	/**
	 * Refetched before each test; its loggedIn and userInfo fields are what the login and logout
	 * tests assert on.
	 */
	private ICommApplication app;
	/** The server's log lines before this test, from other tests. */
	private static int logStart;

	@BeforeClass
	public static void startServer() {
		server = AppTestSupport.server();
	}

	@Before
	public void helpAlreadySeen() {
		server.reset();
		// Taken after the reset, so logged ignores whatever the log still holds from earlier
		// tests.
		logStart = server.log().size();
		app = (ICommApplication) RuntimeEnvironment.getApplication();
		// Sets the same stored version name before every test, so each launch starts from the same
		// preference state.
		PrefsHelper.setGndhVersionName(app, "1.0.0");
	}

	/** Starts the app from its launcher, as a user would, and waits for the next screen. */
	private static <T extends Activity> T start(Class<T> next) {
		// setup creates, starts and resumes the launcher; idleFor then moves the main looper's
		// clock one second so delayed work the launcher posted runs before its started intent is
		// read.
		Robolectric.buildActivity(ICommLaunchActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Takes the intent the launcher issued for the expected class and hands it to show, which
		// returns the built activity of type T.
		return show(next, nextStartedActivity(next));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}


	private static DefaultConfirmDialog waitForDialog(final String message) {
		// Polls until the latest dialog is a showing DefaultConfirmDialog whose message equals the
		// given text, then returns it so the caller can press its button.
		waitFor("dialog " + message, () -> ShadowDialog.getLatestDialog() instanceof DefaultConfirmDialog
				&& ShadowDialog.getLatestDialog().isShowing()
				&& message.equals(((DefaultConfirmDialog) ShadowDialog.getLatestDialog()).getMessageView().getText().toString()));
		return (DefaultConfirmDialog) ShadowDialog.getLatestDialog();
	}

	private static boolean logged(String prefix) {
		// Reads only lines after logStart, so earlier tests' requests cannot make this true; an
		// empty range returns false.
		for (String line : server.logSince(logStart)) {
			if (line.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/** Taps "get code" and reads the code the server "sent" from its log. */
	private static String getCode(ICommLoginActivity login) {
		// Counted before the click so a code left in the log by an earlier request is never
		// returned.
		final int before = server.log().size();
		// One-element array because the lambda cannot assign a local variable; it writes the code
		// here.
		final String[] code = new String[1];
		login.findViewById(R.id.login_get_smscode_button).performClick();
		waitFor("the SMS", () -> {
			for (String line : server.logSince(before)) {
				// Takes the last space-separated token of each matching line, so a line ending "
				// 123456" yields 123456; if several lines match, the last one wins.
				if (line.startsWith("sms " + PHONE + " 6 ")) {
					code[0] = line.substring(line.lastIndexOf(' ') + 1);
				}
			}
			return code[0] != null;
		});
		return code[0];
	}

	@Test
	public void theLoginScreenShowsItsFieldsAndOpenShopOpensTheForm() {
		ICommLoginActivity login = start(ICommLoginActivity.class);
		assertEquals("", ((EditText) login.findViewById(R.id.login_portal_phone_et)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.login_portal_code_et)).getText().toString());
		assertEquals("获取验证码", ((UIButtonSmsCountDown) login.findViewById(R.id.login_get_smscode_button)).getText().toString());
		assertTrue(((CheckBox) login.findViewById(R.id.login_portal_remember_phone_chk)).isChecked());
		assertEquals("登录", ((Button) login.findViewById(R.id.login_portal_btn)).getText().toString());
		assertTrue(((TextView) login.findViewById(R.id.login_portal_contact_shop_tv)).getText().length() > 0);

		Button openShop = (Button) login.findViewById(R.id.ui_navigation_bar_right_button);
		assertEquals("我要开店", openShop.getText().toString());
		openShop.performClick();
		// Idling lets the fragment transaction commit before the lookup; the tag is matched
		// exactly as spelled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.getSupportFragmentManager().findFragmentByTag("penShopFor") instanceof ShopRegisterFragment);
	}

	@Test
	public void getCodeSendsAnSmsAndTheButtonCountsDown() {
		ICommLoginActivity login = start(ICommLoginActivity.class);
		type(login, R.id.login_portal_phone_et, PHONE);
		getCode(login);
		waitForToast("验证码已发送至手机138****8000，请注意查收");
		UIButtonSmsCountDown button = (UIButtonSmsCountDown) login.findViewById(R.id.login_get_smscode_button);
		// The countdown starts as soon as getCode has seen the SMS, so the button is already
		// disabled at its first label.
		assertFalse(button.isEnabled());
		assertEquals("60秒后重新获取", button.getText().toString());

		// Thirty simulated seconds move the label from 60 to 30; another 31 make 61 in total, past
		// the end of the countdown, so the button is enabled with its original label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("30秒后重新获取", button.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(button.isEnabled());
		assertEquals("获取验证码", button.getText().toString());
	}

	@Test
	public void phoneAndCodeAreCheckedBeforeAnyRequest() {
		ICommLoginActivity login = start(ICommLoginActivity.class);
		// Each row is phone, code and expected toast; the toast is read right after the click, so
		// validation must run synchronously.
		String[][] cases = {
				{"", "123456", "请输入手机号码"},
				{"1380013800", "123456", "请输入正确的手机号码"},
				{"12000000000", "123456", "请输入正确的手机号码"},
				{PHONE, "", "请输入验证码"}};
		for (String[] c : cases) {
			type(login, R.id.login_portal_phone_et, c[0]);
			type(login, R.id.login_portal_code_et, c[1]);
			login.findViewById(R.id.login_portal_btn).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		type(login, R.id.login_portal_phone_et, "12000000000");
		login.findViewById(R.id.login_get_smscode_button).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// Flushes any posted work first, so a request queued by the clicks above would already
		// appear in the log.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(logged("request /captcha") || logged("request /merchant/auth/login"));
	}

	@Test
	public void loginKeepsTheUserAndOpensTheShopIndexAndAWrongCodeShowsTheServersMessage() {
		ICommLoginActivity login = start(ICommLoginActivity.class);
		type(login, R.id.login_portal_phone_et, PHONE);
		// A wrong code; the test expects the server's message in a confirm dialog, dismissed
		// before the real code is tried.
		type(login, R.id.login_portal_code_et, "000000");
		login.findViewById(R.id.login_portal_btn).performClick();
		waitForDialog("验证码错误").getPositiveButton().performClick();

		type(login, R.id.login_portal_code_et, getCode(login));
		login.findViewById(R.id.login_portal_btn).performClick();
		nextStartedActivity(ICommShopIndexActivity.class);
		assertTrue(login.isFinishing());
		// The first stored merchant on the server holds the token it issued at this login.
		JsonObject merchant = server.state().getAsJsonArray("merchants").get(0).getAsJsonObject();
		assertTrue(app.loggedIn);
		assertEquals(Long.valueOf(10001), app.userInfo.getUserId());
		assertEquals(Long.valueOf(20001), app.userInfo.getMerchantId());
		assertEquals(merchant.get("accessToken").getAsString(), app.userInfo.getAccessToken());
		// Guards against the app keeping some fixed token instead of the one the server replied
		// with.
		assertFalse("token-10001".equals(app.userInfo.getAccessToken()));
		// loadUserInfo must return the same token as the in-memory userInfo.
		assertEquals(app.userInfo.getAccessToken(), app.loadUserInfo().getAccessToken());
	}

	@Test
	public void theRememberedPhoneIsPrefilledNextTimeAndAnUncheckedOneIsNot() {
		ICommLoginActivity login = start(ICommLoginActivity.class);
		type(login, R.id.login_portal_phone_et, PHONE);
		type(login, R.id.login_portal_code_et, "000000");
		// No wait is needed for the reply: the phone is expected to be remembered even though this
		// code is wrong.
		login.findViewById(R.id.login_portal_btn).performClick();
		login = start(ICommLoginActivity.class);
		assertEquals(PHONE, ((EditText) login.findViewById(R.id.login_portal_phone_et)).getText().toString());

		((CheckBox) login.findViewById(R.id.login_portal_remember_phone_chk)).setChecked(false);
		type(login, R.id.login_portal_code_et, "000000");
		login.findViewById(R.id.login_portal_btn).performClick();
		login = start(ICommLoginActivity.class);
		assertEquals("", ((EditText) login.findViewById(R.id.login_portal_phone_et)).getText().toString());
		assertFalse(((CheckBox) login.findViewById(R.id.login_portal_remember_phone_chk)).isChecked());
	}

	@Test
	public void contactListsTheServicePhonesAndAChoiceOpensTheDialer() {
		ICommLoginActivity login = start(ICommLoginActivity.class);
		login.findViewById(R.id.login_portal_contact_shop_tv).performClick();
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		// The button with id 1, named second here, must carry this number; clicking it closes the
		// sheet and starts a dial intent with a tel: URI.
		Button second = (Button) sheet.getContentView().findViewById(1);
		assertEquals("075586001234", second.getText().toString());
		second.performClick();
		assertFalse(sheet.isShowing());
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:075586001234", dial.getDataString());
	}

	@Test
	public void aStoredLoginGoesFromTheLauncherStraightToTheShopIndex() {
		// With a stored login the launcher must open the shop index directly; start fails if the
		// next started activity is another one.
		storedLogin();
		start(ICommShopIndexActivity.class);
	}

	@Test
	public void aStaleTokenLogsOutClosesOpenDialogsAndTheNextStartShowsLogin() {
		storedLogin();
		ICommShopIndexActivity index = show(ICommShopIndexActivity.class, new Intent());
		// Waits for the header reply so the index has loaded with the stored token before the
		// server's token is replaced.
		waitFor("the shop header", () -> logged("reply /merchant/index/top"));
		// another device logged in: the server holds a newer token
		server.state().getAsJsonArray("merchants").get(0).getAsJsonObject().addProperty("accessToken", "token-other");
		// Captured now so the test can check afterwards that logging out dismissed it.
		Dialog ring = index.dialog;
		assertTrue(ring.isShowing());
		index.findViewById(R.id.shopmanager_more_setting_rl).performClick();
		// Idling lets the settings view appear before its logout button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		index.findViewById(R.id.more_setting_logout_btn).performClick();

		nextStartedActivity(ICommLoginActivity.class);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(index.isFinishing());
		assertFalse(ring.isShowing());
		assertFalse(app.loggedIn);
		// Logout must also clear the saved user info to an empty string, not just the loggedIn
		// flag.
		assertEquals("", PrefsHelper.getLoginUserInfo(app));
		// The next launch must now land on the login screen.
		start(ICommLoginActivity.class);
	}

	@Test
	public void aBlockedAccountShowsTheServersMessageThenLogsOut() {
		storedLogin();
		ICommShopIndexActivity index = show(ICommShopIndexActivity.class, new Intent());
		// Builds a failed reply by hand instead of asking the server: a BaseHandler bound to the
		// shop index fragment gets a message whose what is the header request id and whose object
		// is a result with success false, code 202001 and a message.
		BaseHandler handler = new BaseHandler(index.getSupportFragmentManager().findFragmentByTag("shopindex"));
		HttpResult reply = new HttpResult(ApiRequest2.REQUEST_SHOP_INDEX_TOP, handler);
		reply.success = false;
		reply.code = "202001";
		reply.result = "您的账号已被冻结，请联系商服";
		handler.sendMessage(Message.obtain(handler, ApiRequest2.REQUEST_SHOP_INDEX_TOP, reply));

		waitForDialog("您的账号已被冻结，请联系商服").getPositiveButton().performClick();
		nextStartedActivity(ICommLoginActivity.class);
		assertTrue(index.isFinishing());
		assertFalse(app.loggedIn);
	}

	@Test
	public void backOnTheFirstScreenAsksOnceThenCloses() {
		ICommLoginActivity login = start(ICommLoginActivity.class);
		// The first back press only shows the toast; the second, sent with no simulated time in
		// between, finishes the activity.
		login.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		login.onBackPressed();
		assertTrue(login.isFinishing());
	}
}
