/*
 * Drives the open-shop application opened from the login activity's navigation bar, and the Baidu
 * demo activity, against the stub merchant server. Most tests put a saved draft into preferences
 * and open the registration form, then type and tap through helpers. Those helpers idle the main
 * looper after each step, so posted work has finished before anything is asserted. Location fixes
 * are chosen per test through the system property named by LocationClient.LOCATION_PROPERTY,
 * holding a "lat,lng" pair or "no fix". Results are read from the fragment in the login activity's
 * portal container, from the draft and picture JSON in preferences, and from the server's state
 * and log.
 */
package com.brateria.icomm;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.brateria.android.sdk.baidu.MainActivity;
import com.brateria.icomm.common.preferences.PrefsHelper;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.listview.UIListViewWithMoreInfo;
import com.brateria.icomm.common.widget.listview.sortlistview.SideBar;
import com.brateria.icomm.common.widget.navigation.UINavigationBar;
import com.brateria.icomm.mer.login.activity.ICommLoginActivity;
import com.brateria.icomm.mer.login.portal.LoginFragment;
import com.brateria.icomm.mer.openshopfor.address.OpenShopPicChooseFragment;
import com.brateria.icomm.mer.openshopfor.address.SelectCityFragment;
import com.brateria.icomm.mer.openshopfor.address.SelectShopAddressFragment;
import com.brateria.icomm.mer.openshopfor.address.ShopAddressFragment;
import com.brateria.icomm.mer.openshopfor.address.ShopConfirmFragment;
import com.brateria.icomm.mer.openshopfor.address.ShopRegisterFragment;
import com.brateria.icomm.mer.openshopfor.data.City;
import com.brateria.icomm.mer.openshopfor.database.CityDatabaseHelper;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.photoalbum.PhotoAlbumActivity;
import com.brateria.icomm.photoshow.ImageDetailsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.MerchantServer;

import static com.brateria.icomm.AppTestSupport.waitFor;
import static com.brateria.icomm.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The open-shop application, from the login screen's "我要开店", and the Baidu helpers' demo. */
@RunWith(RobolectricTestRunner.class)
public class OpenShopTest {

	/**
	 * A saved personal application (merchantType 0) with every form field filled, including
	 * category ids and coordinates; tests load it with PrefsHelper.setShopRegisterInfo before
	 * opening the form.
	 */
	private static final String DRAFT = "{\"name\":\"福田小厨\",\"principal\":\"李四\",\"idCardNo\":\"440304199001011234\","
			+ "\"category\":\"粤菜\",\"categoryIds\":\"112\",\"phone\":\"0755-83456789\",\"address\":\"广东省深圳市福田区福中三路\","
			+ "\"latitude\":22.549256,\"longitude\":114.066078,\"bankAccount\":\"6222020000001234\",\"accountName\":\"李四\","
			+ "\"acctIdCard\":\"44030419900101123X\",\"merchantType\":0}";

	private static MerchantServer server;
	/**
	 * Set by openForm; every view helper reads through it, so each test opens the form or login
	 * screen first.
	 */
	private ICommLoginActivity login;

	@BeforeClass
	public static void startServer() {
		server = AppTestSupport.server();
	}

	@Before
	public void freshServer() {
		server.reset();
	}

	@After
	public void noFixSetting() {
		// Cleared after each test so a chosen fix never carries over; tests that set none get the
		// default fix.
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
	}

	@Test
	public void theFormKeepsItsDraftAndNextOpensTheConfirmScreen() {
		PrefsHelper.setShopRegisterInfo(RuntimeEnvironment.getApplication(), DRAFT);
		openForm();
		assertEquals("福田小厨", text(R.id.openshopfor_goodsinfo_shop_name_et));
		assertEquals("粤菜", text(R.id.openshopfor_goodsinfo_business_category_tv));
		assertEquals("广东省深圳市福田区福中三路", text(R.id.openshopfor_goodsinfo_address_tv));
		// loading a personal draft leaves the card number field's height alone
		assertEquals(-1, ((TextView) view(R.id.openshopfor_goodsinfo_hold_card_bank_et)).getMaxHeight());
		assertEquals("我要开店", navigationBar().getTitleTextView().getText().toString());
		type(R.id.openshopfor_goodsinfo_shop_name_et, "福田小厨二店");
		// Backing out of the form to the login screen saves the edited name into the draft.
		navigationBar().getLeftButton().performClick();
		idle();
		assertTrue(current() instanceof LoginFragment);
		assertEquals("福田小厨二店", draft().get("name").getAsString());
		// The right button reopens the form from the saved draft, and next carries the draft to
		// the confirm screen.
		navigationBar().getRightButton().performClick();
		idle();
		tap(R.id.openshopfor_next_btn);
		assertTrue(current() instanceof ShopConfirmFragment);
		JsonObject draft = draft();
		assertEquals("福田小厨二店", draft.get("name").getAsString());
		assertEquals("112", draft.get("categoryIds").getAsString());
		assertEquals(22.549256, draft.get("latitude").getAsDouble(), 1e-9);
	}

