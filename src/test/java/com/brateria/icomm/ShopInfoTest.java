/*
 * Robolectric tests for the shop info screens reached from the shop manager tab, against a stub
 * merchant server that is created once and reset per test. openShopInfo builds a new index
 * activity and opens shop info; open then taps a row again and again until the fragment with its
 * tag is resumed, because rows ignore taps until the shop details have loaded. Tests seed or
 * change the server's first shop, drive the screens by view id, and check views, toasts, popups,
 * dialogs and started intents, then the shop's stored fields and the server log. An 8×8 PNG from
 * png() serves as logo and photo content.
 */
package com.brateria.icomm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.dialog.TimeRangeDialog;
import com.brateria.icomm.mer.shopindex.activity.ICommShopIndexActivity;
import com.brateria.icomm.mer.shopinfo.data.vo.ShopDetailsVo;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.photoalbum.PhotoAlbumActivity;
import com.brateria.icomm.photoshow.ImageDetailsActivity;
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

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubserver.MerchantServer;

import static com.brateria.icomm.AppTestSupport.nextStartedActivity;
import static com.brateria.icomm.AppTestSupport.waitFor;
import static com.brateria.icomm.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest {

	private static MerchantServer server;

	/**
	 * Replaced by every openShopInfo call, so a test that changes the shop on the server opens a
	 * new activity to see the change.
	 */
	private ICommShopIndexActivity activity;

	@BeforeClass
	public static void startServer() {
		server = AppTestSupport.server();
	}

	@Before
	public void loggedIn() {
		server.reset();
		AppTestSupport.storedLogin();
	}

	private static JsonObject shop() {
		return server.state().getAsJsonArray("shops").get(0).getAsJsonObject();
	}

	private static String files(String path) {
		// Full URL under the server's "/files" path; the app is expected to build image addresses
		// the same way.
		return server.baseUrl() + "/files" + path;
	}

	/** Starts the shop index and taps the shop manager's shop-info entry. */
	private void openShopInfo() {
		activity = Robolectric.buildActivity(ICommShopIndexActivity.class).setup().get();
		// The entry view exists only once the shop manager tab is inflated.
		waitFor("the shop manager", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.shopmanager_shopinfo_shop_info_rl) != null;
			}
		});
		click(R.id.shopmanager_shopinfo_shop_info_rl);
		shown("shopinfo");
	}

	/** Taps a row until the screen it opens is shown (rows do nothing until the details are in). */
	private Fragment open(final int row, final String tag) {
		waitFor(tag, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only clicks while the fragment is absent, so a tap that already worked is not
				// repeated while its fragment resumes.
				if (activity.getSupportFragmentManager().findFragmentByTag(tag) == null) {
					click(row);
				}
				Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
				return f != null && f.isResumed();
			}
		});
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private Fragment shown(final String tag) {
		waitFor(tag, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
				return f != null && f.isResumed();
			}
		});
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}


	/** The dialog's action button (the confirm dialogs put the action on the negative button). */
	private static void confirm() {
		ConfirmDialogHelper.currentDialog.getNegativeButton().performClick();
		// Idles so the dialog's action has run before the caller checks for a started intent or
		// the list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static byte[] png() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A new BufferedImage is all zeros, so the PNG is an 8×8 black image; only its bytes and
		// length matter here.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void shopInfoShowsTheLogoFromTheServerOpensItAndOffersHelpAndDialing() throws IOException {
		final byte[] logo = png();
		final int before = server.log().size();
		// Served under the name the seeded shop points to as its logo.
		server.putFile("upload/seed-logo.jpg", logo);
		openShopInfo();
		waitFor("the logo download", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The server logs each file it serves with its byte count, so a match on the exact
				// length shows the app fetched this logo.
				return server.logSince(before).contains("file upload/seed-logo.jpg " + logo.length + " bytes");
			}
		});

		// the logo opens once the details are in
		final Intent[] started = new Intent[1];
		// Taps the logo until an activity starts, because the tap does nothing before the details
		// are in.
		waitFor("the logo's image details", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				click(R.id.shopdetails_icon_iv);
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		});
		Intent details = started[0];
		assertEquals(ImageDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(files("/upload/seed-logo.jpg"), details.getStringExtra("image_path"));
		// Read with a default of 0, so the extra must be present and equal to 1.
		assertEquals(1, details.getIntExtra("delete", 0));

		click(R.id.shopinfo_flag_tv);
		assertTrue(popup().isShowing());
		ImageView help = (ImageView) popup().getContentView().findViewById(R.id.amplification_pic_iv);
		// The help popup shows this drawable resource enlarged.
		assertEquals(R.drawable.shop_info_detail, shadowOf(help.getDrawable()).getCreatedFromResId());

		click(R.id.ui_navigation_bar_right_img);
		// The negative button of the confirm dialog places the call to the support number from
		// resources.
		confirm();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + activity.getString(R.string.ui_shangfu_tel), dial.getDataString());
	}

	@Test
	public void baseInfoShowsTheShopAndItsPhotoGrid() {
		openShopInfo();
		open(R.id.shopinfo_baseinfo_rl, "baseinfo");
		assertEquals("福田便利店", text(R.id.shopdetails_shopname_et));
		assertEquals("便利店、日用百货、食品饮料", text(R.id.shopdetails_category_et));
		assertEquals("广东省深圳市福田区福华路88号", text(R.id.shopdetails_location_et));
		assertEquals("0755-86001234", text(R.id.shopdetails_phone_tv));
		GridView grid = (GridView) activity.findViewById(R.id.shopbase_piclist_gv);
		// The two seeded shop photos fill the grid, so the no-pictures label is hidden.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.baseinfo_pic_none_tv).getVisibility());
		// a recycled cell takes the picture of its new row
		Object second = grid.getAdapter().getView(1, null, grid).findViewById(R.id.shoppic_show_iv).getTag();
		// Passing row 0's view as convertView for row 1 checks that the adapter rebinds the tag
		// instead of keeping row 0's picture.
		View recycled = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		assertEquals(second, recycled.findViewById(R.id.shoppic_show_iv).getTag());
	}

	@Test
	public void contactPhonesAreSavedAndTheNewPhonesShow() {
		openShopInfo();
		open(R.id.shopinfo_baseinfo_rl, "baseinfo");
		open(R.id.baseinfo_contact_phone_ll, "contactphone");
		// The right-hand image adds an empty row, which becomes row 1 after the seeded number.
		click(R.id.ui_navigation_bar_right_img);
		phoneField(1).setText("13912345678");
		click(R.id.contact_phone_btn);
		waitForToast("保存成功！");
		shown("baseinfo");
		// Saved numbers are joined with a comma, both on screen and in the shop's phone field.
		assertEquals("0755-86001234,13912345678", text(R.id.shopdetails_phone_tv));
		assertEquals("0755-86001234,13912345678", shop().get("phone").getAsString());
	}

	/** The row's number field, after a layout pass of the list. */
	private EditText phoneField(int row) {
		ListView list = (ListView) activity.findViewById(R.id.contact_phone_lv);
		// A ListView has no child views until it is measured and laid out; 480 wide and at most
		// 800 high leaves room for the two rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, list.getMeasuredHeight());
		return (EditText) list.getChildAt(row).findViewById(R.id.shopinfo_contact_phone_et);
	}

	private void longPress(int row) {
		ListView list = (ListView) activity.findViewById(R.id.contact_phone_lv);
		// Calls the long-click listener directly, passing the row as both position and id.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void phoneRules() {
		// An empty phone field gives an empty list, so every row below is added by the test.
		shop().addProperty("phone", "");
		openShopInfo();
		open(R.id.shopinfo_baseinfo_rl, "baseinfo");
		open(R.id.baseinfo_contact_phone_ll, "contactphone");
		ListView list = (ListView) activity.findViewById(R.id.contact_phone_lv);
		assertEquals(0, list.getAdapter().getCount());
		click(R.id.ui_navigation_bar_right_img);
		click(R.id.ui_navigation_bar_right_img);
		click(R.id.ui_navigation_bar_right_img);
		// A third add is refused with a toast, leaving two rows.
		assertEquals("最多保存两个联系电话！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());

		phoneField(0).setText("13912345678");
		click(R.id.contact_phone_btn);
		// With both rows empty the save asks for a number.
		assertEquals("额，您忘记填联系电话了！", ShadowToast.getTextOfLatestToast());
		// Rejected forms: a mobile starting 120, ten digits, a two-digit area code, a short
		// subscriber number, a three-digit area code with nine digits, and a second hyphen.
		for (String wrong : Arrays.asList("12012345678", "1391234567", "07-86001234", "0755-860012", "075-860012345",
				"0755-8600-1234")) {
			phoneField(1).setText(wrong);
			click(R.id.contact_phone_btn);
			assertEquals(wrong, "请您输入正确的固话或手机号码！", ShadowToast.getTextOfLatestToast());
		}

		longPress(0);
		confirm();
		assertEquals(1, list.getAdapter().getCount());
		longPress(0);
		// The last remaining row cannot be deleted; the long press only shows a toast.
		assertEquals("至少保留一个联系电话！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());

		phoneField(0).setText("020-12345678");
		click(R.id.contact_phone_btn);
		waitForToast("保存成功！");
		assertEquals("020-12345678", shop().get("phone").getAsString());
	}

	@Test
	public void shopPhotosUploadTheNewFileThenUpdateTheList() throws IOException {
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shop-front.png");
		java.nio.file.Files.write(photo.toPath(), png());
		openShopInfo();
		open(R.id.shopinfo_baseinfo_rl, "baseinfo");
		open(R.id.baseinfo_shoppic_ll, "shoppic");

		click(R.id.shoppic_submit_btn);
		// Two taps with nothing changed end on the not-modified toast, and nothing is sent.
		click(R.id.shoppic_submit_btn);
		assertEquals("您没有修改商家图片", ShadowToast.getTextOfLatestToast());

		click(R.id.shoppic_pic3_iv);
		// The popup's operation views use their index as id; id 0 is the one that opens the photo
		// album.
		popup().getContentView().findViewById(0).performClick();
		Intent album = nextStartedActivity(PhotoAlbumActivity.class);
		assertEquals(1, album.getIntExtra("size", 0));
		Intent picked = new Intent().putStringArrayListExtra("image_list",
				new ArrayList<String>(Arrays.asList(photo.getPath())));
		// Feeds the album's result back as if the local file had been picked into the empty third
		// slot.
		shadowOf(activity).receiveResult(album, Activity.RESULT_OK, picked);
		shadowOf(Looper.getMainLooper()).idle();

		// Deleting the first seeded photo moves the second one to the front, so the viewer lists
		// it before the new local file.
		click(R.id.shoppic_pic1_del_iv);
		click(R.id.shoppic_pic1_iv);
		Intent viewer = nextStartedActivity(ImageDetailsActivity.class);
		assertEquals(Arrays.asList(files("/upload/seed-shop-2.jpg"), photo.getPath()),
				viewer.getStringArrayListExtra("image_list"));
		// Read with a default of 1, so the extra must be present and equal to 0.
		assertEquals(0, viewer.getIntExtra("delete", 1));

		click(R.id.shoppic_submit_btn);
		waitForToast("提交成功");
		shown("baseinfo");
		assertEquals(2, ((GridView) activity.findViewById(R.id.shopbase_piclist_gv)).getAdapter().getCount());
		String[] stored = shop().get("imagePath").getAsString().split(",");
		assertEquals("/upload/seed-shop-2.jpg", stored[0]);
		// The uploaded file is stored under a numeric prefix before the original name, and it
		// follows the kept seed photo.
		assertTrue(stored[1], stored[1].matches("/upload/\\d+-shop-front\\.png"));
		// The upload log line names the stored path without its leading slash and the file's byte
		// count.
		assertTrue(server.log().contains("upload " + stored[1].substring(1) + " " + photo.length() + " bytes"));
	}

	@Test
	public void businessInfoIsEditedAndTheViewShowsTheNewValues() {
		openShopInfo();
		open(R.id.shopinfo_business_info_rl, "businessinfoshow");
		assertEquals("营业", text(R.id.shopinfo_bussiness_state_tv));
		assertEquals("08:00-22:00", text(R.id.shopinfo_bussiness_time_tv));
		assertEquals("是", text(R.id.shopinfo_bussiness_distribution_tv));
		assertEquals("¥20.00", text(R.id.shopinfo_bussiness_money_tv));
		assertEquals("¥5.00", text(R.id.shopinfo_bussiness_fee_tv));

		open(R.id.business_infoshow_btn, "businessinfo");
		click(R.id.shopinfo_bussiness_time_iv);
		TimeRangeDialog times = (TimeRangeDialog) ShadowDialog.getLatestDialog();
		TimePicker start = (TimePicker) times.findViewById(R.id.timePickerStart);
		TimePicker end = (TimePicker) times.findViewById(R.id.timePickerEnd);
		start.setHour(7);
		start.setMinute(30);
		end.setHour(23);
		end.setMinute(0);
		// The dialog's positive button writes the picked range into the time label as HH:mm-HH:mm,
		// e.g. 07:30-23:00.
		times.getButton(TimeRangeDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("07:30-23:00", text(R.id.shopinfo_bussiness_time_tv));
		// Toggling the open checkbox turns the seeded open state to paused, stored as
		// businessStatus 1.
		click(R.id.shopinfo_bussiness_state_cb);
		// Amounts are typed in yuan and stored in cents: "1500" becomes 150000 and shows as
		// ¥1,500.00; an empty fee is stored as 0 and shown as ¥0.00.
		type(R.id.shopinfo_bussiness_money_et, "1500");
		type(R.id.shopinfo_bussiness_fee_et, "");
		click(R.id.business_info_btn);
		waitForToast("设置成功");

		shown("businessinfoshow");
		assertEquals("暂停营业", text(R.id.shopinfo_bussiness_state_tv));
		assertEquals("07:30-23:00", text(R.id.shopinfo_bussiness_time_tv));
		assertEquals("¥1,500.00", text(R.id.shopinfo_bussiness_money_tv));
		assertEquals("¥0.00", text(R.id.shopinfo_bussiness_fee_tv));
		assertEquals(1, shop().get("businessStatus").getAsInt());
		assertEquals("07:30", shop().get("businessStartTime").getAsString());
		assertEquals(150000, shop().get("minDeliveryAmount").getAsLong());
		assertEquals(0, shop().get("deliveryCharge").getAsLong());
	}

	@Test
	public void certificatesShowTheNumbersAndThePhotosOpenInTheViewer() {
		openShopInfo();
		open(R.id.shopinfo_relevant_certificates_rl, "relevantcertificates");
		assertEquals("440304000123456", text(R.id.shopdetails_businessLicense_tv));
		assertEquals("张三", text(R.id.shopdetails_principal_tv));
		assertEquals("440301198501011234", text(R.id.shopdetails_idCardNo_tv));

		open(R.id.marketingtools_pic_rl, "shoppic");
		// The third license slot is hidden because no third license picture is seeded.
		assertEquals(View.GONE, activity.findViewById(R.id.shoppic_business_license_pic3_iv).getVisibility());
		click(R.id.shoppic_license_select_iv);
		Intent license = nextStartedActivity(ImageDetailsActivity.class);
		assertEquals(files("/upload/seed-license.jpg"), license.getStringExtra("image_path"));
		assertEquals(1, license.getIntExtra("delete", 0));
		click(R.id.shoppic_business_license_pic2_iv);
		Intent industry = nextStartedActivity(ImageDetailsActivity.class);
		assertEquals(Arrays.asList(files("/upload/seed-food-permit.jpg"), files("/upload/seed-tobacco-permit.jpg")),
				industry.getStringArrayListExtra("image_list"));
		// Tapping the second industry slot opens the list of both permits, positioned on the
		// tapped one.
		assertEquals(files("/upload/seed-tobacco-permit.jpg"), industry.getStringExtra("image_path"));

		// without the ID front picture each slot still opens its own picture
		shop().addProperty("idCardImageHead", "");
		openShopInfo();
		open(R.id.shopinfo_relevant_certificates_rl, "relevantcertificates");
		open(R.id.marketingtools_pic_rl, "shoppic");
		click(R.id.choose_pic_card_id_first_iv);
		// The empty front slot starts no activity at all.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		click(R.id.choose_pic_card_id_secend_iv);
		assertEquals(files("/upload/seed-idcard-emblem.jpg"),
				nextStartedActivity(ImageDetailsActivity.class).getStringExtra("image_path"));
	}

	@Test
	public void settlementAccountShowsPersonalOrCompanyAndChangesTheCardNumber() {
		openShopInfo();
		open(R.id.shopinfo_settlement_account_rl, "settlementaccount");
		assertEquals("个人", text(R.id.shopdetails_bank_type));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.shopdetails_person_ll).getVisibility());
		assertEquals("440301198501011234", text(R.id.shopdetails_id_et));

		// merchantType 1 switches the screen to the company account layout; the fields are changed
		// before a new activity is opened.
		shop().addProperty("merchantType", 1);
		shop().addProperty("accountName", "深圳市福田便利店有限公司");
		shop().addProperty("bankAccount", "7550000012345");
		openShopInfo();
		Fragment account = open(R.id.shopinfo_settlement_account_rl, "settlementaccount");
		assertEquals("对公", text(R.id.shopdetails_bank_type));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.shopdetails_company_ll).getVisibility());
		assertEquals("深圳市福田便利店有限公司", text(R.id.shopdetails_account_name_et));
		assertEquals("张三", text(R.id.shopdetails_name_et));

		click(R.id.settlementaccount_submit_btn);
		// The first submit tap only switches to editing and leaves the card number field empty.
		assertEquals("", text(R.id.shopdetails_card_et));
		type(R.id.shopdetails_card_et, "7550000098765");
		click(R.id.settlementaccount_submit_btn);
		waitForToast("更改成功");
		assertEquals("7550000098765", shop().get("bankAccount").getAsString());
		assertEquals("深圳市福田便利店有限公司", shop().get("accountName").getAsString());
		// The fragment's own arguments are updated with the new account number, and the account
		// name is kept.
		ShopDetailsVo shown = account.getArguments().getParcelable("shopDetailsVo");
		assertEquals("深圳市福田便利店有限公司", shown.getAccountName());
		assertEquals("7550000098765", shown.getBankAccount());
	}

	@Test
	public void shopBriefIsEditedAndSubmitted() {
		openShopInfo();
		open(R.id.shopinfo_settlement_brief_rl, "shopbrief");
		assertEquals("社区便利店，经营日用百货、零食饮料，满20元免费送货上门。", text(R.id.shopannouncement_content_tv));
		click(R.id.shopannouncement_submit_btn);
		// The first submit tap only shows the edit layout.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.shopannouncement_content_ll).getVisibility());
		// Whitespace-only text is refused like an empty brief.
		type(R.id.shopannouncement_content_et, "  ");
		click(R.id.shopannouncement_submit_btn);
		assertEquals("额，您忘记填商家简介了！", ShadowToast.getTextOfLatestToast());
		type(R.id.shopannouncement_content_et, "24小时营业，支持送货上门。");
		click(R.id.shopannouncement_submit_btn);
		waitForToast("提交成功");
		assertEquals("24小时营业，支持送货上门。", text(R.id.shopannouncement_content_tv));
		// After a successful submit the screen leaves edit mode and shows the new text.
		assertEquals(View.GONE, activity.findViewById(R.id.shopannouncement_content_ll).getVisibility());
		assertEquals("24小时营业，支持送货上门。", shop().get("merchantIntroduction").getAsString());
	}
}
