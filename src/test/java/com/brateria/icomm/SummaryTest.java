/*
 * Tests the business summary screens against the stub merchant server, whose order list is
 * reseeded before each test. Each test logs in, opens the shop index and taps a shop manager
 * entry. It then uses waitFor until the fragment sits in the main container and its request's
 * waiting dialog has closed. After that, TextViews are read by id. One test pages the month
 * summary back and forth; the other opens a day's orders, expands one and loads the rest.
 */
package com.brateria.icomm;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brateria.icomm.common.widget.dialog.WaitingDialog;
import com.brateria.icomm.common.widget.listview.UIListViewWithMoreInfo;
import com.brateria.icomm.mer.businesssummary.fragment.AccountDetailsFragment;
import com.brateria.icomm.mer.businesssummary.fragment.BusinessSummaryFragment;
import com.brateria.icomm.mer.shopindex.activity.ICommShopIndexActivity;
import com.brateria.icomm.mer.szs.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubserver.MerchantServer;

import static com.brateria.icomm.AppTestSupport.show;
import static com.brateria.icomm.AppTestSupport.storedLogin;
import static com.brateria.icomm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

	/**
	 * Started once for the class and shared by every test; seedOrders resets it before adding the
	 * orders.
	 */
	private static MerchantServer server;

	/**
	 * Taken once per test instance, so every title, day row and seeded day rests on the same day.
	 */
	private final LocalDate today = LocalDate.now();

	@BeforeClass
	public static void startServer() {
		server = AppTestSupport.server();
	}

	/**
	 * Today: 12 orders of the merchant (one refunding, one refunded, the last paid partly with a red
	 * packet), a cancelled one and another merchant's; the 1st of last month: two orders.
	 */
	@Before
	public void seedOrders() {
		server.reset();
		JsonArray orders = new JsonArray();
		for (int i = 1; i <= 12; i++) {
			// Order 2 gets status 5 and order 3 gets status 6, the refunding and refunded ones;
			// all the others get 4. Amounts are in cents, so order i costs 10·i yuan. Order 12 is
			// the exception at 125.00: its 5.00 red packet leaves 120.00 paid, which keeps the
			// month's sum at 10+20+…+120.
			int status = i == 2 ? 5 : i == 3 ? 6 : 4;
			orders.add(order(20001, "D" + (100 + i), status, i == 12 ? 12500 : 1000 * i, 0, String.format("%02d:00", 8 + i)));
		}
		orders.get(11).getAsJsonObject().add("giftCards",
				JsonParser.parseString("[{\"batchName\":\"满50减5元红包\",\"giftcardAmt\":500}]"));
		// The cancelled order and merchant 20002's order are left out of the summary, so its count
		// stays 12.
		orders.add(order(20001, "D200", -1, 9900, 0, "10:00"));
		orders.add(order(20002, "D300", 4, 9900, 0, "10:00"));
		LocalDate lastMonth = today.withDayOfMonth(1).minusMonths(1);
		// daysAgo reaches back to the 1st of last month. For example, if today is the 15th and
		// last month had 30 days, it is 14 + 30 = 44. The two orders there make 25.50 + 10.00 =
		// 35.50 yuan.
		orders.add(order(20001, "D400", 4, 2550, today.toEpochDay() - lastMonth.toEpochDay(), "09:30"));
		orders.add(order(20001, "D401", 4, 1000, today.toEpochDay() - lastMonth.toEpochDay(), "11:30"));
		server.state().add("orders", orders);
	}

	/**
	 * The product's salePrice with num 1 carries the whole amount, and daysAgo is counted back
	 * from today.
	 */
	private static JsonObject order(long merchantId, String orderId, int status, long amount, long daysAgo, String time) {
		JsonObject o = new JsonObject();
		o.addProperty("merchantId", merchantId);
		o.addProperty("orderId", orderId);
		o.addProperty("status", status);
		o.add("products", JsonParser.parseString("[{\"salePrice\":" + amount + ",\"num\":1}]"));
		o.addProperty("daysAgo", daysAgo);
		o.addProperty("time", time);
		return o;
	}

	/** Starts the shop index logged in, touched as on a phone, and taps one of the shop manager's entries. */
	static <T extends Fragment> T openFromShopManager(int entryId, final Class<T> type) {
		storedLogin();
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		final FragmentActivity index = show(ICommShopIndexActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ICommShopIndexActivity.class));
		waitFor("the shop manager", () -> index.findViewById(entryId) != null);
		index.findViewById(entryId).performClick();
		return shown(index, type);
	}

	/** Waits until the last request's reply is handled (its waiting dialog closes first). */
	static void waitForReply() {
		// Only the latest dialog is looked at. The wait ends once that dialog is of another type
		// or no longer showing.
		waitFor("the reply", () -> !(ShadowDialog.getLatestDialog() instanceof WaitingDialog)
				|| !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Waits for the screen in the main container and the reply to its first request. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T shown(final FragmentActivity activity, final Class<T> type) {
		waitFor(type.getSimpleName(), () -> {
			// The fragment must be of the asked type and already have its view before the wait for
			// the reply starts.
			Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.ui_portal_main_layout);
			return type.isInstance(f) && f.getView() != null;
		});
		waitForReply();
		return (T) activity.getSupportFragmentManager().findFragmentById(R.id.ui_portal_main_layout);
	}

	static String text(View root, int id) {
		// findViewById answering null makes getText throw NullPointerException, and a view that is
		// not a TextView fails the cast.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(ListView list, int row, int id) {
		// getChildAt counts only the rows on screen, so row is relative to the first visible one.
		return text(list.getChildAt(row), id);
	}

	private static void waitForText(final View root, final int id, final String expected) {
		waitFor(expected, () -> expected.equals(text(root, id)));
	}

	private String title(LocalDate month) {
		return month.getYear() + "年" + month.getMonthValue() + "月";
	}

	@Test
	public void theSummaryShowsTheMonthsCountsADayARowAndStepsOverSixMonths() {
		BusinessSummaryFragment summary = openFromShopManager(R.id.shopmanager_business_summary_ll,
				BusinessSummaryFragment.class);
		View v = summary.getView();
		waitForText(v, R.id.businesssummary_order_num_tv, "12");
		assertEquals(title(today), text(v, R.id.select_month_date));
		assertEquals("2", text(v, R.id.businesssummary_order_back_num_tv));
		// 10+20+...+120 yuan, less the refunded order's 30
		assertEquals("¥ 750.00", text(v, R.id.businesssummary_order_Amount_tv));
		assertEquals(today.getMonthValue() + "月订单数", text(v, R.id.businesssummary_order_month_tv));
		ListView days = (ListView) v.findViewById(R.id.orderinfo_lv);
		// The adapter holds one item beyond the day rows, so a count of 2 means the single day
		// that has orders.
		assertEquals(1, days.getAdapter().getCount() - 1);
		assertEquals(String.format("%02d-%02d", today.getMonthValue(), today.getDayOfMonth()),
				text(days, 0, R.id.orderinfo_item_order_back_num));
		assertEquals("12/2", text(days, 0, R.id.orderinfo_item_accounting_period));
		assertEquals("¥ 750.00", text(days, 0, R.id.orderinfo_item_income));
		assertEquals(View.INVISIBLE, v.findViewById(R.id.select_month_next_month).getVisibility());

		// minusMonths clamps the day to the end of a shorter month, for example the 31st becomes
		// the 30th. So this is always last month.
		LocalDate lastMonth = today.minusMonths(1);
		assertEquals(lastMonth.getMonthValue() + "月", text(v, R.id.select_month_before_month));
		v.findViewById(R.id.select_month_before_month).performClick();
		waitForText(v, R.id.businesssummary_order_num_tv, "2");
		assertEquals(title(lastMonth), text(v, R.id.select_month_date));
		assertEquals("¥ 35.50", text(v, R.id.businesssummary_order_Amount_tv));
		assertEquals(String.format("%02d-01", lastMonth.getMonthValue()), text(days, 0, R.id.orderinfo_item_order_back_num));
		assertEquals(View.VISIBLE, v.findViewById(R.id.select_month_next_month).getVisibility());

		// Steps back to five months before today, six months in all. No orders were seeded there,
		// and the back button hides because that month is the last one allowed.
		for (int i = 2; i <= 5; i++) {
			v.findViewById(R.id.select_month_before_month).performClick();
			waitForReply();
			assertEquals(title(today.minusMonths(i)), text(v, R.id.select_month_date));
		}
		assertEquals("0", text(v, R.id.businesssummary_order_num_tv));
		assertEquals(View.VISIBLE, v.findViewById(R.id.no_data_layout).getVisibility());
		assertEquals(View.GONE, days.getVisibility());
		assertEquals(View.INVISIBLE, v.findViewById(R.id.select_month_before_month).getVisibility());

		v.findViewById(R.id.select_month_next_month).performClick();
		waitForReply();
		assertEquals(title(today.minusMonths(4)), text(v, R.id.select_month_date));
		assertEquals(View.VISIBLE, v.findViewById(R.id.select_month_before_month).getVisibility());
	}

	/** Scrolls the list to a row and answers its view. */
	private static View row(ListView list, int position) {
		// setSelection only asks for a scroll and the layout runs later. So the code waits for the
		// row to be visible before indexing the children from the first visible position.
		list.setSelection(position);
		waitFor("row " + position, () -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void aDayShowsItsOrdersWithTheirSettlementAndLoadsMore() {
		BusinessSummaryFragment summary = openFromShopManager(R.id.shopmanager_business_summary_ll,
				BusinessSummaryFragment.class);
		final ListView days = (ListView) summary.getView().findViewById(R.id.orderinfo_lv);
		// Count 2 is one day row plus the extra item. The child check makes sure the row's view
		// exists before it is clicked.
		waitFor("the day rows", () -> days.getAdapter().getCount() == 2 && days.getChildCount() > 0);
		days.performItemClick(days.getChildAt(0), 0, 0);

		AccountDetailsFragment details = shown(summary.getActivity(), AccountDetailsFragment.class);
		View v = details.getView();
		waitForText(v, R.id.day_order_num_tv, "共12笔");
		assertEquals(String.format("%02d月%02d日账单明细", today.getMonthValue(), today.getDayOfMonth()),
				text(v, R.id.day_order_date_tv));
		final UIListViewWithMoreInfo list = (UIListViewWithMoreInfo) v.findViewById(R.id.accountdetails_content_lv);
		// Eleven items are ten orders plus the more item, so orders load ten at a time; 13 after
		// loading more is all twelve.
		waitFor("ten orders", () -> list.getAdapter().getCount() == 11 && list.getChildCount() > 0);
		assertEquals("上拉加载更多", list.getMoreItemsView().getText().toString());
		// newest first: the day's last order, paid at 20:00, partly with a red packet
		View last = list.getChildAt(0);
		assertEquals("订单号 D112", text(last, R.id.accountdetails_order_no_tv));
		// Order 12's seeded time is 8 + 12 = 20:00, shown with seconds added.
		assertEquals(today + " 20:00:00 在线支付", text(last, R.id.accountdetails_order_pay_time_tv));
		assertEquals("¥120.00", text(last, R.id.accountdetails_order_money_tv));
		// The settlement is the whole 125.00, red packet included, against the 120.00 paid.
		assertEquals("¥125.00", text(last, R.id.accountdetails_settle_amount_tv));

		ImageView arrow = (ImageView) last.findViewById(R.id.businessummary_expand_iv);
		ViewGroup lines = (ViewGroup) last.findViewById(R.id.child_layout);
		// The arrow's tag holds the id of the drawable it shows, which is how its state is read.
		assertEquals(R.drawable.ui_down_tu, arrow.getTag());
		arrow.performClick();
		assertEquals(R.drawable.ui_up_tu, arrow.getTag());
		assertEquals(View.VISIBLE, lines.getVisibility());
		assertEquals("实付金额", text(lines.getChildAt(0), R.id.child_text1));
		assertEquals("¥120.00", text(lines.getChildAt(0), R.id.child_text2));
		assertEquals("满50减5元红包 平台补贴金额", text(lines.getChildAt(1), R.id.child_text1));
		assertEquals("¥5.00", text(lines.getChildAt(1), R.id.child_text2));

		list.getMoreItemsView().performClick();
		waitFor("twelve orders", () -> list.getAdapter().getCount() == 13);
		assertEquals("没有更多啦", list.getMoreItemsView().getText().toString());
		// the rows are bound again: the first one's view closes its lines, and its arrow says so
		waitFor("the rows bound again", () -> lines.getVisibility() == View.GONE);
		assertEquals(R.drawable.ui_down_tu, arrow.getTag());
		// Newest first, row 9 is order 3, the refunded one, and it settles to nothing.
		assertEquals("已退款", text(row(list, 9), R.id.accountdetails_order_status_tv));
		assertEquals("¥0.00", text(row(list, 9), R.id.accountdetails_settle_amount_tv));
		assertEquals("订单号 D101", text(row(list, 11), R.id.accountdetails_order_no_tv));
	}
}