	@Test
	public void theFormChecksEachField() {
		PrefsHelper.setShopRegisterInfo(RuntimeEnvironment.getApplication(), DRAFT);
		openForm();
		// Each step holds a field id as text, the value to type, the expected toast and the value
		// that mends the field. The id is kept as text so the whole table fits one String[][], and
		// it is parsed back below.
		String[][] steps = {
				{ "" + R.id.openshopfor_goodsinfo_shop_name_et, "", "额，您忘记填商家名称了！", "福田小厨" },
				{ "" + R.id.openshopfor_goodsinfo_legal_person_name_et, "", "额，您忘记填法人代表了！", "李四" },
				{ "" + R.id.openshopfor_goodsinfo_Id_card_number_et, "", "额，您忘记填法人身份证号了！", null },
				{ "" + R.id.openshopfor_goodsinfo_Id_card_number_et, "44030419900101", "请输入15-18位的身份证号！", "440304900101123" },
				{ "" + R.id.openshopfor_goodsinfo_contact_phone_et, "", "额，您忘记填联系电话了！", null },
				{ "" + R.id.openshopfor_goodsinfo_contact_phone_et, "0755-123", "请输入正确格式的固定电话或手机号码！", null },
				{ "" + R.id.openshopfor_goodsinfo_contact_phone_et, "12012345678", "请输入正确格式的固定电话或手机号码！", "13912345678" },
				{ "" + R.id.openshopfor_goodsinfo_hold_card_name_et, "", "额，您忘记持卡人姓名了！", "李四" },
				{ "" + R.id.openshopfor_goodsinfo_hold_card_bank_et, "", "额，您忘记填示例金融机构卡号了！", "6222020000001234" },
				{ "" + R.id.openshopfor_goodsinfo_hold_card_number_et, "", "额，您忘记填持卡人身份证号了！", null },
				{ "" + R.id.openshopfor_goodsinfo_hold_card_number_et, "4403041990010112", "请输入15-18位的身份证号！", "44030419900101123X" } };
		for (String[] step : steps) {
			int id = Integer.parseInt(step[0]);
			type(id, step[1]);
			tap(R.id.openshopfor_next_btn);
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
			assertTrue(current() instanceof ShopRegisterFragment);
			// A null mend leaves the field as typed, because the next step types into the same
			// field again.
			if (step[3] != null) {
				type(id, step[3]);
			}
		}
		// the company account asks for the account name and number instead
		tap(R.id.right_iv);
		// Switching to the company account hides the card-holder fields, and the account name and
		// number are checked in their place.
		assertEquals(View.GONE, view(R.id.openshopfor_goodsinfo_hold_card_ll).getVisibility());
		tap(R.id.openshopfor_next_btn);
		assertEquals("额，您忘记填帐号名称了！", ShadowToast.getTextOfLatestToast());
		type(R.id.openshopfor_goodsinfo_account_name, "福田小厨餐饮有限公司");
		tap(R.id.openshopfor_next_btn);
		// The expected toast begins with a space and is compared exactly.
		assertEquals(" 额，您忘记填结算账号了！", ShadowToast.getTextOfLatestToast());
		type(R.id.openshopfor_goodsinfo_account_id, "44250100001234567890");
		tap(R.id.openshopfor_next_btn);
		assertTrue(current() instanceof ShopConfirmFragment);
		// The saved draft now records merchantType 1 and the company account name.
		assertEquals(1, draft().get("merchantType").getAsInt());
		assertEquals("福田小厨餐饮有限公司", draft().get("accountName").getAsString());
	}

