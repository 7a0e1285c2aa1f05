/*
 * End-to-end Robolectric tests of the goods manager reached from the shop index. They cover
 * listing and filtering groups, sorting groups and goods by drag, adding, renaming and deleting
 * groups, searching, showing and editing goods, adding goods with album or camera pictures, and
 * browsing pictures. Each test resets the shared stub server and stores a login, drives views by
 * clicks and synthetic touch events, and waits for fragments by tag until they are resumed. It
 * then checks both the rendered text and the server's JSON state, read under its lock. MediaImages
 * serves as the MediaStore provider, so the album and camera flows see the test's files.
 */
package com.brateria.icomm;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brateria.icomm.clippic.ClipPicActivity;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.mer.shopindex.activity.ICommShopIndexActivity;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.photoalbum.PhotoAlbumActivity;
import com.brateria.icomm.photoshow.ImageDetailsActivity;
import com.brateria.icomm.photoshow.ZoomImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.MerchantServer;

import static com.brateria.icomm.AppTestSupport.nextStartedActivity;
import static com.brateria.icomm.AppTestSupport.waitFor;
import static com.brateria.icomm.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

	/**
	 * Shared with the other test classes through AppTestSupport, so each test resets it to keep
	 * earlier edits to goods and groups from leaking.
	 */
	private static MerchantServer server;

	@BeforeClass
	public static void startServer() {
		server = AppTestSupport.server();
		server.reset();
	}

	@Before
	public void loggedIn() {
		// Resets before every test, then stores the login, whose token storedLogin writes into the
		// freshly reset state.
		server.reset();
		AppTestSupport.storedLogin();
	}

	/** Starts the shop index, taps the shop manager's goods entry and waits for the group list. */
	private ICommShopIndexActivity openGoodsManager() {
		// setup resumes the shop index; idling lets its posted work run before the goods entry is
		// tapped.
		final ICommShopIndexActivity activity = Robolectric.buildActivity(ICommShopIndexActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		click(activity, R.id.shopmanager_shopinfo_goods_management_rl);
		shown(activity, "goodsmanager");
		// Ready once the group adapter has rows or the empty view shows, so the helper also works
		// when the server lists no groups.
		waitFor("the groups", () -> groupList(activity).getExpandableListAdapter().getGroupCount() > 0
				|| activity.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
		return activity;
	}

	private static Fragment shown(final FragmentActivity activity, final String tag) {
		waitFor(tag, () -> {
			Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
			// A fragment can be found as soon as it is added; waiting for isResumed makes sure its
			// views exist before the caller looks them up.
			return f != null && f.isResumed();
		});
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static void click(FragmentActivity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown text of each group row, as "name count". */
	private static String groups(ExpandableListView list) {
		StringBuilder out = new StringBuilder();
		// Walks only the attached child views, so rows scrolled out of sight are left out. A row
		// without the group title view is a goods row, appended in brackets after its group, as in
		// 饮料 3 [冰爽可乐 330ml 已上架].
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView title = (TextView) row.findViewById(R.id.goodsmanager_elv_group_title_tv);
			TextView goods = (TextView) row.findViewById(R.id.goodsmanager_elv_child_title_tv);
			if (title != null) {
				out.append(out.length() == 0 ? "" : ", ").append(title.getText())
						.append(" ").append(((TextView) row.findViewById(R.id.goodsmanager_elv_group_num_tv)).getText());
			} else {
				out.append(" [").append(goods.getText()).append(" ")
						.append(((TextView) row.findViewById(R.id.goodsmanager_elv_child_state_tv)).getText()).append("]");
			}
		}
		return out.toString();
	}

	private static ExpandableListView groupList(FragmentActivity activity) {
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.goodsmanager_sort_dropelv);
		// Idles after the lookup so pending adapter changes are laid out before the caller reads
		// the children.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** Presses a row, holds it until the drag starts, moves it onto another row and lets go. */
	private static void drag(ListView list, int from, int to) {
		// Children are indexed from the first visible row, so list positions become child indices
		// by subtracting it.
		View fromRow = list.getChildAt(from - list.getFirstVisiblePosition());
		View toRow = list.getChildAt(to - list.getFirstVisiblePosition());
		long time = SystemClock.uptimeMillis();
		float x = list.getWidth() / 3f;
		touch(list, time, MotionEvent.ACTION_DOWN, x, fromRow.getTop() + fromRow.getHeight() / 2f);
		// Holding for 1.1 seconds of looper time passes the hold that starts the drag. The UP at
		// the target row drops it there, and the last 400 ms lets posted settle work finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		touch(list, time, MotionEvent.ACTION_MOVE, x, toRow.getTop() + toRow.getHeight() / 2f);
		touch(list, time, MotionEvent.ACTION_UP, x, toRow.getTop() + toRow.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** Holds a row until the drag starts, then the touch is taken away: tells whether the row shows again. */
	private static boolean rowShownAfterACancelledDrag(ListView list, int from) {
		View row = list.getChildAt(from - list.getFirstVisiblePosition());
		long time = SystemClock.uptimeMillis();
		float x = list.getWidth() / 3f;
		float y = row.getTop() + row.getHeight() / 2f;
		touch(list, time, MotionEvent.ACTION_DOWN, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// CANCEL instead of UP plays the touch being taken away. The row's visibility is read
		// right after the cancel.
		touch(list, time, MotionEvent.ACTION_CANCEL, x, y);
		return row.getVisibility() == View.VISIBLE;
	}

	private static void touch(View view, long downTime, int action, float x, float y) {
		// All events of one gesture share downTime. The event is recycled after dispatch, and
		// idling runs whatever the view posted in response.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}


	private static Bitmap drawn(View view) {
		// Draws the view at its current size into a fresh ARGB bitmap, so two states can be
		// compared pixel by pixel with sameAs.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static View popupItem(int id) {
		// Null when no popup has been shown yet, which lets choose poll until the select list
		// appears.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup == null ? null : popup.getContentView().findViewById(id);
	}

	@Test
	public void goodsManagerShowsTheGroupsFiltersByStatusAndExpandsByTheArrow() {
		ICommShopIndexActivity activity = openGoodsManager();
		ExpandableListView list = groupList(activity);
		assertEquals("饮料 3, 休闲零食 2, 日用百货 1, 节日礼盒 0", groups(list));

		// Tapping the arrow expands the group in place, adding its goods as child rows right after
		// it.
		list.getChildAt(0).findViewById(R.id.goodsmanager_elv_group_arrow_rl).performClick();
		assertEquals("饮料 3 [冰爽可乐 330ml 已上架] [山泉水 550ml 已上架] [草本凉茶 310ml 未上架], 休闲零食 2, 日用百货 1, 节日礼盒 0",
				groups(groupList(activity)));

		click(activity, R.id.goodsmanager_type_rl);
		// Item 2 of the status popup is the off-sale filter, as the label check below shows. Only
		// groups with matching goods remain, each counted for that status.
		popupItem(2).performClick();
		waitFor("the off-sale goods", () -> groups(groupList(activity)).startsWith("饮料 1 [草本"));
		assertEquals("饮料 1 [草本凉茶 310ml 未上架], 休闲零食 1", groups(groupList(activity)));
		assertEquals("未上架", text(activity, R.id.goodsmanager_type_tv));

		synchronized (server.state()) {
			// Drops every goods with status 1 from the server, so switching to all (item 0) and
			// back to off-sale reloads an empty result and shows the empty view.
			server.state().getAsJsonArray("goods").asList().removeIf(goods -> goods.getAsJsonObject().get("status").getAsInt() == 1);
		}
		click(activity, R.id.goodsmanager_type_rl);
		popupItem(0).performClick();
		click(activity, R.id.goodsmanager_type_rl);
		popupItem(2).performClick();
		waitFor("the empty view", () -> activity.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
		assertEquals("空空如也，快添加你的第一个商品吧~", text(activity, R.id.no_data_title_txt));
		// With nothing listed, the add and sort buttons are hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.goodsmanager_addgood_btn).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.goodsmanager_sort_btn).getVisibility());
	}

	@Test
	public void groupsSortedByDragAreSavedAndKeepTheirOrderOnReload() {
		ICommShopIndexActivity activity = openGoodsManager();
		// The sort button switches the list into drag mode, labelled 完成 until it is tapped again,
		// and that second tap saves the order.
		click(activity, R.id.goodsmanager_sort_btn);
		assertEquals("完成", text(activity, R.id.goodsmanager_sort_btn));
		assertTrue(rowShownAfterACancelledDrag(groupList(activity), 2));
		// Dragging row 2 onto row 0 moves 日用百货 to the top and shifts the others down by one.
		drag(groupList(activity), 2, 0);
		assertEquals("日用百货 1, 饮料 3, 休闲零食 2, 节日礼盒 0", groups(groupList(activity)));

		click(activity, R.id.goodsmanager_sort_btn);
		waitForToast("更改成功");
		assertEquals("列表排序", text(activity, R.id.goodsmanager_sort_btn));
		// Leaving and reopening the goods manager reloads the groups from the server, which proves
		// the order was saved there.
		click(activity, R.id.ui_navigation_bar_left_button);
		click(activity, R.id.shopmanager_shopinfo_goods_management_rl);
		shown(activity, "goodsmanager");
		waitFor("the saved order", () -> groups(groupList(activity)).startsWith("日用百货 1, 饮料 3"));
	}

	/** Taps the group row at the list position (as the user does) and waits for its goods. */
	private static ListView openGroup(final FragmentActivity activity, int position) {
		ExpandableListView list = groupList(activity);
		// Passes the child view with its flat position as both position and id, as a real tap
		// would deliver.
		list.performItemClick(list.getChildAt(position), position, position);
		shown(activity, "group");
		// Waits for either goods rows or the empty view, since a new group has no goods.
		waitFor("the group's goods", () -> activity.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE
				|| ((ListView) activity.findViewById(R.id.lv)).getCount() > 0);
		ListView goods = (ListView) activity.findViewById(R.id.lv);
		shadowOf(Looper.getMainLooper()).idle();
		return goods;
	}

	private static String goodsNames(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.append(i == 0 ? "" : ", ").append(((TextView) list.getChildAt(i).findViewById(R.id.group_goodname_tv)).getText());
		}
		return out.toString();
	}

	private static String text(FragmentActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static JsonObject record(String key, String idName, String id) {
		synchronized (server.state()) {
			for (JsonElement e : server.state().getAsJsonArray(key)) {
				if (e.getAsJsonObject().get(idName).getAsString().equals(id)) {
					// Returns a deep copy made under the server lock, so the caller reads it
					// freely while the server keeps changing the original. Returns null when no
					// record has that id.
					return e.getAsJsonObject().deepCopy();
				}
			}
		}
		return null;
	}

	@Test
	public void aGroupIsAddedRenamedItsGoodsSortedByDragAndOnlyAnEmptyGroupDeleted() {
		final ICommShopIndexActivity activity = openGoodsManager();
		ListView goods = openGroup(activity, 0);
		assertEquals("饮料", text(activity, R.id.groupgoods_groupname_et));
		assertEquals("冰爽可乐 330ml, 山泉水 550ml, 草本凉茶 310ml", goodsNames(goods));
		click(activity, R.id.groupgoods_delete_btn);
		// A group that still holds goods is refused deletion with a toast right on the click.
		assertEquals("分组下还有商品，请先将商品转移至其它分组", ShadowToast.getTextOfLatestToast());

		click(activity, R.id.groupgoods_update_btn);
		assertEquals("保存", text(activity, R.id.groupgoods_update_btn));
		((EditText) activity.findViewById(R.id.groupgoods_groupname_et)).setText(" ");
		click(activity, R.id.groupgoods_update_btn);
		assertEquals("请输入分组名", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.groupgoods_groupname_et)).setText("冷饮");
		click(activity, R.id.groupgoods_update_btn);
		// The button label turns back from 保存 to 修改 once the rename is saved.
		waitFor("the rename", () -> "修改".equals(text(activity, R.id.groupgoods_update_btn)));
		assertEquals("冷饮", record("goodsGroups", "groupId", "301").get("groupName").getAsString());

		click(activity, R.id.group_good_sort_btn);
		assertTrue(rowShownAfterACancelledDrag(goods, 2));
		drag(goods, 2, 0);
		assertEquals("草本凉茶 310ml, 冰爽可乐 330ml, 山泉水 550ml", goodsNames(goods));
		click(activity, R.id.group_good_sort_btn);
		waitForToast("更改成功");
		// After the drag 草本凉茶, productId 5003, comes first, and the server stores its sort as 0.
		assertEquals(0, record("goods", "productId", "5003").get("sort").getAsInt());
		// The right button opens the add-goods editor with the renamed group already chosen;
		// popping the back stack returns to the group.
		click(activity, R.id.ui_navigation_bar_right_button);
		shown(activity, "addgroup");
		assertEquals("冷饮", text(activity, R.id.addgood_goodsgroup_tv));
		activity.getSupportFragmentManager().popBackStack();
		shown(activity, "group");

		click(activity, R.id.ui_navigation_bar_left_button);
		shown(activity, "goodsmanager");
		click(activity, R.id.goodsmanager_addgroup_btn);
		shown(activity, "addgroup");
		click(activity, R.id.addgoodsgroup_btn);
		assertEquals("请输入商品分组名称", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.addgoodsgroup_name_et)).setText("新品推荐");
		click(activity, R.id.addgoodsgroup_btn);
		waitForToast("提交成功");
		shown(activity, "goodsmanager");
		// The new group is appended last with 0 goods, and the earlier rename shows as 冷饮.
		waitFor("the new group", () -> groups(groupList(activity)).equals("冷饮 3, 休闲零食 2, 日用百货 1, 节日礼盒 0, 新品推荐 0"));

		openGroup(activity, 4);
		assertEquals("暂无商品", text(activity, R.id.no_data_title_txt));
		click(activity, R.id.groupgoods_delete_btn);
		assertEquals("确定要删除该分组？", ConfirmDialogHelper.currentDialog.getMessageView().getText().toString());
		// In these confirm dialogs the negative button is the one that goes ahead, here and in the
		// confirmations below; the positive one keeps the user where they are.
		ConfirmDialogHelper.currentDialog.getNegativeButton().performClick();
		waitForToast("删除成功");
		shown(activity, "goodsmanager");
		waitFor("the group list", () -> groups(groupList(activity)).equals("冷饮 3, 休闲零食 2, 日用百货 1, 节日礼盒 0"));
	}

	/** The search results as shown: "[group]" headers and goods names, the red part in parentheses. */
	private static String results(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView catalog = (TextView) row.findViewById(R.id.catalog);
			// Header rows and goods rows are separate children; a row with its catalog visible
			// starts a new group in the result text.
			if (catalog.getVisibility() == View.VISIBLE) {
				out.append(" [").append(catalog.getText()).append("]");
			} else {
				Spanned title = (Spanned) ((TextView) row.findViewById(R.id.title)).getText();
				// The first ForegroundColorSpan marks the matched part and must be red. The title
				// is rebuilt with that part in parentheses, as in 冰爽可(乐) 330ml.
				ForegroundColorSpan red = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
				assertEquals(Color.RED, red.getForegroundColor());
				out.append(" ").append(title.subSequence(0, title.getSpanStart(red))).append("(")
						.append(title.subSequence(title.getSpanStart(red), title.getSpanEnd(red))).append(")")
						.append(title.subSequence(title.getSpanEnd(red), title.length()));
			}
		}
		return out.toString().trim();
	}

	@Test
	public void findGoodsFiltersTheLoadedGoodsByNameAndOpensTheDetails() {
		ICommShopIndexActivity activity = openGoodsManager();
		click(activity, R.id.ordermanager_search_et);
		shown(activity, "findgood");
		EditText search = (EditText) activity.findViewById(R.id.goods_manager_searchgood_et);
		ListView list = (ListView) activity.findViewById(R.id.goods_manager_select_goods_lv);
		search.setText("乐");
		shadowOf(Looper.getMainLooper()).idle();
		// Matches come from every group, each group headed once.
		assertEquals("[饮料] 冰爽可(乐) 330ml [休闲零食] (乐)享薯片 原味 70g", results(list));

		search.setText("咖啡");
		shadowOf(Looper.getMainLooper()).idle();
		// No match hides the list and shows the empty view instead.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("此处空空", text(activity, R.id.no_data_title_txt));

		search.setText("纸");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[日用百货] 柔软抽(纸) 3包装", results(list));
		// Child 1 is the goods row under the single header.
		list.performItemClick(list.getChildAt(1), 1, 1);
		shown(activity, "gooddetails");
		waitFor("the details", () -> "柔软抽纸 3包装".equals(text(activity, R.id.gooddetails_goodsname_tv)));
	}

	/** Expands the first group by its arrow and taps its goods at the child position. */
	private static void openGoods(final FragmentActivity activity, int child) {
		ExpandableListView list = groupList(activity);
		// Expanding the first group puts its goods right after it, so child n of that group sits
		// at flat position 1 + n.
		list.getChildAt(0).findViewById(R.id.goodsmanager_elv_group_arrow_rl).performClick();
		list = groupList(activity);
		list.performItemClick(list.getChildAt(1 + child), 1 + child, child);
		shown(activity, "gooddetails");
		// The filled status text marks the details as loaded.
		waitFor("the details", () -> text(activity, R.id.gooddetails_state_tv).length() > 0);
	}

	@Test
	public void goodsDetailsShowTheFieldsPicturesAndDescriptionAndOpenTheEditor() {
		final ICommShopIndexActivity activity = openGoodsManager();
		openGoods(activity, 0);
		assertEquals("已上架 冰爽可乐 330ml ¥3.50 ¥3.00 330ml/罐 饮料", text(activity, R.id.gooddetails_state_tv) + " "
				+ text(activity, R.id.gooddetails_goodsname_tv) + " " + text(activity, R.id.gooddetails_goodsmoney_tv) + " "
				+ text(activity, R.id.gooddetails_salemoney_tv) + " " + text(activity, R.id.gooddetails_goodsstyle_tv) + " "
				+ text(activity, R.id.gooddetails_goodsgroup_tv));
		final RecyclerView pictures = (RecyclerView) activity.findViewById(R.id.id_recyclerview);
		assertEquals(2, pictures.getAdapter().getItemCount());
		// Waits until the second picture shows a decoded bitmap 48 pixels high, fetched from the
		// stub server.
		waitFor("the pictures from the server", () -> {
			ImageView second = (ImageView) pictures.getChildAt(1).findViewById(R.id.shoppic_pic1_iv);
			return second.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) second.getDrawable()).getBitmap().getHeight() == 48;
		});
		pictures.getChildAt(1).performClick();
		Intent viewer = nextStartedActivity(ImageDetailsActivity.class);
		// From the details screen the viewer gets the full address of the tapped picture, the list
		// of both pictures, and delete 1.
		assertEquals(server.baseUrl() + "/files/upload/goods-cola-2.png", viewer.getStringExtra("image_path"));
		assertEquals(2, viewer.getStringArrayListExtra("image_list").size());
		assertEquals(1, viewer.getIntExtra("delete", 0));

		click(activity, R.id.gooddetails_goodsdescribe_tv);
		shown(activity, "goodsdescribeshow");
		RecyclerView describe = (RecyclerView) activity.findViewById(R.id.id_recyclerview);
		assertEquals("经典口味，冰镇更爽口",
				((TextView) describe.getChildAt(0).findViewById(R.id.goods_describe_text_edt)).getText().toString());
		click(activity, R.id.ui_navigation_bar_left_button);
		shown(activity, "gooddetails");

		click(activity, R.id.gooddetails_update_btn);
		shown(activity, "addgroup");
		// The editor shows the prices as plain numbers, 3.5 and 3.0, where the details showed
		// ¥3.50 and ¥3.00.
		assertEquals("修改商品 冰爽可乐 330ml 3.5 3.0 饮料", text(activity, R.id.ui_navigation_bar_title_text) + " "
				+ text(activity, R.id.addgood_goodsname_et) + " " + text(activity, R.id.addgood_goodsmoney_et) + " "
				+ text(activity, R.id.addgood_salemoney_et) + " " + text(activity, R.id.addgood_goodsgroup_tv));
		// The state button offers the opposite of the current status, here 下架 for goods on sale.
		assertEquals("下架", text(activity, R.id.update_state_btn));
	}

	@Test
	public void theEditorOpensNoPictureJustDeletedAndPutsOffSaleAfterAnAbandonedLeave() {
		final ICommShopIndexActivity activity = openGoodsManager();
		openGoods(activity, 0);
		click(activity, R.id.gooddetails_update_btn);
		shown(activity, "addgroup");
		RecyclerView strip = (RecyclerView) activity.findViewById(R.id.id_recyclerview);
		View first = strip.getChildAt(0);
		// Deletes the first picture through its confirm dialog, then taps the same view. The strip
		// drops to 2 items and nothing starts for the picture just removed.
		first.findViewById(R.id.shoppic_pic1_del_iv).performClick();
		ConfirmDialogHelper.currentDialog.getNegativeButton().performClick();
		first.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, strip.getAdapter().getItemCount());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		((EditText) activity.findViewById(R.id.addgood_goodsname_et)).setText("冰爽可乐");
		click(activity, R.id.ui_navigation_bar_left_button);
		ConfirmDialogHelper.currentDialog.getPositiveButton().performClick();
		click(activity, R.id.update_state_btn);
		ConfirmDialogHelper.currentDialog.getNegativeButton().performClick();
		waitForToast("提交成功");
		// Status 1 is what the server holds for goods taken off sale, as the later test also
		// checks.
		assertEquals(1, record("goods", "productId", "5001").get("status").getAsInt());
	}

	/** Picks the named choice of the shown SelectListPopup. */
	private static void choose(String choice) {
		// Polled until the popup holding the select list exists.
		waitFor("the choices", () -> popupItem(R.id.ui_selectpopup_lv) != null);
		ListView choices = (ListView) popupItem(R.id.ui_selectpopup_lv);
		for (int i = 0; i < choices.getCount(); i++) {
			if (choice.equals(choices.getAdapter().getItem(i))) {
				// The choice is matched against the adapter's item as a string; the click passes
				// no row view, only the position and id.
				choices.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(choice + " is no choice");
	}

	@Test
	public void goodsAreModifiedMovedPutOffSaleAndDeleted() {
		final ICommShopIndexActivity activity = openGoodsManager();
		openGoods(activity, 0);
		click(activity, R.id.gooddetails_update_btn);
		shown(activity, "addgroup");
		((EditText) activity.findViewById(R.id.addgood_goodsname_et)).setText("冰爽可乐 零度 330ml");
		((EditText) activity.findViewById(R.id.addgood_salemoney_et)).setText("2.8");
		click(activity, R.id.addgood_goodsgroup_tv);
		choose("休闲零食");
		click(activity, R.id.ui_navigation_bar_right_button);
		waitForToast("提交成功");
		shown(activity, "gooddetails");
		waitFor("the modified goods", () -> "冰爽可乐 零度 330ml".equals(text(activity, R.id.gooddetails_goodsname_tv)));
		assertEquals("¥2.80 休闲零食", text(activity, R.id.gooddetails_salemoney_tv) + " " + text(activity, R.id.gooddetails_goodsgroup_tv));
		JsonObject goods = record("goods", "productId", "5001");
		// The move stores group 302, the one chosen as 休闲零食, with sort 2. The two picture paths
		// are kept, joined by a comma.
		assertEquals("302 2 /upload/goods-cola.png,/upload/goods-cola-2.png", goods.get("groupId").getAsString() + " "
				+ goods.get("sort").getAsInt() + " " + goods.get("imagePath").getAsString());

		click(activity, R.id.gooddetails_update_btn);
		shown(activity, "addgroup");
		click(activity, R.id.update_state_btn);
		assertEquals("确定将该商品下架?", ConfirmDialogHelper.currentDialog.getMessageView().getText().toString());
		ConfirmDialogHelper.currentDialog.getNegativeButton().performClick();
		waitForToast("提交成功");
		shown(activity, "gooddetails");
		waitFor("the new status", () -> "未上架".equals(text(activity, R.id.gooddetails_state_tv)));
		assertEquals(1, record("goods", "productId", "5001").get("status").getAsInt());

		click(activity, R.id.gooddetails_update_btn);
		shown(activity, "addgroup");
		assertEquals("上架", text(activity, R.id.update_state_btn));
		click(activity, R.id.update_delete_btn);
		assertEquals("确定将该商品删除？", ConfirmDialogHelper.currentDialog.getMessageView().getText().toString());
		ConfirmDialogHelper.currentDialog.getNegativeButton().performClick();
		waitForToast("提交成功");
		shown(activity, "goodsmanager");
		// Deleting returns to the goods manager, where 饮料 counts 2 and the record is gone from the
		// server.
		waitFor("the list without it", () -> groups(groupList(activity)).startsWith("饮料 2, 休闲零食 2,"));
		assertEquals(null, record("goods", "productId", "5001"));
	}

	/** MediaStore's pictures as the test inserts them (their paths), newest first. */
	public static class MediaImages extends ContentProvider {
		/**
		 * Paths in insert order; a row's id is its index plus 1.
		 */
		private final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Walks the paths backwards so the newest insert comes first, with one value, the
			// path, per row.
			for (int i = paths.size() - 1; i >= 0; i--) {
				cursor.addRow(new Object[] {paths.get(i)});
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			// Ids count from 1, so the uri of the n-th inserted path ends in n; file maps it back.
			return ContentUris.withAppendedId(uri, paths.size());
		}

		/** MediaStore.scanFile: the file joins the pictures; answers its address in the store. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// The scanned path is inserted like any other, and its new uri is put under
			// EXTRA_STREAM in the answer.
			out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values(arg)));
			return out;
		}

		File file(Uri uri) {
			// Only uris this provider produced map back to a file; an id above the number of paths
			// throws IndexOutOfBoundsException.
			return new File(paths.get((int) ContentUris.parseId(uri) - 1));
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Puts copies of the server's seeded pictures into the camera folder and MediaStore. */
	private static MediaImages cameraPictures(String... names) throws IOException {
		// Registers MediaImages under the MediaStore authority so the app's queries and inserts
		// reach it.
		MediaImages media = Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
		File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		camera.mkdirs();
		for (String name : names) {
			File picture = new File(camera, name);
			// Copies come from the stub server's upload folder relative to the working directory;
			// Files.copy without options fails if the picture is already in the camera folder.
			Files.copy(Paths.get("stubs/server/files/upload", name), picture.toPath());
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					values(picture.getPath()));
		}
		return media;
	}

	private static ContentValues values(String path) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, path);
		return values;
	}

	/** Gives the started screen's result back to the activity that started it. */
	private static void returnResult(Activity host, Intent started, Activity screen) {
		// The screen must have finished itself. Its result code and intent are then delivered to
		// the host as a returning activity would, and idling runs the host's reaction.
		assertTrue(screen.isFinishing());
		shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the pictures at the given places of the album's camera folder. */
	private static PhotoAlbumActivity pickFromAlbum(Intent album, int... places) {
		final PhotoAlbumActivity albums = AppTestSupport.show(PhotoAlbumActivity.class, album);
		// Two album entries are expected, the recent photos and the Camera folder.
		waitFor("the albums", () -> ((ListView) albums.findViewById(R.id.select_img_listView)).getCount() == 2);
		ListView list = (ListView) albums.findViewById(R.id.select_img_listView);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("最近照片(3)", ((TextView) list.getChildAt(0).findViewById(R.id.select_img_gridView_path)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("Camera", ((TextView) albums.findViewById(R.id.ui_navigation_bar_title_text)).getText().toString());
		GridView wall = (GridView) albums.findViewById(R.id.photo_wall_grid);
		shadowOf(Looper.getMainLooper()).idle();
		for (int place : places) {
			// Checks the boxes at the given grid places in order, so more picks than the size
			// extra allows lead to the limit dialog.
			wall.getChildAt(place).findViewById(R.id.photo_wall_item_cb).performClick();
		}
		albums.findViewById(R.id.ui_navigation_bar_right_button).performClick();
		return albums;
	}

	@Test
	public void addGoodsTakesACroppedAlbumPictureAndADescriptionThenUploadsAndAdds() throws IOException {
		cameraPictures("goods-chips.png", "goods-tea.png", "goods-water.png");
		final ICommShopIndexActivity activity = openGoodsManager();
		click(activity, R.id.goodsmanager_addgood_btn);
		shown(activity, "addgroup");
		assertEquals("添加商品", text(activity, R.id.ui_navigation_bar_title_text));
		RecyclerView strip = (RecyclerView) activity.findViewById(R.id.id_recyclerview);
		strip.getChildAt(0).performClick();
		popupItem(0).performClick();
		Intent album = nextStartedActivity(PhotoAlbumActivity.class);
		assertEquals(1, album.getIntExtra("size", 0));
		PhotoAlbumActivity albums = pickFromAlbum(album, 0, 1);
		assertEquals("你最多只能选择1张照片", ConfirmDialogHelper.currentDialog.getMessageView().getText().toString());
		ConfirmDialogHelper.currentDialog.dismiss();
		albums.findViewById(R.id.ui_navigation_bar_right_button).performClick();
		returnResult(activity, album, albums);
		Intent crop = nextStartedActivity(ClipPicActivity.class);
		// Pictures are listed newest first, so place 0 is goods-water.png, the last one inserted,
		// and that is the one sent to cropping.
		assertTrue(crop.getStringExtra("image_path").endsWith("DCIM/Camera/goods-water.png"));
		ClipPicActivity clip = AppTestSupport.show(ClipPicActivity.class, crop);
		clip.findViewById(R.id.ui_navigation_bar_right_button).performClick();
		returnResult(activity, crop, clip);
		// The cropped picture joins the strip, which now counts 2 items.
		assertEquals(2, strip.getAdapter().getItemCount());

		((EditText) activity.findViewById(R.id.addgood_goodsname_et)).setText("温和湿巾 10片");
		((EditText) activity.findViewById(R.id.addgood_goodsmoney_et)).setText("5");
		((EditText) activity.findViewById(R.id.addgood_salemoney_et)).setText("4.5");
		((EditText) activity.findViewById(R.id.addgood_goodsstyle_et)).setText("10片/包");
		click(activity, R.id.addgood_goodsgroup_tv);
		choose("日用百货");

		click(activity, R.id.addgood_goodsdescribe_et);
		shown(activity, "goodsdescribe");
		click(activity, R.id.goods_describe_text_add_ll);
		RecyclerView rows = (RecyclerView) activity.findViewById(R.id.id_recyclerview);
		((EditText) rows.getChildAt(0).findViewById(R.id.goods_describe_text_edt)).setText("柔软亲肤，出门必备");
		click(activity, R.id.goods_describe_img_add_ll);
		popupItem(0).performClick();
		album = nextStartedActivity(PhotoAlbumActivity.class);
		// The description asks for up to 9 pictures. Picking places 0 and 2, water and chips,
		// inserts two image rows after the text row.
		assertEquals(9, album.getIntExtra("size", 0));
		final int[] inserted = new int[1];
		// Counts rows added through the adapter observer, to check the two pictures arrive as
		// insertions.
		rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onItemRangeInserted(int start, int count) {
				inserted[0] += count;
			}
		});
		returnResult(activity, album, pickFromAlbum(album, 0, 2));
		assertEquals(3, rows.getAdapter().getItemCount());
		assertEquals(2, inserted[0]);
		final ImageView picked = (ImageView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.goods_describe_img_h);
		waitFor("the picked picture", () -> picked.getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) picked.getDrawable()).getBitmap();
		assertEquals("48x64", shown.getWidth() + "x" + shown.getHeight());
		rows.scrollToPosition(0);
		shadowOf(Looper.getMainLooper()).idle();
		// A text row opens nothing, while an image row opens the viewer with both description
		// pictures.
		rows.findViewHolderForAdapterPosition(0).itemView.performClick();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		rows.findViewHolderForAdapterPosition(1).itemView.performClick();
		assertEquals(2, nextStartedActivity(ImageDetailsActivity.class).getStringArrayListExtra("image_list").size());
		EditText words = (EditText) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.goods_describe_text_edt);
		words.setText("");
		// Saving with an emptied text row is refused; refilling it lets the description save and
		// return to the editor.
		click(activity, R.id.ui_navigation_bar_right_button);
		assertEquals("请删除空输入框后再保存哦!", ShadowToast.getTextOfLatestToast());
		words.setText("柔软亲肤，出门必备");
		click(activity, R.id.ui_navigation_bar_right_button);
		shown(activity, "addgroup");

		click(activity, R.id.addgood_btn);
		waitForToast("提交成功");
		shown(activity, "goodsmanager");
		// The new goods gets productId 5007. Its imagePath is the uploaded crop, a clip_ JPEG
		// under /upload, and productDetail is JSON text holding the three rows in order.
		JsonObject goods = record("goods", "productId", "5007");
		assertEquals("温和湿巾 10片 5.00 4.50 10片/包 303 1", goods.get("name").getAsString() + " "
				+ goods.get("marketPriceYuan").getAsString() + " " + goods.get("salePriceYuan").getAsString() + " "
				+ goods.get("specification").getAsString() + " " + goods.get("groupId").getAsString() + " "
				+ goods.get("status").getAsInt());
		assertTrue(goods.get("imagePath").getAsString().matches("/upload/\\d+-clip_[0-9_]+\\.jpg"));
		JsonArray detail = JsonParser.parseString(goods.get("productDetail").getAsString()).getAsJsonArray();
		assertEquals(3, detail.size());
		assertEquals("柔软亲肤，出门必备", detail.get(0).getAsJsonObject().get("src").getAsString());
		// Uploaded description pictures keep their file name behind a numeric prefix.
		assertTrue(detail.get(1).getAsJsonObject().get("src").getAsString().matches(".*/v1/files/upload/\\d+-goods-water.png"));
		assertTrue(detail.get(2).getAsJsonObject().get("src").getAsString().matches(".*/v1/files/upload/\\d+-goods-chips.png"));
		waitFor("the new goods in the list", () -> groups(groupList(activity)).contains("日用百货 2"));
	}

	private static void submitRefused(FragmentActivity activity, String toast) {
		// Validation toasts appear at once on the click, so no wait is needed.
		click(activity, R.id.addgood_btn);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addGoodsChecksTheFormInOrderAndAsksBeforeLeavingWithChanges() throws IOException {
		MediaImages media = cameraPictures();
		// Registers an activity for ACTION_IMAGE_CAPTURE so that picking item 1 below sends a
		// capture intent the test can answer.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.android.camera";
		camera.activityInfo.name = "Camera";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		final ICommShopIndexActivity activity = openGoodsManager();
		click(activity, R.id.goodsmanager_addgood_btn);
		shown(activity, "addgroup");
		submitRefused(activity, "请选择商品图片");

		RecyclerView strip = (RecyclerView) activity.findViewById(R.id.id_recyclerview);
		strip.getChildAt(0).performClick();
		popupItem(1).performClick();
		Intent shot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		// The app asks for the photo at a MediaImages uri. Writing the test picture to that file
		// and answering RESULT_OK plays the camera's part.
		File photo = media.file((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Files.copy(Paths.get("stubs/server/files/upload/goods-tissue.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent crop = nextStartedActivity(ClipPicActivity.class);
		assertEquals(photo.getPath(), crop.getStringExtra("image_path"));
		ClipPicActivity clip = AppTestSupport.show(ClipPicActivity.class, crop);
		clip.findViewById(R.id.ui_navigation_bar_right_button).performClick();
		returnResult(activity, crop, clip);
		// Each refused submit names the first field still wrong, in the order picture, name,
		// price, sale price below price, group.
		submitRefused(activity, "请输入商品名称");
		((EditText) activity.findViewById(R.id.addgood_goodsname_et)).setText("洗衣液 2kg");
		submitRefused(activity, "请输入商品金额");
		((EditText) activity.findViewById(R.id.addgood_goodsmoney_et)).setText("39.9");
		((EditText) activity.findViewById(R.id.addgood_salemoney_et)).setText("42");
		submitRefused(activity, "优惠价格需小于商品价格");
		((EditText) activity.findViewById(R.id.addgood_salemoney_et)).setText("35");
		submitRefused(activity, "请选择商品分组");

		click(activity, R.id.ui_navigation_bar_left_button);
		assertEquals("当前页面信息发生改变，确定放弃修改吗？", ConfirmDialogHelper.currentDialog.getMessageView().getText().toString());
		ConfirmDialogHelper.currentDialog.getNegativeButton().performClick();
		shown(activity, "goodsmanager");
		// Leaving after confirming adds nothing: the server still has its 6 seeded goods.
		assertEquals(6, server.state().getAsJsonArray("goods").size());
	}

	@Test
	public void imageDetailsPageFromTheTappedPictureAndGiveBackTheOnesNotDeleted() {
		final ICommShopIndexActivity activity = openGoodsManager();
		openGoods(activity, 0);
		click(activity, R.id.gooddetails_update_btn);
		shown(activity, "addgroup");
		click(activity, R.id.addgood_goodsdescribe_et);
		shown(activity, "goodsdescribe");
		click(activity, R.id.ui_navigation_bar_left_button);
		shown(activity, "addgroup");
		RecyclerView strip = (RecyclerView) activity.findViewById(R.id.id_recyclerview);
		// After opening and leaving the description, the strip holds 3 items for the goods' 2
		// pictures.
		assertEquals(3, strip.getAdapter().getItemCount());

		strip.getChildAt(1).performClick();
		Intent viewer = nextStartedActivity(ImageDetailsActivity.class);
		// The editor opens the viewer with delete 0, on the tapped page, 2 of 2.
		assertEquals(0, viewer.getIntExtra("delete", 1));
		ImageDetailsActivity details = AppTestSupport.show(ImageDetailsActivity.class, viewer);
		ViewPager pages = (ViewPager) details.findViewById(R.id.view_pager);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(1, pages.getCurrentItem());
		assertEquals("2/2", ((TextView) details.findViewById(R.id.ui_navigation_bar_title_text)).getText().toString());

		// a double tap zooms in at the tap and a drag moves the picture; drawing again moves it no further
		final ZoomImageView zoom = (ZoomImageView) pages.getChildAt(0).findViewById(R.id.zoom_image_view);
		final Bitmap blank = Bitmap.createBitmap(zoom.getWidth(), zoom.getHeight(), Bitmap.Config.ARGB_8888);
		// Waits until the image view draws something other than a blank bitmap, that is until the
		// picture has loaded.
		waitFor("the picture", () -> !drawn(zoom).sameAs(blank));
		long time = SystemClock.uptimeMillis();
		float x = zoom.getWidth() / 2f;
		float y = zoom.getHeight() / 2f;
		touch(zoom, time, MotionEvent.ACTION_DOWN, x, y);
		touch(zoom, time, MotionEvent.ACTION_UP, x, y);
		touch(zoom, time, MotionEvent.ACTION_DOWN, x, y);
		drawn(zoom);
		touch(zoom, time, MotionEvent.ACTION_MOVE, x, y);
		touch(zoom, time, MotionEvent.ACTION_MOVE, x + 150, y);
		Bitmap moved = drawn(zoom);
		assertTrue(drawn(zoom).sameAs(moved));
		touch(zoom, time, MotionEvent.ACTION_UP, x + 150, y);

		details.findViewById(R.id.ui_navigation_bar_right_button).performClick();
		// Deleting the shown page leaves one, so the title turns to 1/1. Going back then hands the
		// remaining picture to the editor.
		ConfirmDialogHelper.currentDialog.getNegativeButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/1", ((TextView) details.findViewById(R.id.ui_navigation_bar_title_text)).getText().toString());
		details.findViewById(R.id.ui_navigation_bar_left_button).performClick();
		returnResult(activity, viewer, details);
		assertEquals(2, strip.getAdapter().getItemCount());

		click(activity, R.id.ui_navigation_bar_right_button);
		waitForToast("提交成功");
		// Saving keeps only the first picture, so imagePath holds a single path.
		assertEquals("/upload/goods-cola.png", record("goods", "productId", "5001").get("imagePath").getAsString());
	}
}
