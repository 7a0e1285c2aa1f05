/*
 * Robolectric tests that drive the merchant app's order screens against a shared stub server. They
 * cover today's order tab with its type and state filters, refresh and dial button, paging through
 * the more-items footer, the history list, keyword search, the order detail, and the shop
 * manager's shortcuts into the order tab. Each test shows the index activity after a stored login,
 * clicks views, and then polls with waitFor until the expected fragment or row count appears,
 * because loading is asynchronous. The static helpers find the tab fragment, count and build rows,
 * and read texts.
 */
package com.brateria.icomm;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brateria.icomm.common.widget.listview.UIListViewWithMoreInfo;
import com.brateria.icomm.mer.ordermanager.fragment.OrderDetailFragment;
import com.brateria.icomm.mer.ordermanager.fragment.OrderHistoryFragment;
import com.brateria.icomm.mer.ordermanager.fragment.OrderManagerFragment;
import com.brateria.icomm.mer.ordermanager.fragment.OrderSelectFragment;
import com.brateria.icomm.mer.shopindex.activity.ICommShopIndexActivity;
import com.brateria.icomm.mer.shopindex.fragment.ShopManagerFragment;
import com.brateria.icomm.mer.szs.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import stubserver.MerchantServer;

import static com.brateria.icomm.AppTestSupport.show;
import static com.brateria.icomm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * Shared by every test and reset only once for the whole class in startServer, not before each
	 * test.
	 */
	private static MerchantServer server;
	private ICommShopIndexActivity index;

	@BeforeClass
	public static void startServer() {
		server = AppTestSupport.server();
		server.reset();
	}

	@Before
	public void startIndex() {
		// The stored login is put in place before the index is shown, so the activity finds it
		// when it starts.
		AppTestSupport.storedLogin();
		index = show(ICommShopIndexActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ICommShopIndexActivity.class));
	}

	/** The fragment shown in the index's tab container. */
	static Fragment tab(ICommShopIndexActivity index) {
		// Goes down two levels: the activity's "shopindex" fragment, then that fragment's child
		// tagged "shoporder". If "shopindex" is not attached yet, this throws
		// NullPointerException.
		return index.getSupportFragmentManager().findFragmentByTag("shopindex").getChildFragmentManager()
				.findFragmentByTag("shoporder");
	}

	static int rows(ListView list) {
		// Counts data rows only. The adapter's count includes footer views such as the more-items
		// footer, so those are subtracted. A list with no adapter yet counts as 0; for example, 10
		// orders plus one footer give 11 - 1 = 10.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	static void waitRows(final ListView list, final int n) {
		// Waits for exactly n rows, so a list that loads too many rows also fails the wait.
		waitFor(n + " rows", () -> rows(list) == n);
	}

	static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter rather than reading an on-screen child, so it
		// works even where no layout pass has placed that row.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		// The id must name a TextView under view. A missing id throws NullPointerException, and
		// any other view type throws ClassCastException.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Opens a drop-down and picks an entry of the popup it shows. */
	private static void pick(View dropdown, int entry) {
		dropdown.performClick();
		// The click opens a PopupWindow, which Robolectric records on the application's shadow.
		// The entry is then found by its view id inside that popup's content.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(entry).performClick();
	}

	private UIListViewWithMoreInfo orderTab() {
		// Switches to the second bottom tab and waits until the container holds an
		// OrderManagerFragment whose view exists. It returns that fragment's list once the first
		// page of 10 rows has arrived.
		index.findViewById(R.id.ui_portal_second_radio_button).performClick();
		waitFor("the order tab", () -> tab(index) instanceof OrderManagerFragment && tab(index).getView() != null);
		UIListViewWithMoreInfo list = (UIListViewWithMoreInfo) tab(index).getView().findViewById(R.id.ordermanager_lv);
		waitRows(list, 10);
		return list;
	}

	@Test
	public void todaysOrdersShowWithTypeAndStateFiltersRefreshAndDial() {
		UIListViewWithMoreInfo list = orderTab();
		View first = row(list, 0);
		assertEquals("#13", text(first, R.id.ordermanager_no_tv));
		assertEquals("待收货", text(first, R.id.ordermanager_state_tv));
		assertEquals("朱琳", text(first, R.id.ordermanager_name_tv));
		// The row shows today's date plus a time, so the expected text is built from
		// LocalDate.now().
		assertEquals(LocalDate.now() + " 17:35", text(first, R.id.ordermanager_time_tv));
		assertEquals("¥36.30", text(first, R.id.ordermanager_money_tv));
		// The phone icon starts an ACTION_DIAL intent with a tel: URI instead of placing a call.
		// The intent is read from the activity's queue of started activities.
		first.findViewById(R.id.ordermanager_phone_iv).performClick();
		Intent dial = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13912345613", dial.getDataString());

		View page = tab(index).getView();
		// Type entry 1 narrows today's 10 orders to 3, and for this type the order number view is
		// hidden.
		pick(page.findViewById(R.id.ordermanager_type_rl), 1);
		waitRows(list, 3);
		assertEquals("到店", text(page, R.id.ordermanager_type_tv));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.ordermanager_no_tv).getVisibility());
		// State entry 7 applies on top of the type filter and leaves 1 row. Entry 6 then leaves no
		// rows, and the no-data layout appears in place of the list.
		pick(page.findViewById(R.id.ordermanager_state_rl), 7);
		waitRows(list, 1);
		assertEquals("杨帆", text(row(list, 0), R.id.ordermanager_name_tv));
		pick(page.findViewById(R.id.ordermanager_state_rl), 6);
		waitFor("the no-data view", () -> page.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);

		// The right image of the navigation bar refreshes the page: the 10 rows come back and both
		// filters return to their all-entries labels.
		index.findViewById(R.id.ui_navigation_bar_right_img).performClick();
		waitFor("the list again", () -> page.findViewById(R.id.ordermanager_hasdata_ll).getVisibility() == View.VISIBLE);
		waitRows(list, 10);
		assertEquals("全部订单类型", text(page, R.id.ordermanager_type_tv));
		assertEquals("全部", text(page, R.id.ordermanager_state_tv));
	}

	@Test
	public void loadMoreAddsPagesUntilTheTotal() {
		UIListViewWithMoreInfo list = orderTab();
		// One click on the footer loads the second page, taking 10 rows to the total of 13, and
		// the footer then switches to its no-more text.
		assertEquals("上拉加载更多", list.getMoreItemsView().getText().toString());
		list.getMoreItemsView().performClick();
		waitRows(list, 13);
		assertEquals("没有更多啦", list.getMoreItemsView().getText().toString());
		// Counts order requests in the server log before and after one more click. Equal counts
		// show that once the total is reached, the footer sends no further page request.
		long requests = server.log().stream().filter(l -> l.startsWith("request /order/")).count();
		list.getMoreItemsView().performClick();
		assertEquals(requests, server.log().stream().filter(l -> l.startsWith("request /order/")).count());
	}

	@Test
	public void historyShowsPastOrdersWithTheStateFilter() {
		orderTab();
		// The left navigation text opens the history as an activity-level fragment tagged
		// "orderhistory", outside the tab container.
		index.findViewById(R.id.ui_navigation_bar_left_tv).performClick();
		waitFor("the history", () -> index.getSupportFragmentManager().findFragmentByTag("orderhistory") != null
				&& index.getSupportFragmentManager().findFragmentByTag("orderhistory").getView() != null);
		Fragment history = index.getSupportFragmentManager().findFragmentByTag("orderhistory");
		assertTrue(history instanceof OrderHistoryFragment);
		ListView list = (ListView) history.getView().findViewById(R.id.orderhistory_lv);
		waitRows(list, 10);
		for (int i = 0; i < 10; i++) {
			// No row on the first page has a time that starts with today's date.
			assertFalse(text(row(list, i), R.id.ordermanager_time_tv).startsWith(LocalDate.now().toString()));
		}
		((UIListViewWithMoreInfo) list).getMoreItemsView().performClick();
		// One load-more brings the history to 12 rows, so position 11 is the last row; clicking it
		// opens that order's detail.
		waitRows(list, 12);
		list.performItemClick(null, 11, 11);
		detail(index, "6101000025");
		// Popping the detail rebuilds the history's view, so the wait looks for a list instance
		// different from the old one. The old reference must not be reused, and the new list
		// reloads only its first page of 10.
		index.getSupportFragmentManager().popBackStack();
		waitFor("the history again", () -> history.getView() != null
				&& history.getView().findViewById(R.id.orderhistory_lv) != list);
		ListView again = (ListView) history.getView().findViewById(R.id.orderhistory_lv);
		waitRows(again, 10);

		// State entry 6 of the history filter leaves 2 rows, and the first of them is in the
		// refunded state.
		pick(history.getView().findViewById(R.id.orderhistory_state_rl), 6);
		waitRows(again, 2);
		assertEquals("已退款", text(row(again, 0), R.id.ordermanager_state_tv));
		assertEquals("何勇", text(row(again, 0), R.id.ordermanager_name_tv));
	}

	@Test
	public void searchFindsByKeywordInPagesAndAnEmptyKeywordClears() {
		UIListViewWithMoreInfo today = orderTab();
		// Today's list is first loaded to all 13 rows; the final check then shows that coming back
		// from the search leaves the tab with 10 rows.
		today.getMoreItemsView().performClick();
		waitRows(today, 13);
		// Tapping the search field of the order tab opens an activity-level fragment tagged
		// "orderselect".
		tab(index).getView().findViewById(R.id.ordermanager_search_et).performClick();
		waitFor("the search", () -> index.getSupportFragmentManager().findFragmentByTag("orderselect") != null
				&& index.getSupportFragmentManager().findFragmentByTag("orderselect").getView() != null);
		Fragment search = index.getSupportFragmentManager().findFragmentByTag("orderselect");
		assertTrue(search instanceof OrderSelectFragment);
		View page = search.getView();
		TextView keyword = (TextView) page.findViewById(R.id.goods_manager_searchgood_et);
		UIListViewWithMoreInfo list = (UIListViewWithMoreInfo) page.findViewById(R.id.ordermanager_lv);
		// The partial phone number matches 13 orders, and the search pages them like the order
		// tab: 10 first, then 13 after load-more.
		keyword.setText("139123456");
		page.findViewById(R.id.goods_manager__search_btn).performClick();
		waitRows(list, 10);
		list.getMoreItemsView().performClick();
		waitRows(list, 13);
		// A new keyword replaces the earlier results instead of adding to them, which leaves a
		// single row.
		keyword.setText("刘洋");
		page.findViewById(R.id.goods_manager__search_btn).performClick();
		waitRows(list, 1);
		list.performItemClick(null, 0, 0);
		detail(index, "6101000003");
		index.getSupportFragmentManager().popBackStack();
		// After the detail is popped, the search's view is rebuilt, but its list still holds the
		// single earlier result.
		waitFor("the search again", () -> search.getView() != null && search.getView() != page);
		View back = search.getView();
		UIListViewWithMoreInfo found = (UIListViewWithMoreInfo) back.findViewById(R.id.ordermanager_lv);
		assertEquals(1, rows(found));
		assertEquals("13912345603", text(row(found, 0), R.id.ordermanager_phone_tv));
		((TextView) back.findViewById(R.id.goods_manager_searchgood_et)).setText("");
		// With an empty keyword the results clear at once, without any wait: 0 rows and the
		// no-data layout shown.
		back.findViewById(R.id.goods_manager__search_btn).performClick();
		assertEquals(0, rows(found));
		assertEquals(View.VISIBLE, back.findViewById(R.id.no_data_layout).getVisibility());

		// Popping the search returns to the order tab, which again shows its first page of 10
		// rows.
		index.getSupportFragmentManager().popBackStack();
		waitFor("today's orders again", () -> tab(index) instanceof OrderManagerFragment && tab(index).getView() != null);
		waitRows((ListView) tab(index).getView().findViewById(R.id.ordermanager_lv), 10);
	}

	@Test
	public void aRowOpensTheOrderDetail() {
		UIListViewWithMoreInfo list = orderTab();
		// Position 9 is the last row of the first page.
		list.performItemClick(null, 9, 9);
		View page = detail(index, "6101000004");
		assertEquals("陈静", text(page, R.id.orderdetails_online_name_tv));
		assertEquals(2, ((ListView) page.findViewById(R.id.orderdetails_menu_lv)).getAdapter().getCount());
		assertEquals("共3件", text(page, R.id.orderdetails_numcount_tv));
		assertEquals("¥41.60", text(page, R.id.orderdetails_moneycount_tv));
		assertEquals("¥5.00", text(page, R.id.orderdetails_deliverymoney_tv));
		ListView discounts = (ListView) page.findViewById(R.id.orderdetails_discount_lv);
		assertEquals("-¥4.16", text(row(discounts, 0), R.id.orderdetails_discount_money_tv));
		// The items total 41.60, the delivery fee adds 5.00, and the discount takes off 4.16 (10%
		// of 41.60), so the amount paid is 41.60 + 5.00 - 4.16 = 42.44.
		assertEquals("¥42.44", text(page, R.id.orderdetails_paymoney_tv));
		assertEquals(3, ((ListView) page.findViewById(R.id.orderdetails_result_lv)).getAdapter().getCount());
	}

	/** Waits for the order detail to show the order and returns its view. */
	static View detail(final ICommShopIndexActivity index, final String orderId) {
		// The wait matches the order id text, not only the fragment's presence, because a detail
		// for any order carries the same "orderdetails" tag.
		waitFor("the detail of " + orderId, () -> {
			Fragment f = index.getSupportFragmentManager().findFragmentByTag("orderdetails");
			return f instanceof OrderDetailFragment && f.getView() != null
					&& text(f.getView(), R.id.orderdetails_orderid_tv).equals("订单号：" + orderId);
		});
		return index.getSupportFragmentManager().findFragmentByTag("orderdetails").getView();
	}

	@Test
	public void theShopManagersOrderEntryAndTilesOpenTheOrderTab() {
		// The index opens on the shop manager. Its order entry switches the container to the order
		// tab and also checks the second bottom radio button.
		waitFor("the shop manager", () -> tab(index) instanceof ShopManagerFragment && tab(index).getView() != null);
		tab(index).getView().findViewById(R.id.shopmanager_order_manager_ll).performClick();
		waitFor("the order tab", () -> tab(index) instanceof OrderManagerFragment);
		assertTrue(((RadioButton) index.findViewById(R.id.ui_portal_second_radio_button)).isChecked());

		index.findViewById(R.id.ui_portal_first_radio_button).performClick();
		waitFor("the shop manager", () -> tab(index) instanceof ShopManagerFragment && tab(index).getView() != null);
		// The first radio button brings the shop manager back before its waiting-list tile is
		// clicked.
		tab(index).getView().findViewById(R.id.shopmanager_waiting_list_rl).performClick();
		waitFor("the order list", () -> tab(index) instanceof OrderManagerFragment && tab(index).getView() != null);
		// the tile's state filters the list
		assertEquals("待接单", text(tab(index).getView(), R.id.ordermanager_state_tv));
		waitRows((ListView) tab(index).getView().findViewById(R.id.ordermanager_lv), 3);
	}
}