	/** Opens the form's category picker and waits for its three top categories. */
	private ListView openCategories() {
		// The picker opens from the category field and waits until the top level has loaded its
		// three categories.
		openForm();
		tap(R.id.openshopfor_goodsinfo_business_category_tv);
		final ListView list = view(R.id.business_category_name_list_view);
		waitFor("the categories", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 3;
			}
		});
		return list;
	}

	@Test
	public void theCategoryPickerDrillsDownPicksUpToThreeAndReturnsThem() {
		ListView list = openCategories();
		clickRow(list, "零售百货");
		// Only three picks are kept: after three leaves the fourth is refused, so the chip grid
		// holds three.
		for (String leaf : new String[] { "便利店", "超市", "水果生鲜", "烟酒茶叶" }) {
			clickRow(list, leaf);
		}
		Adapter chips = ((GridView) view(R.id.select_category_gv)).getAdapter();
		assertEquals(3, chips.getCount());
		// getView(0, null, null) builds a fresh view for chip 0, and its delete button removes
		// that chip, leaving the second and third.
		chips.getView(0, null, null).findViewById(R.id.del_category_tv).performClick();
		assertEquals(Arrays.asList("超市", "水果生鲜"), names(chips, R.id.select_category_tv));
		navigationBar().getLeftButton().performClick();
		// back after a deeper visit shows the list it came from
		clickRow(list, "餐饮美食");
		navigationBar().getLeftButton().performClick();
		clickRow(list, "生活服务");
		clickRow(list, "美容美发");
		navigationBar().getLeftButton().performClick();
		// After backing out of a second level, the list shows the sub-list it came from, with 美容美发
		// still in it.
		assertEquals(Arrays.asList("洗衣", "家政保洁", "美容美发"), names(list.getAdapter(), R.id.list_view_category_item_name_text));
		clickRow(list, "家政保洁");
		navigationBar().getLeftButton().performClick();
		// The first back leaves the sub-list and the second leaves the picker; the form then shows
		// the picked names joined by commas.
		navigationBar().getLeftButton().performClick();
		idle();
		assertTrue(current() instanceof ShopRegisterFragment);
		assertEquals("超市,水果生鲜,家政保洁", text(R.id.openshopfor_goodsinfo_business_category_tv));
		navigationBar().getLeftButton().performClick();
		idle();
		// Leaving the form saves the picks' ids in pick order into the draft.
		assertEquals("22,23,32", draft().get("categoryIds").getAsString());
	}

	@Test
	public void aCategoryWithAnEmptySubListIsPickedAsALeaf() {
		// Empties the sub-list of the first top category's second entry, so that entry has no
		// level below it.
		server.state().getAsJsonArray("categories").get(0).getAsJsonObject().getAsJsonArray("subCategoryList").get(1)
				.getAsJsonObject().add("subCategoryList", new JsonArray());
		ListView list = openCategories();
		clickRow(list, "餐饮美食");
		clickRow(list, "快餐小吃");
		assertEquals(Arrays.asList("快餐小吃"), names(((GridView) view(R.id.select_category_gv)).getAdapter(), R.id.select_category_tv));
		// The list keeps its three rows, so the click picked the entry instead of opening a deeper
		// level.
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void savingBeforeTheAreaIsFoundKeepsTheAddressScreen() {
		// With no fix the area never fills, so saving is refused and the address screen stays
		// open.
		System.setProperty(LocationClient.LOCATION_PROPERTY, "no fix");
		openForm();
		tap(R.id.openshopfor_goodsinfo_address_tv);
		type(R.id.shop_address_detailed_address_et, "福中三路1号");
		tap(R.id.shop_address_save);
		assertEquals("额，还没有定位到店铺所在地区，请稍后再保存！", ShadowToast.getTextOfLatestToast());
		assertTrue(current() instanceof ShopAddressFragment);
	}

	@Test
	public void theAddressMapLocatesReverseGeocodesAndFillsTheFormsAddress() {
		// The fix is reverse-geocoded into the detailed address and the area line.
		System.setProperty(LocationClient.LOCATION_PROPERTY, "39.9243,116.4035");
		openForm();
		tap(R.id.openshopfor_goodsinfo_address_tv);
		waitForText(R.id.shop_address_detailed_address_et, "景山前街4号");
		assertEquals("北京市东城区", text(R.id.shop_address_nowarea_tv));
		final MapView map = view(R.id.shop_address_map);
		waitFor("the map to settle at the fix", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Advancing the paused main looper by 10 ms on each poll lets the map's posted
				// moves run until its centre reaches the fix's latitude exactly.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				return map.getMap().getMapStatus().target.latitude == 39.9243;
			}
		});
		// The centre marker has had an animation started on it.
		assertFalse(shadowOf((View) view(R.id.shop_address_map_marka)).getAnimations().isEmpty());
		System.setProperty(LocationClient.LOCATION_PROPERTY, "22.5409,113.9799");
		// Repositioning locates again, this time reading the newly set fix.
		tap(R.id.shop_address_map_reposition);
		waitForText(R.id.shop_address_detailed_address_et, "深南大道9037号");
		assertEquals("广东省深圳市南山区", text(R.id.shop_address_nowarea_tv));
		type(R.id.shop_address_detailed_address_et, "深南大道9037号A座");
		tap(R.id.shop_address_save);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(current() instanceof ShopRegisterFragment);
		// The form's address joins the area line with the detailed text typed on the address
		// screen.
		assertEquals("广东省深圳市南山区深南大道9037号A座", text(R.id.openshopfor_goodsinfo_address_tv));
	}

	@Test
	public void aFailedFixOnTheAddressMapOnlyWarns() {
		System.setProperty(LocationClient.LOCATION_PROPERTY, "no fix");
		openForm();
		tap(R.id.openshopfor_goodsinfo_address_tv);
		// A failed fix only shows this toast; nothing else is asserted.
		waitForToast("您不会是在火星上吧！请确保处于联网状态并打开定位服务权限！");
	}

	@Test
	public void thePoiSearchPagesAndATappedPlaceMovesTheMap() {
		openForm();
		tap(R.id.openshopfor_goodsinfo_address_tv);
		// Uses the default fix, since this test sets no location property.
		waitForText(R.id.shop_address_detailed_address_et, "福中三路");
		tap(R.id.shop_address_searcharea_tv);
		assertEquals("深圳", text(R.id.shopaddress_search_nowshopcity_tv));
		final ListView results = view(R.id.selectshopaddress_lv);
		type(R.id.selectshopaddress_sreach_et, "深圳");
		waitFor("the places", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Eleven rows means ten places plus the load-more row.
				return results.getAdapter().getCount() == 11;
			}
		});
		((UIListViewWithMoreInfo) results).getMoreItemsView().performClick();
		waitFor("the end of the list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "没有更多数据了".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A new keyword replaces the results: one place plus the load-more row.
		type(R.id.selectshopaddress_sreach_et, "欢乐谷");
		waitFor("one place", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return results.getAdapter().getCount() == 2;
			}
		});
		results.performItemClick(null, 0, 0);
		idle();
		assertTrue(current() instanceof ShopAddressFragment);
		// Tapping a place returns to the address screen and fills it from that place.
		waitForText(R.id.shop_address_detailed_address_et, "侨城西街18号");
		assertEquals("广东省深圳市南山区", text(R.id.shop_address_nowarea_tv));
	}

	@Test
	public void theCityListFindsCitiesByNameOrPinyinAndReturnsOne() throws Exception {
		// The city database folder is made before the screen needs it; the finally block removes
		// the copied file and any folders made here.
		File made = cityDatabaseFolder();
		try {
			openForm();
			tap(R.id.openshopfor_goodsinfo_address_tv);
			waitForText(R.id.shop_address_detailed_address_et, "福中三路");
			tap(R.id.shop_address_searcharea_tv);
			tap(R.id.shopaddress_search_shopcity_tv);
			assertTrue(current() instanceof SelectCityFragment);
			ListView list = view(R.id.shopaddress_search_city_lv);
			// The city list holds 297 entries, sorted so that 安康 comes first.
			assertEquals(297, list.getAdapter().getCount());
			assertEquals("安康", ((City) list.getAdapter().getItem(0)).getAllNameSort());
			// Each search is by pinyin or by a leading character; 广 keeps three cities, in list
			// order.
			String[][] searches = { { "changsha", "长沙" }, { "xiamen", "厦门" }, { "chongqing", "重庆" }, { "广", "广安,广元,广州" } };
			for (String[] search : searches) {
				type(R.id.shopaddress_searchcity_et, search[0]);
				tap(R.id.ordermanager_search_tv);
				ArrayList<String> found = new ArrayList<String>();
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					found.add(((City) list.getAdapter().getItem(i)).getAllNameSort());
				}
				assertEquals(search[1], TextUtils.join(",", found));
			}
			// the side bar follows the filtered list
			((AbsListView.OnScrollListener) current()).onScroll(list, 0, 3, 3);
			// The scroll is reported on the filtered list, whose first row is 广安. The side bar's
			// non-public choose field holds the highlighted letter as an offset from 'A', so G
			// reads as 6.
			Field choose = SideBar.class.getDeclaredField("choose");
			choose.setAccessible(true);
			assertEquals('G' - 'A', choose.getInt(view(R.id.shopaddress_search_city_sidebar)));
			// a city the map can't find: staying to search by keyword lists the results
			list.performItemClick(null, 0, 0);
			idle();
			tap(R.id.selectshopaddress_back_btn);
			// In this dialog the negative button is the choice to stay and search by keyword.
			ConfirmDialogHelper.currentDialog.getNegativeButton().performClick();
			tap(R.id.shopaddress_search_shopcity_tv);
			list = view(R.id.shopaddress_search_city_lv);
			type(R.id.shopaddress_searchcity_et, "广");
			tap(R.id.ordermanager_search_tv);
			// Row 2 of the 广 results is 广州, which becomes the search city.
			list.performItemClick(null, 2, 2);
			idle();
			assertTrue(current() instanceof SelectShopAddressFragment);
			assertEquals("广州", text(R.id.shopaddress_search_nowshopcity_tv));
			final ListView results = view(R.id.selectshopaddress_lv);
			type(R.id.selectshopaddress_sreach_et, "塔");
			waitFor("the tower", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return results.getAdapter().getCount() == 2;
				}
			});
		} finally {
			new File(CityDatabaseHelper.dbDirectory, "china_city_v1.0.0.db").delete();
			// Climbs from the database folder, deleting each folder on the way. It stops once the
			// outermost folder made by cityDatabaseFolder is gone, or when a delete fails because
			// the folder is not empty. When nothing was made, no folder is touched.
			for (File dir = new File(CityDatabaseHelper.dbDirectory); made != null && dir.delete() && !dir.equals(made); ) {
				dir = dir.getParentFile();
			}
		}
	}

	@Test
	public void thePhotosArePickedPreviewedAndUploaded() throws Exception {
		PrefsHelper.setShopRegisterInfo(RuntimeEnvironment.getApplication(), DRAFT);
		openForm();
		tap(R.id.openshopfor_next_btn);
		// The right image on the confirm screen offers a call; the dialog's negative button, found
		// here by id, places it.
		navigationBar().getRightImg().performClick();
		assertEquals("拨打电话4008001234", ConfirmDialogHelper.currentDialog.getMessageView().getText().toString());
		ConfirmDialogHelper.currentDialog.findViewById(R.id.ui_default_confirm_dialog_negative_button).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:4008001234", dial.getAction() + " " + dial.getDataString());
		type(R.id.openshopfor_goodsinfo_business_license_et, "440301123456789");
		tap(R.id.openshopconfirm_pic_ll);
		assertTrue(current() instanceof OpenShopPicChooseFragment);
		ShadowActivity activity = shadowOf(login);
		// backing out of the album leaves no slot waiting: the next pick goes to the licence
		tap(R.id.shoppic_face_select_iv);
		// Menu item 0 opens the photo album for the face slot; the album is then backed out of
		// with RESULT_CANCELED.
		pickMenuItem(0);
		Intent album = activity.getNextStartedActivityForResult().intent;
		assertEquals(PhotoAlbumActivity.class.getName(), album.getComponent().getClassName());
		// The cancelled result leaves no slot waiting, so the next pick lands in the licence slot
		// and only the licence gets a delete icon.
		activity.receiveResult(album, Activity.RESULT_CANCELED, null);
		tap(R.id.shoppic_license_select_iv);
		pickMenuItem(0);
		returnPictures(activity, picture("licence"));
		assertEquals(View.GONE, view(R.id.shoppic_face_del_iv).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.shoppic_license_del_iv).getVisibility());
		// the camera
		ResolveInfo cameraApp = new ResolveInfo();
		// Registers an activity for ACTION_IMAGE_CAPTURE with the shadow package manager so the
		// capture intent resolves.
		cameraApp.activityInfo = new ActivityInfo();
		cameraApp.activityInfo.packageName = "com.example.camera";
		cameraApp.activityInfo.name = "com.example.camera.Capture";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
		// Puts MediaScanner under the media store's authority, so the app's call for a capture
		// target reaches it and records the path.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		tap(R.id.shoppic_face_select_iv);
		pickMenuItem(1);
		Intent camera = activity.getNextStartedActivityForResult().intent;
		// Writes the picture at the path the app asked for before reporting RESULT_OK, as a camera
		// would.
		writePicture(new File(MediaScanner.scanned));
		activity.receiveResult(camera, Activity.RESULT_OK, null);
		tap(R.id.shoppic_bone_select_iv);
		pickMenuItem(0);
		returnPictures(activity, picture("back"));
		// two qualification pictures, then preview one and delete it there
		tap(R.id.openshop_pic_license_pic1_iv);
		pickMenuItem(0);
		Intent qualifications = activity.getNextStartedActivityForResult().intent;
		// The album is asked for up to three qualification pictures, while single slots ask for
		// one, as returnPictures checks.
		assertEquals(3, qualifications.getIntExtra("size", 0));
		Intent picked = new Intent().putStringArrayListExtra("image_list",
				new ArrayList<String>(Arrays.asList(picture("q1"), picture("q2"))));
		activity.receiveResult(qualifications, Activity.RESULT_OK, picked);
		// Two pictures fill the first two qualification slots and make the third slot's layout
		// visible.
		assertEquals(View.VISIBLE, view(R.id.openshop_pic_license_pic3_rl).getVisibility());
		tap(R.id.openshop_pic_license_pic2_iv);
		Intent details = activity.getNextStartedActivityForResult().intent;
		assertEquals(ImageDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The preview receives both qualification pictures.
		assertEquals(2, details.getStringArrayListExtra("image_list").size());
		// Returning a list of one, as a deletion in the preview does, drops a picture and hides
		// the third slot again.
		activity.receiveResult(details, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image_list",
				new ArrayList<String>(Arrays.asList(details.getStringArrayListExtra("image_list").get(0)))));
		assertEquals(View.GONE, view(R.id.openshop_pic_license_pic3_rl).getVisibility());
		// the hint pictures
		tap(R.id.openshoppic_cardid_tv);
		// Tapping the ID-card hint shows a popup with the hint pictures.
		PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(hint.isShowing());
		hint.dismiss();
		tap(R.id.shoppic_submit_btn);
		// Submitting uploads the pictures and returns to the confirm screen.
		waitFor("the upload", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return current() instanceof ShopConfirmFragment;
			}
		});
		assertEquals("已上传", text(R.id.openshopfor_goodsinfo_business_pic_tv));
		assertEquals("440301123456789", text(R.id.openshopfor_goodsinfo_business_license_et));
		JsonObject pics = JsonParser.parseString(PrefsHelper.getShopPicInfo(login)).getAsJsonObject();
		for (String name : new String[] { "idCardImageHeadNet", "idCardImageEmblemNet", "businessLicenseImageNet",
				"industryQualifiedNetImage1" }) {
			// The key name is given as the message so a failure says which picture is missing an
			// upload path.
			assertTrue(name, pics.get(name).getAsString().startsWith("/upload/"));
		}
		// The unused second qualification slot is saved as an empty string.
		assertEquals("", pics.get("industryQualifiedNetImage2").getAsString());
	}

	@Test
	public void theConfirmScreenSavesTheDraftAndSubmitsTheApplication() {
		PrefsHelper.setShopRegisterInfo(RuntimeEnvironment.getApplication(), DRAFT);
		// Seeds uploaded picture paths so the confirm screen can submit without uploading.
		PrefsHelper.setShopPicInfo(RuntimeEnvironment.getApplication(), "{\"idCardImageHeadNet\":\"/upload/1-a.png\","
				+ "\"idCardImageEmblemNet\":\"/upload/2-b.png\",\"businessLicenseImageNet\":\"/upload/3-c.png\"}");
		openForm();
		tap(R.id.openshopfor_next_btn);
		// the licence number takes 64 letters or digits
		type(R.id.openshopfor_goodsinfo_business_license_et, "1234567890".repeat(7));
		// Seventy characters are typed and only the first 64 are kept.
		assertEquals("1234567890".repeat(7).substring(0, 64), text(R.id.openshopfor_goodsinfo_business_license_et));
		type(R.id.openshopfor_goodsinfo_business_license_et, "440301123456789");
		type(R.id.openshopfor_login_account_phone_et, "13912345678");
		tap(R.id.openshopfor_save_btn);
		// Saving stores the draft and returns to the login screen.
		assertEquals("保存成功，进入“我要开店”可继续编辑！", ShadowToast.getTextOfLatestToast());
		assertTrue(current() instanceof LoginFragment);
		navigationBar().getRightButton().performClick();
		idle();
		tap(R.id.openshopfor_next_btn);
		// Reopening the form and going next restores the typed phone number and the uploaded
		// state.
		assertEquals("13912345678", text(R.id.openshopfor_login_account_phone_et));
		assertEquals("已上传", text(R.id.openshopfor_goodsinfo_business_pic_tv));
		tap(R.id.openshopfor_login_get_smscode_btn);
		waitFor("the code", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The code button is disabled once the code has been sent, which marks the request
				// as done.
				return !view(R.id.openshopfor_login_get_smscode_btn).isEnabled();
			}
		});
		assertEquals("验证码已发送至手机139****5678，请注意查收", ShadowToast.getTextOfLatestToast());
		// The code is taken from the server's log.
		String code = smsCode("13912345678");
		type(R.id.openshopfor_login_account_code_et, code);
		tap(R.id.openshopfor_login_btn);
		// Logging in without agreeing is refused before any request is made.
		assertEquals("请阅读并同意协议！", ShadowToast.getTextOfLatestToast());
		TextView link = view(R.id.ui_check_box_with_linkers_text);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		// The first clickable span in the agreement text opens the agreement popup.
		idle();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		tap(R.id.ui_check_box_with_linkers_box);
		// the server checks the code
		type(R.id.openshopfor_login_account_code_et, code.equals("111111") ? "222222" : "111111");
		// A code that surely differs from the real one: 222222 when the real one is 111111,
		// otherwise 111111.
		tap(R.id.openshopfor_login_btn);
		waitFor("the server's message", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ConfirmDialogHelper.currentDialog != null && ConfirmDialogHelper.currentDialog.isShowing()
						&& "验证码错误".equals(ConfirmDialogHelper.currentDialog.getMessageView().getText().toString());
			}
		});
		// The server refused the wrong code, so no application was stored.
		assertTrue(server.state().getAsJsonArray("applications").isEmpty());
		ConfirmDialogHelper.currentDialog.dismiss();
		type(R.id.openshopfor_login_account_code_et, code);
		tap(R.id.openshopfor_login_btn);
		waitFor("the submission", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return current() instanceof LoginFragment;
			}
		});
		assertEquals("提交成功，请耐心等待审核结果！", ShadowToast.getTextOfLatestToast());
		JsonObject application = server.state().getAsJsonArray("applications").get(0).getAsJsonObject();
		assertEquals("福田小厨", application.get("name").getAsString());
		assertEquals("440301123456789", application.get("businessLicense").getAsString());
		assertEquals("/upload/3-c.png", application.get("businessLicenseImage").getAsString());
		// The log records the submission with application id 30001, the phone number and the shop
		// name.
		assertTrue(server.log().contains("apply 30001 13912345678 福田小厨"));
	}

	@Test
	public void theDemoScreenLocatesAndGeocodes() {
		// setup() carries the demo activity through create, start and resume.
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		demo.findViewById(R.id.get_location_button).performClick();
		// A contains check, since the location text holds a whole JSON object.
		waitForText(demo, R.id.location_info_text, "\"address\":\"广东省深圳市福田区福中三路\"");
		// the fix ends the locating and its waiting dialog
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		demo.findViewById(R.id.get_geo_code_button).performClick();
		waitForText(demo, R.id.geo_code_info_text, "经度：114.066078；维度：22.549256");
		demo.findViewById(R.id.get_reverse_geo_code_button).performClick();
		waitForText(demo, R.id.reverse_geo_code_info_text, "地址：广东省深圳市福田区福中三路");
	}

	/**
	 * Shows the login activity; its right navigation button opens the registration form.
	 */
	private void openForm() {
		login = AppTestSupport.show(ICommLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), ICommLoginActivity.class));
		navigationBar().getRightButton().performClick();
		idle();
		assertTrue(current() instanceof ShopRegisterFragment);
	}

	private UINavigationBar navigationBar() {
		return (UINavigationBar) login.findViewById(R.id.navigationBar);
	}

	private Fragment current() {
		// Every view helper below resolves ids only inside this fragment, the one currently in the
		// portal container.
		return login.getSupportFragmentManager().findFragmentById(R.id.ui_portal_login_layout);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(int id) {
		return (T) current().getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void type(int id, String text) {
		((EditText) view(id)).setText(text);
		// Idled after setting the text so work posted by text watchers has run before the next
		// step.
		idle();
	}

	private void tap(int id) {
		// Idled after the click so posted work and fragment transactions have finished.
		view(id).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitForText(final int id, final String expected) {
		waitFor(expected, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Advances the main looper 50 ms on every poll so posted location and geocoding
				// results arrive; the text must match exactly.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return expected.equals(text(id));
			}
		});
	}

	private static void waitForText(final Activity activity, final int id, final String expected) {
		waitFor(expected, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only checks that the text contains expected, and never idles the looper.
				return ((TextView) activity.findViewById(id)).getText().toString().contains(expected);
			}
		});
	}

	private static JsonObject draft() {
		// Parses the saved registration draft, so the assertions see what leaving a screen stored.
		return JsonParser.parseString(PrefsHelper.getShopRegisterInfo(RuntimeEnvironment.getApplication())).getAsJsonObject();
	}

	private static ArrayList<String> names(Adapter adapter, int textId) {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Builds each row with getView(i, null, null) and reads its text, so rows not laid out
			// on screen are read too.
			names.add(((TextView) adapter.getView(i, null, null).findViewById(textId)).getText().toString());
		}
		return names;
	}

	private static void clickRow(ListView list, String name) {
		// The name must be in the current list; its index is passed as both position and id.
		int row = names(list.getAdapter(), R.id.list_view_category_item_name_text).indexOf(name);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		idle();
	}

	private void pickMenuItem(int item) {
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup's entries are found by a view id equal to their index: in these tests 0 opens
		// the album and 1 the camera.
		menu.getContentView().findViewById(item).performClick();
		idle();
	}

	private void returnPictures(ShadowActivity activity, String path) {
		Intent album = activity.getNextStartedActivityForResult().intent;
		// A single-picture slot asks the album for exactly one image.
		assertEquals(1, album.getIntExtra("size", 0));
		activity.receiveResult(album, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("image_list", new ArrayList<String>(Arrays.asList(path))));
		idle();
	}

	private String picture(String name) throws Exception {
		// Writes an 8×8 PNG into the activity's cache directory and returns its path for a fake
		// album result.
		File file = new File(login.getCacheDir(), name + ".png");
		writePicture(file);
		return file.getPath();
	}

	private static void writePicture(File file) throws Exception {
		// Parents are made first, because the camera's target path may point into a folder that
		// does not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Scans the whole log and keeps the last matching line, so the newest code sent to that mobile
	 * wins. The code is the last space-separated token of the line, and the test fails if no line
	 * matches.
	 */
	private static String smsCode(String mobile) {
		String code = null;
		for (String line : server.log()) {
			if (line.startsWith("sms " + mobile + " 7 ")) {
				code = line.substring(line.lastIndexOf(' ') + 1);
			}
		}
		assertNotNull(code);
		return code;
	}

	/** The device's media store as a camera request needs it: the file to take the photo into is scanned. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider; it holds the arg of the latest call,
		 * the path the app wants the photo written to.
		 */
		static String scanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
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

	/**
	 * The city database is copied to the folder the app names after the data directory
	 * ("/data" + data directory + package, the device's /data/data/&lt;package&gt;); under the JVM that
	 * folder is made here. Returns the outermost folder made, or null.
	 */
	private static File cityDatabaseFolder() {
		// The helper is constructed before dbDirectory is read below.
		new CityDatabaseHelper(RuntimeEnvironment.getApplication());
		File made = null;
		// Climbs from the database folder to the first existing ancestor, remembering the last
		// missing one, which is the outermost folder mkdirs will create.
		for (File dir = new File(CityDatabaseHelper.dbDirectory); !dir.exists(); dir = dir.getParentFile()) {
			made = dir;
		}
		// mkdirs only runs when something is missing, and it must then succeed.
		assertTrue(made == null || new File(CityDatabaseHelper.dbDirectory).mkdirs());
		return made;
	}
}
