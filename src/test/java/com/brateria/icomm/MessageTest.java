/*
 * Drives the message center reached from the shop index's shop-manager tab. A trade message is
 * marked read and opens its order, audit notices show their time, result and reason and can dial
 * out, and a long press deletes a message after a confirm. Before each test the server is reset, a
 * stored login is set, the index is shown and the first ten rows of the message list are awaited.
 * Fragments are found by their tags "message" and "auditnotice", and read or deleted states are
 * checked in the server's messages array.
 */
package com.brateria.icomm;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.mer.messagecenter.fragment.AuditNoticeFragment;
import com.brateria.icomm.mer.messagecenter.fragment.MessageCenterFragment;
import com.brateria.icomm.mer.shopindex.activity.ICommShopIndexActivity;
import com.brateria.icomm.mer.shopindex.fragment.ShopManagerFragment;
import com.brateria.icomm.mer.szs.R;
import com.google.gson.JsonElement;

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
import static com.brateria.icomm.OrderTest.row;
import static com.brateria.icomm.OrderTest.tab;
import static com.brateria.icomm.OrderTest.text;
import static com.brateria.icomm.OrderTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	private static MerchantServer server;
	private ICommShopIndexActivity index;
	private ListView list;

	@BeforeClass
	public static void startServer() {
		server = AppTestSupport.server();
	}

	/** Logs in, opens the index and its shop manager's message entry. */
	@Before
	public void openMessageCenter() {
		server.reset();
		AppTestSupport.storedLogin();
		index = show(ICommShopIndexActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ICommShopIndexActivity.class));
		// The index may still be building its tabs, so the wait needs both the shop-manager
		// fragment and its view.
		waitFor("the shop manager", () -> tab(index) instanceof ShopManagerFragment && tab(index).getView() != null);
		tab(index).getView().findViewById(R.id.shopmanager_shopinfo_message_center_rl).performClick();
		waitFor("the message center", () -> shown("message") instanceof MessageCenterFragment);
		list = (ListView) shown("message").getView().findViewById(R.id.message_lv);
		// Every test starts from a list showing ten rows.
		waitRows(list, 10);
	}

	private Fragment shown(String tag) {
		// Returns the fragment only once it has a view, so an absent fragment or one not yet
		// created both read as null, which the wait conditions rely on.
		Fragment f = index.getSupportFragmentManager().findFragmentByTag(tag);
		return f != null && f.getView() != null ? f : null;
	}

	private static boolean dot(ListView list, int position) {
		// True while the row's unread dot is visible.
		return row(list, position).findViewById(R.id.message_isread_img).getVisibility() == View.VISIBLE;
	}

	/**
	 * Looks the message up by id in the server's state. A missing id fails the test with an
	 * AssertionError rather than reading as unread.
	 */
	private static boolean read(int id) {
		for (JsonElement e : server.state().getAsJsonArray("messages")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject().get("read").getAsBoolean();
			}
		}
		throw new AssertionError("no message " + id);
	}

	@Test
	public void aTapOnATradeMessageMarksItReadAndOpensItsOrder() {
		assertEquals("您有一笔新订单 6101000013，请及时处理", text(row(list, 0), R.id.message_title_tv));
		// Row 0 starts unread and row 3 starts already read.
		assertTrue(dot(list, 0));
		assertFalse(dot(list, 3));
		// A null view is passed because the click is expected to act on the position alone.
		list.performItemClick(null, 0, 0);
		OrderTest.detail(index, "6101000013");
		// The server now records message 1 as read.
		assertTrue(read(1));

		index.getSupportFragmentManager().popBackStack();
		waitFor("the list again", () -> shown("message") != null);
		// Looked up again from the message fragment's current view after the pop, instead of
		// reusing the list field.
		ListView again = (ListView) shown("message").getView().findViewById(R.id.message_lv);
		waitRows(again, 10);
		// The reloaded list shows row 0 without its unread dot.
		assertFalse(dot(again, 0));
	}

	@Test
	public void anAuditNoticeShowsTimeContentResultAndReasonAndItsImageDials() {
		// Row 2 is a rejected audit notice, shown with today's date at 10:02 and a reason block.
		list.performItemClick(null, 2, 2);
		waitFor("the audit notice", () -> shown("auditnotice") instanceof AuditNoticeFragment);
		View page = shown("auditnotice").getView();
		assertEquals(LocalDate.now() + " 10:02", text(page, R.id.message_tradingremind_date_tv));
		assertEquals("审核未通过", text(page, R.id.message_tradingremind_results_tv));
		assertEquals(View.VISIBLE, page.findViewById(R.id.message_auditnotice_why_ll).getVisibility());
		assertEquals("公告含有未经核实的优惠信息，请修改后重新提交", text(page, R.id.message_tradingremind_reason_tv));

		index.findViewById(R.id.ui_navigation_bar_right_img).performClick();
		// In this dialog the negative button places the call, which starts an ACTION_DIAL
		// activity.
		ConfirmDialogHelper.currentDialog.getNegativeButton().performClick();
		Intent dial = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());

		index.getSupportFragmentManager().popBackStack();
		waitFor("the list again", () -> shown("message") != null && shown("auditnotice") == null);
		ListView again = (ListView) shown("message").getView().findViewById(R.id.message_lv);
		waitRows(again, 10);
		// Row 6 is an approved notice, whose reason block is GONE.
		again.performItemClick(null, 6, 6);
		waitFor("the audit notice", () -> shown("auditnotice") instanceof AuditNoticeFragment);
		assertEquals("审核通过", text(shown("auditnotice").getView(), R.id.message_tradingremind_results_tv));
		assertEquals(View.GONE, shown("auditnotice").getView().findViewById(R.id.message_auditnotice_why_ll).getVisibility());

		index.getSupportFragmentManager().popBackStack();
		waitFor("the list again", () -> shown("message") != null && shown("auditnotice") == null);
		// Stripping auditMessageDetail from every message checks that a notice without its detail
		// still opens its page.
		for (JsonElement e : server.state().getAsJsonArray("messages")) {
			e.getAsJsonObject().remove("auditMessageDetail");
		}
		ListView third = (ListView) shown("message").getView().findViewById(R.id.message_lv);
		waitRows(third, 10);
		third.performItemClick(null, 2, 2);
		waitFor("the audit notice without its detail", () -> shown("auditnotice") instanceof AuditNoticeFragment);
	}

	@Test
	public void aLongPressAsksThenDeletes() {
		// The listener returns true to show it consumed the long press.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1));
		assertEquals("确定删除该消息通知？", ConfirmDialogHelper.currentDialog.getMessageView().getText().toString());
		ConfirmDialogHelper.currentDialog.getNegativeButton().performClick();
		// The server's array shrinks to 12, so it held 13 before.
		waitFor("the deletion", () -> server.state().getAsJsonArray("messages").size() == 12);
		// The list still shows ten rows after reloading, and the message after the deleted one
		// moves up into row 1.
		waitFor("the list reloaded", () -> rows(list) == 10
				&& text(row(list, 1), R.id.message_title_tv).equals("店铺公告修改审核未通过"));
		for (JsonElement e : server.state().getAsJsonArray("messages")) {
			assertFalse(e.getAsJsonObject().get("id").getAsInt() == 2);
		}
	}

	/**
	 * Counts rows the way OrderTest does, so both test classes measure list size the same way.
	 */
	private static int rows(ListView list) {
		return OrderTest.rows(list);
	}
}
