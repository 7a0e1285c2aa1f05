/*
 * Shows one order in detail. The order ID comes in through the fragment arguments, and
 * initNavigationBar binds every view and adapter. It then either sends a one-row order list query
 * or redraws the order it already holds. OrderDetailHandler passes the JSON reply to
 * onDetailLoaded, which keeps the first record and calls showDetail. order and networkAddress are
 * the state that onClick reads, so the call buttons do nothing until a reply has been shown.
 */
package com.brateria.icomm.mer.ordermanager.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.mer.ordermanager.adapter.DiscountAdapter;
import com.brateria.icomm.mer.ordermanager.adapter.GiftCardAdapter;
import com.brateria.icomm.mer.ordermanager.adapter.OrderResultAdapter;
import com.brateria.icomm.mer.ordermanager.adapter.ProductAdapter;
import com.brateria.icomm.mer.ordermanager.data.param.OrderListParam;
import com.brateria.icomm.mer.ordermanager.data.vo.OrderAddressVo;
import com.brateria.icomm.mer.ordermanager.data.vo.OrderListVo;
import com.brateria.icomm.mer.ordermanager.data.vo.OrderVo;
import com.brateria.icomm.mer.ordermanager.data.vo.ProductsVo;
import com.brateria.icomm.mer.szs.R;

import java.util.List;

/**
 * 订单详情：按订单号查询订单列表，显示查到的那一条
 */
