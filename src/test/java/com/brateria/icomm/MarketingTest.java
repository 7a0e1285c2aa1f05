/*
 * Drives the marketing-tool screens under Robolectric against a shared stub merchant server. It
 * covers the discount pay switch, the discount list, the new-discount form and its field checks,
 * and the red-packet tabs with their detail page. Each test seeds collections into the server's
 * JSON state and opens the screen from the shop manager. It then acts on views directly and
 * asserts on the views and on the server's state or request log. The server is reset before every
 * test, so seeded collections never carry over from one test to the next.
 */
package com.brateria.icomm;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.listview.UIListViewWithMoreInfo;
import com.brateria.icomm.mer.marketingtool.fragment.DiscountListFragment;
import com.brateria.icomm.mer.marketingtool.fragment.MarketingToolFragment;
import com.brateria.icomm.mer.marketingtool.fragment.RedPacketDetailFragment;
import com.brateria.icomm.mer.marketingtool.fragment.RedPacketFragment;
import com.brateria.icomm.mer.marketingtool.fragment.ShopDiscountFragment;
import com.brateria.icomm.mer.szs.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.MerchantServer;

import static com.brateria.icomm.AppTestSupport.waitFor;
import static com.brateria.icomm.AppTestSupport.waitForToast;
import static com.brateria.icomm.SummaryTest.openFromShopManager;
import static com.brateria.icomm.SummaryTest.shown;
import static com.brateria.icomm.SummaryTest.text;
import static com.brateria.icomm.SummaryTest.waitForReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketingTest {

	private static MerchantServer server;

	/**
	 * JUnit builds a fresh instance per test, so each test takes the date at its own start; every
	 * seeded range and expected date string is derived from it.
	 */
	private final LocalDate today = LocalDate.now();

	@BeforeClass
	public static void startServer() {
		server = AppTestSupport.server();
		server.reset();
	}

	@Before
	public void resetState() {
		server.reset();
	}

	/**
	 * Taps the marketing-tool row in the shop manager and hands back the MarketingToolFragment
	 * that SummaryTest.openFromShopManager finds shown for it.
	 */
	private static MarketingToolFragment openMarketingTool() {
		return openFromShopManager(R.id.shopmanager_shopinfo_marketing_tool_rl, MarketingToolFragment.class);
	}

	private static DiscountListFragment openDiscountList() {
		MarketingToolFragment tool = openMarketingTool();
		// The discount-list row opens the list inside the same activity, so the fragment is looked
		// up through the tool's activity.
		tool.getView().findViewById(R.id.marketingtools_discount_list_rl).performClick();
		return shown(tool.getActivity(), DiscountListFragment.class);
	}

	private static String shopSwitch() {
		// Reads the first shop's discountPaySwitch as a string, e.g. "1" once the switch has been
		// turned on; it needs a non-empty shops array, so it is only called before the first test
		// empties it.
		return server.state().getAsJsonArray("shops").get(0).getAsJsonObject().get("discountPaySwitch").getAsString();
	}


	/**
	 * Formats without zero padding, as the discount form shows dates: the 5th of March gives
	 * y-3-5, where LocalDate.toString, used by the list and the server, gives y-03-05.
	 */
	private static String date(LocalDate d) {
		return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
	}

	@Test
	public void thePaySwitchStaysTurnedWhenTheServerTurnsItAndTurnsBackWhenItFails() {
		MarketingToolFragment tool = openMarketingTool();
		CheckBox box = (CheckBox) tool.getView().findViewById(R.id.shopinfo_bussiness_state_cb);
		assertFalse(box.isChecked());

		box.performClick();
		waitForReply();
		assertTrue(box.isChecked());
		assertEquals("1", shopSwitch());
		// The request log is matched as one exact line, so both the field order and the merchant
		// id 20001 in the body take part in the match.
		assertTrue(server.log().contains("request /merchant/discount/paySwitch {\"merchantId\":20001,\"discountPaySwitch\":1}"));

		// JsonObject.add replaces an existing property, so this swaps the seeded shops for an
		// empty array and the next paySwitch request finds no shop.
		server.state().add("shops", new JsonArray());
		box.performClick();
		// Checked before waiting for the reply: the click toggles the box locally, before the
		// server has answered.
		assertFalse(box.isChecked());
		waitForReply();
		assertEquals("店铺不存在", ConfirmDialogHelper.currentDialog.getMessageView().getText().toString());
		// After the failure message the box is back to its state before the click.
		assertTrue(box.isChecked());
	}

	/**
	 * Builds one discount as the server stores it: type 0 and merchant 20001 are fixed, and both
	 * validity dates are ISO strings from LocalDate.toString.
	 */
	private JsonObject discount(long id, String name, String value, LocalDate start, LocalDate end) {
		JsonObject d = new JsonObject();
		d.addProperty("discountId", id);
		d.addProperty("merchantId", 20001);
		d.addProperty("type", 0);
		d.addProperty("name", name);
		d.addProperty("value1", value);
		d.addProperty("validStartTime", start.toString());
		d.addProperty("validEndTime", end.toString());
		return d;
	}

	@Test
	public void theDiscountListShowsEachStateAndALongPressDeletes() {
		JsonArray discounts = new JsonArray();
		// Seeded in the order ended, running, not started, with start dates 40 days ago, 2 days
		// ago and 20 days ahead.
		discounts.add(discount(1, "上月折扣", "0.85", today.minusDays(40), today.minusDays(10)));
		discounts.add(discount(2, "本周折扣", "0.9", today.minusDays(2), today.plusDays(5)));
		discounts.add(discount(3, "下月折扣", "0.8", today.plusDays(20), today.plusDays(50)));
		server.state().add("discounts", discounts);

		DiscountListFragment list = openDiscountList();
		final ListView rows = (ListView) list.getView().findViewById(R.id.lv_discount_list);
		waitFor("three discounts", () -> rows.getChildCount() == 3);
		// The rows are expected with the latest start first (future, current, past), the reverse
		// of the seeded order, each with its matching state icon.
		int[] icons = {R.drawable.no_start, R.drawable.now, R.drawable.end};
		String[] names = {"下月折扣", "本周折扣", "上月折扣"};
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], text(rows.getChildAt(i), R.id.discountlist_name_tv));
			ImageView state = (ImageView) rows.getChildAt(i).findViewById(R.id.discountlist_state_iv);
			// getCreatedFromResId tells which drawable resource the state image was loaded from,
			// so the icon is compared by resource id.
			assertEquals(icons[i], shadowOf(state.getDrawable()).getCreatedFromResId());
		}
		assertEquals("0.9", text(rows.getChildAt(1), R.id.discountlist_value_tv));
		assertEquals(today.minusDays(2).toString(), text(rows.getChildAt(1), R.id.discount_starttime_tv));

		// Calls the long-click listener directly on row 1, the running discount, with position and
		// id both 1.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
		assertEquals("您确定要删除这条折扣信息吗？", ConfirmDialogHelper.currentDialog.getMessageView().getText().toString());
		// In this dialog the negative button is the one that goes ahead with the deletion.
		ConfirmDialogHelper.currentDialog.getNegativeButton().performClick();
		waitForToast("删除成功");
		waitFor("two discounts", () -> rows.getChildCount() == 2);
		// With the running discount gone, the ended one moves up into row 1, and the server's
		// array drops from 3 to 2.
		assertEquals("上月折扣", text(rows.getChildAt(1), R.id.discountlist_name_tv));
		assertEquals(2, server.state().getAsJsonArray("discounts").size());
	}

	/**
	 * The navigation bar's right button on the list opens the new-discount form in the same
	 * activity.
	 */
	private static ShopDiscountFragment openNewDiscount(DiscountListFragment list) {
		list.getActivity().findViewById(R.id.ui_navigation_bar_right_button).performClick();
		return shown(list.getActivity(), ShopDiscountFragment.class);
	}

	@Test
	public void aNewDiscountIsSubmittedAndListed() {
		server.state().add("discounts", new JsonArray());
		DiscountListFragment list = openDiscountList();
		final View empty = list.getView().findViewById(R.id.no_data_layout);
		// With an empty discounts array the list shows its no-data layout rather than rows.
		waitFor("the empty list", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals("您还没有设置过折扣", text(empty, R.id.no_data_title_txt));

		View form = openNewDiscount(list).getView();
		// The form defaults to starting tomorrow and ending 31 days from today, both in the
		// unpadded format of date().
		assertEquals(date(today.plusDays(1)), text(form, R.id.marketingtool_shopdiscount_start_tv));
		assertEquals(date(today.plusDays(31)), text(form, R.id.marketingtool_shopdiscount_end_tv));
		((EditText) form.findViewById(R.id.shopdiscount_name_et)).setText("会员日折扣");
		((EditText) form.findViewById(R.id.shopdiscount_value_et)).setText("0.8");
		// Name and value are set just above; only the value's range and the default dates reach
		// the submit checks.
		form.findViewById(R.id.shopdiscount_btn).performClick();
		waitForToast("提交成功");

		// Looked up again after the submit rather than reusing list, so the assertions read
		// whichever list fragment is on screen then.
		DiscountListFragment shown = shown(list.getActivity(), DiscountListFragment.class);
		final ListView rows = (ListView) shown.getView().findViewById(R.id.lv_discount_list);
		waitFor("the new discount", () -> rows.getChildCount() == 1);
		assertEquals("会员日折扣", text(rows.getChildAt(0), R.id.discountlist_name_tv));
		assertEquals("0.8", text(rows.getChildAt(0), R.id.discountlist_value_tv));
		// The list shows the end date in ISO form, although the form showed it unpadded.
		assertEquals(today.plusDays(31).toString(), text(rows.getChildAt(0), R.id.discount_endtime_tv));
		JsonObject saved = server.state().getAsJsonArray("discounts").get(0).getAsJsonObject();
		assertEquals("0.8", saved.get("value1").getAsString());
		// The server stores the form's default start as tomorrow's ISO date.
		assertEquals(today.plusDays(1).toString(), saved.get("validStartTime").getAsString());
	}

	@Test
	public void theDiscountFormRefusesEachMissingOrWrongField() {
		// Taken from the reset state, which must already hold a discounts array; the last line
		// uses it to show that no rejected submit reached the server.
		int discounts = server.state().getAsJsonArray("discounts").size();
		View form = openNewDiscount(openDiscountList()).getView();
		EditText name = (EditText) form.findViewById(R.id.shopdiscount_name_et);
		EditText value = (EditText) form.findViewById(R.id.shopdiscount_value_et);
		View submit = form.findViewById(R.id.shopdiscount_btn);

		// With every field empty, the name is checked first, then the value, then its range, then
		// the dates; each failure only shows a toast.
		submit.performClick();
		assertEquals("额，您忘记填折扣名称了！", ShadowToast.getTextOfLatestToast());
		name.setText("会员日折扣");
		submit.performClick();
		assertEquals("额，您忘记填折扣值了！", ShadowToast.getTextOfLatestToast());
		// 1.5 is outside the accepted 0.1 to 0.99 range.
		value.setText("1.5");
		submit.performClick();
		assertEquals("请输入0.1-0.99范围内的折扣值！", ShadowToast.getTextOfLatestToast());
		value.setText("5.");
		// Deleting the 5 from "5." leaves a lone point in the box; it is let through as typed and
		// is refused only on submit, with the range toast.
		value.getText().delete(0, 1);
		assertEquals(".", value.getText().toString());
		submit.performClick();
		assertEquals("请输入0.1-0.99范围内的折扣值！", ShadowToast.getTextOfLatestToast());

		// the rate box takes no 0 before a whole part, typed as the keyboard types it
		value.setText("5.1");
		// The inserted 0 is refused by the box, so the text stays "5.1".
		value.getText().insert(0, new SpannableString("0"));
		assertEquals("5.1", value.getText().toString());

		value.setText("0.8");
		// The calendar icon opens a DatePickerDialog for the start date.
		form.findViewById(R.id.marketingtool_shopdiscount_start_iv).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate late = today.plusDays(40);
		// DatePicker months are zero-based, so March is passed as 2; hence the minus one.
		picker.updateDate(late.getYear(), late.getMonthValue() - 1, late.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The picker's result reaches the form through the main looper, which is idled so the
		// start field shows the new date before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(date(late), text(form, R.id.marketingtool_shopdiscount_start_tv));
		submit.performClick();
		// The start 40 days out now falls after the default end 31 days out, which the form
		// refuses.
		assertEquals("开始日期不得迟于结束日期！", ShadowToast.getTextOfLatestToast());
		assertEquals(discounts, server.state().getAsJsonArray("discounts").size());
	}

	/**
	 * Builds a red-packet activity for index i, with activity id 700 + i and batch id 8000 + i.
	 * The list renders the amounts 5000, 500 and 200 as 50.00, 5.00 and 2.00 yuan, as the
	 * running-row asserts show. The start time is midnight of the start day and the end time is
	 * 23:59:59 of the end day.
	 */
	private JsonObject activity(int i, LocalDate start, LocalDate end) {
		JsonObject a = new JsonObject();
		a.addProperty("merchantId", 20001);
		a.addProperty("activityId", 700 + i);
		a.addProperty("activityName", "满减活动" + i);
		a.addProperty("batchId", 8000 + i);
		a.addProperty("batchName", "满50减5元红包");
		a.addProperty("ruleParam", "5000");
		a.addProperty("giftcardAmt", 500);
		a.addProperty("settleAmt", 200);
		a.addProperty("display", 0);
		a.addProperty("activityStart", start + " 00:00:00");
		a.addProperty("activityEnd", end + " 23:59:59");
		return a;
	}

	/** The pager's pages from left to right. */
	private static ListView page(ViewPager pager, int position) {
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pages.add(pager.getChildAt(i));
		}
		// A ViewPager keeps its children in the order they were added, not by page, so sorting by
		// left edge maps position 0 to the leftmost page; this needs the pager laid out, which the
		// wait checks through its width.
		pages.sort(Comparator.comparingInt(View::getLeft));
		return (ListView) pages.get(position).findViewById(R.id.accountdetails_content_lv);
	}

	@Test
	public void redPacketsListByStateInTabsAndARunningOneShowsItsUse() {
		JsonArray activities = new JsonArray();
		// Eleven running activities, started between 1 and 11 days ago and all ending 30 days
		// ahead; index 11 has not started and index 12 ended yesterday.
		for (int i = 0; i < 11; i++) {
			activities.add(activity(i, today.minusDays(i + 1), today.plusDays(30)));
		}
		activities.add(activity(11, today.plusDays(10), today.plusDays(20)));
		activities.add(activity(12, today.minusDays(20), today.minusDays(1)));
		server.state().add("giftcardActivities", activities);
		JsonArray used = new JsonArray();
		// Twelve days of use for activity 0, from today back 11 days, using 1 to 12 packets. They
		// total 1 + 2 + … + 12 = 78, the count the detail page must show, and today's row shows 1.
		for (int i = 0; i < 12; i++) {
			JsonObject u = new JsonObject();
			u.addProperty("activityId", 700);
			u.addProperty("batchId", 8000);
			u.addProperty("date", today.minusDays(i).toString());
			u.addProperty("used", i + 1);
			used.add(u);
		}
		server.state().add("giftcardUsed", used);

		MarketingToolFragment tool = openMarketingTool();
		tool.getView().findViewById(R.id.marketingtools_redpacket_rl).performClick();
		View v = shown(tool.getActivity(), RedPacketFragment.class).getView();
		final ViewPager pager = (ViewPager) v.findViewById(R.id.content_pager);
		// The tab strip's first child holds the three tab labels, in the order running, not
		// started, ended.
		final ViewGroup tabs = (ViewGroup) ((ViewGroup) v.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals("进行中", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("已结束", ((TextView) tabs.getChildAt(2)).getText().toString());
		// Each adapter count includes the load-more row. The running page first holds 10 of its 11
		// activities plus that row, giving 11. The other two pages hold one activity plus that
		// row, giving 2 each.
		waitFor("the pages", () -> pager.getChildCount() == 3 && pager.getWidth() > 0 && page(pager, 0).getAdapter().getCount() == 11
				&& page(pager, 1).getAdapter().getCount() == 2 && page(pager, 2).getAdapter().getCount() == 2);
		final UIListViewWithMoreInfo running = (UIListViewWithMoreInfo) page(pager, 0);
		assertEquals("上拉加载更多", running.getMoreItemsView().getText().toString());
		// Loading more brings in the eleventh activity (11 + 1 = 12), after which no more remain.
		running.getMoreItemsView().performClick();
		waitFor("the eleventh activity", () -> running.getAdapter().getCount() == 12);
		assertEquals("没有更多啦", running.getMoreItemsView().getText().toString());

		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		// The selected tab's label is drawn in phone_blue.
		assertEquals(v.getResources().getColor(R.color.phone_blue), ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
		View notStarted = page(pager, 1).getChildAt(0);
		assertEquals("满减活动11", text(notStarted, R.id.redpacket_name_tv));
		// performItemClick returns false when no item click listener is set, so rows on the
		// not-started page don't open a detail.
		assertFalse(page(pager, 1).performItemClick(notStarted, 0, 0));
		tabs.getChildAt(2).performClick();
		assertEquals("满减活动12", text(page(pager, 2).getChildAt(0), R.id.redpacket_name_tv));

		// Row 0 of the running page is activity 0, the one that started yesterday.
		View first = running.getChildAt(0);
		assertEquals("满减活动0", text(first, R.id.redpacket_name_tv));
		assertEquals("满50.00元减5.00元", text(first, R.id.redpacket_money_tv));
		assertEquals("2.00元", text(first, R.id.redpacket_pay_money_tv));
		assertEquals(today.minusDays(1) + "至" + today.plusDays(30), text(first, R.id.redpacket_time_tv));
		// Clicking a running row opens its detail, which loads the usage seeded for activity 0 and
		// batch 8000.
		running.performItemClick(first, 0, 0);

		View detail = shown(tool.getActivity(), RedPacketDetailFragment.class).getView();
		waitForTextOf(detail, R.id.redpacket_number_tv, "78");
		assertEquals("满减活动0", text(detail, R.id.redpacket_name_tv));
		assertEquals("满50减5元红包", text(detail, R.id.redpacket_repacket_name_tv));
		final UIListViewWithMoreInfo days = (UIListViewWithMoreInfo) detail.findViewById(R.id.accountdetails_content_lv);
		// The first page of usage is 10 days plus the load-more row; after more it holds all 12
		// days plus the row, giving 13.
		waitFor("ten days", () -> days.getAdapter().getCount() == 11 && days.getChildCount() > 0);
		assertEquals(today.toString(), text(days.getChildAt(0), R.id.redpacket_list_item_date));
		assertEquals("1", text(days.getChildAt(0), R.id.redpacket_list_item_number));
		days.getMoreItemsView().performClick();
		waitFor("twelve days", () -> days.getAdapter().getCount() == 13);
		assertEquals("没有更多啦", days.getMoreItemsView().getText().toString());
	}

	private static void waitForTextOf(final View root, final int id, final String expected) {
		// Compares the whole text of the view with id under root against expected, and uses
		// expected as the wait's description.
		waitFor(expected, () -> expected.equals(text(root, id)));
	}
}