public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Read once in onCreate from the orderid argument. Null or empty means no request is sent.
	 */
	private String orderId;
	/**
	 * Outlives the view, so initNavigationBar can redraw without a new request. Stays null if the
	 * query returns no records.
	 */
	private OrderVo order;
	/**
	 * 一站通网点，仅一站通订单有
	 */
	private OrderAddressVo networkAddress;

	private TextView orderIdText, statusText, timeText;
	private ImageView payStatusImage;
	private View onlineLayout, offlineLayout, oneLayout, menuLayout, deliveryMoneyLayout, resultLayout;
	private TextView nameText, phoneText, addressText, offlinePhoneText;
	private TextView deliveryMoneyText, moneyCountText, numCountText, payMoneyText, noteText;
	private Button oneButton;
	private ListView redListView, discountListView;

	private ProductAdapter productAdapter;
	private GiftCardAdapter giftCardAdapter;
	private DiscountAdapter discountAdapter;
	private OrderResultAdapter resultAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is null when the fragment was created without a bundle, and orderId then
		// stays null.
		if (getArguments() != null) {
			orderId = getArguments().getString("orderid");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.rt_fragment_orderdetails, container, false);
	}

	@Override
	protected void initNavigationBar() {
		// Needs getView() to be non-null. Every view field and adapter is assigned here before
		// loadDetail or showDetail can touch them.
		super.initNavigationBar();
		View view = getView();
		orderIdText = (TextView) view.findViewById(R.id.orderdetails_orderid_tv);
		statusText = (TextView) view.findViewById(R.id.orderdetails_online_status_tv);
		timeText = (TextView) view.findViewById(R.id.orderdetails_time_tv);
		payStatusImage = (ImageView) view.findViewById(R.id.orderdetails_paystatus_iv);

		onlineLayout = view.findViewById(R.id.orderdetails_on_rl);
		nameText = (TextView) view.findViewById(R.id.orderdetails_online_name_tv);
		phoneText = (TextView) view.findViewById(R.id.orderdetails_online_phone_tv);
		addressText = (TextView) view.findViewById(R.id.orderdetails_online_address_tv);
		// The delivery phone row and the in-store phone row both go to onClick, which dials the
		// order's phone.
		view.findViewById(R.id.orderdetails_on_userphone_rl).setOnClickListener(this);
		offlineLayout = view.findViewById(R.id.orderdetails_off_rl);
		offlinePhoneText = (TextView) view.findViewById(R.id.orderdetails_offline_phone_tv);
		view.findViewById(R.id.orderdetails_off_userphone_rl).setOnClickListener(this);
		oneLayout = view.findViewById(R.id.orderdetails_one_ll);
		oneButton = (Button) view.findViewById(R.id.orderdetails_one_btn);
		// Dials the one-stop network's phone, which exists only after networkAddress was parsed.
		oneButton.setOnClickListener(this);

		menuLayout = view.findViewById(R.id.orderdetails_hasmenu_ll);
		ListView menuListView = (ListView) view.findViewById(R.id.orderdetails_menu_lv);
		productAdapter = new ProductAdapter(getActivity());
		menuListView.setAdapter(productAdapter);
		deliveryMoneyLayout = view.findViewById(R.id.orderdetails_deliverymoney_rl);
		deliveryMoneyText = (TextView) view.findViewById(R.id.orderdetails_deliverymoney_tv);
		moneyCountText = (TextView) view.findViewById(R.id.orderdetails_moneycount_tv);
		numCountText = (TextView) view.findViewById(R.id.orderdetails_numcount_tv);

		redListView = (ListView) view.findViewById(R.id.orderdetails_red_lv);
		giftCardAdapter = new GiftCardAdapter(getActivity());
		redListView.setAdapter(giftCardAdapter);
		discountListView = (ListView) view.findViewById(R.id.orderdetails_discount_lv);
		discountAdapter = new DiscountAdapter(getActivity());
		discountListView.setAdapter(discountAdapter);

		payMoneyText = (TextView) view.findViewById(R.id.orderdetails_paymoney_tv);
		noteText = (TextView) view.findViewById(R.id.orderdetails_note_tv);

		resultLayout = view.findViewById(R.id.orderdetails_hasresult_ll);
		ListView resultListView = (ListView) view.findViewById(R.id.orderdetails_result_lv);
		resultAdapter = new OrderResultAdapter(getActivity());
		resultListView.setAdapter(resultAdapter);

		// 返回时重绘已加载的详情，不再请求
		if (order == null) {
			loadDetail();
		} else {
			showDetail();
		}
	}

	/**
	 * 没有订单号时不请求，界面保持空白
	 */
	private void loadDetail() {
		if (SWVerificationUtil.isEmpty(orderId)) {
			return;
		}
		OrderListParam param = new OrderListParam();
		// The merchant ID comes from the application's userInfo and is sent along with the order
		// ID.
		param.setMerchantId(application.userInfo.getMerchantId());
		param.setOrderId(orderId);
		// Page 1 with size 1 turns the list query, filtered by order ID, into a detail lookup that
		// needs at most one record.
		param.setPage(1);
		param.setSize(1);
		// QUERY_ORDER_LIST is the code the handler matches against msg.what. The handler reaches
		// this fragment only through BaseHandler.
		new ApiRequest2().sendRequest(getActivity(), ApiRequest2.QUERY_ORDER_LIST, "/order/queryOrderList",
				new OrderDetailHandler(this), new SysEntityParam<SysReqParam>(param));
	}

	private void onDetailLoaded(String result) {
		// If the parsed reply is null, its records are null, or the page is empty, order and the
		// screen stay unchanged.
		OrderListVo vo = JsonVoParser.getResJsonObject(result, OrderListVo.class);
		if (vo != null && vo.getRecords() != null && vo.getRecords().size() > 0) {
			// Only the first record is used, matching the size 1 request.
			order = vo.getRecords().get(0);
			showDetail();
		}
	}

	/**
	 * Needs order to be non-null and the views from initNavigationBar to be bound. Every section
	 * is reset on each call, so a second call fully replaces what the first one drew.
	 */
	private void showDetail() {
		// Prefix for each money text: a deliveryChargeName of 5.00 is shown as this string
		// followed by 5.00.
		String yuan = getResources().getString(R.string.ui_yuan);
		orderIdText.setText(getString(R.string.orderdetails_orderno_promt) + order.getOrderId());
		statusText.setText(order.getStatusName());
		timeText.setText(getString(R.string.orderdetails_time_promt) + order.getPayTime());
		// 1为货到付款，其他为在线支付
		if (order.getPayMode() == 1) {
			payStatusImage.setImageResource(R.drawable.payondelivery);
		} else {
			payStatusImage.setImageResource(R.drawable.order_online);
		}

		// 到店订单只有顾客电话；外送和一站通显示收货人、电话和地址
		networkAddress = null;
		// businessType 0 is in-store. Every other value, 1 and 5 included, takes the delivery
		// layout.
		if (order.getBusinessType() == 0) {
			onlineLayout.setVisibility(View.GONE);
			offlineLayout.setVisibility(View.VISIBLE);
			offlinePhoneText.setText(order.getTelephone());
		} else {
			offlineLayout.setVisibility(View.GONE);
			onlineLayout.setVisibility(View.VISIBLE);
			nameText.setText(order.getContacts());
			phoneText.setText(order.getTelephone());
			// 一站通订单的地址是网点的JSON
			if (order.getBusinessType() == 5 && !SWVerificationUtil.isEmpty(order.getDeliveryAddress())) {
				// Only a type 5 order with a non-empty address is parsed. Otherwise the raw
				// address string is shown and networkAddress stays null.
				networkAddress = JsonVoParser.getResJsonObject(order.getDeliveryAddress(), OrderAddressVo.class);
				addressText.setText(networkAddress.getNetworksAddress());
			} else {
				addressText.setText(order.getDeliveryAddress());
			}
		}
		// The network block appears only when parsing produced an address. The button text is the
		// network name, a space, then the distance.
		if (networkAddress != null) {
			oneLayout.setVisibility(View.VISIBLE);
			oneButton.setText(networkAddress.getNetworksName() + " " + networkAddress.getDistance());
		} else {
			oneLayout.setVisibility(View.GONE);
		}

		List<ProductsVo> products = order.getProducts();
		if (products == null || products.size() == 0) {
			menuLayout.setVisibility(View.GONE);
		} else {
			menuLayout.setVisibility(View.VISIBLE);
			// Counts units, not lines: products with num 2 and num 3 give 5.
			int num = 0;
			for (ProductsVo product : products) {
				num += product.getNum();
			}
			numCountText.setText(getString(R.string.orderdetails_count, num));
		}
		// Set even when the list is null or empty, so a redraw clears products left over from an
		// earlier order.
		productAdapter.setProducts(products);
		productAdapter.notifyDataSetChanged();
		// With no delivery fee text, the whole fee row is hidden rather than showing the label
		// alone.
		if (SWVerificationUtil.isEmpty(order.getDeliveryChargeName())) {
			deliveryMoneyLayout.setVisibility(View.GONE);
		} else {
			deliveryMoneyLayout.setVisibility(View.VISIBLE);
			deliveryMoneyText.setText(yuan + order.getDeliveryChargeName());
		}
		moneyCountText.setText(yuan + order.getProductAmountName());

		giftCardAdapter.setGiftCards(order.getGiftCards());
		giftCardAdapter.notifyDataSetChanged();
		// Visibility follows the adapter's count after the new list is set, so the list is hidden
		// when the adapter reports no rows.
		redListView.setVisibility(giftCardAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
		// 折扣按商品金额计算优惠
		discountAdapter.setDiscounts(order.getMerchantDiscounts());
		discountAdapter.setProductAmount(order.getProductAmountYuan());
		discountAdapter.notifyDataSetChanged();
		discountListView.setVisibility(discountAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);

		payMoneyText.setText(yuan + order.getPayAmountName());
		noteText.setText(SWVerificationUtil.isEmpty(order.getNote()) ? "无" : order.getNote());

		resultAdapter.setResults(order.getOrderProcessList());
		resultAdapter.notifyDataSetChanged();
		resultLayout.setVisibility(resultAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Before a reply has been shown, order and networkAddress are null, so taps do nothing.
		int id = v.getId();
		if (id == R.id.orderdetails_on_userphone_rl || id == R.id.orderdetails_off_userphone_rl) {
			if (order != null) {
				dialPhone(order.getTelephone());
			}
		} else if (id == R.id.orderdetails_one_btn) {
			if (networkAddress != null) {
				dialPhone(networkAddress.getNetworksTel());
			}
		}
	}

	/**
	 * 打开拨号界面，号码为空时不处理
	 */
	private void dialPhone(String number) {
		if (!SWVerificationUtil.isEmpty(number)) {
			// ACTION_DIAL only opens the dialer with the number filled in. The user still places
			// the call, so no call permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
			startActivity(intent);
		}
	}

	/**
	 * 订单详情Handler
	 */
	static class OrderDetailHandler extends BaseHandler {

		/**
		 * The fragment is handed to BaseHandler, which supplies the fragmentRef read below. The
		 * class is static, so it holds no implicit reference to an outer fragment instance.
		 */
		public OrderDetailHandler(Fragment fragment) {
			super(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// The base handler runs first and may set handled. If it did, or if the fragment is
			// gone, nothing is drawn.
			super.handleMessage(msg);
			OrderDetailFragment target = (OrderDetailFragment) fragmentRef.get();
			if (handled || target == null) {
				return;
			}
			if (msg.what == ApiRequest2.QUERY_ORDER_LIST) {
				// Other message codes are ignored. The reply body is taken from currentRequest as
				// text and parsed by onDetailLoaded.
				target.onDetailLoaded(currentRequest.result.toString());
			}
		}
	}
}
