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
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.ordermanager.adapter.DiscountAdapter;
import com.brateria.icomm.mer.ordermanager.adapter.GiftCardAdapter;
import com.brateria.icomm.mer.ordermanager.adapter.OrderResultAdapter;
import com.brateria.icomm.mer.ordermanager.adapter.ProductAdapter;
import com.brateria.icomm.mer.ordermanager.data.param.OrderDetailParam;
import com.brateria.icomm.mer.ordermanager.data.param.OrderOperateParam;
import com.brateria.icomm.mer.ordermanager.data.vo.OrderAddressVo;
import com.brateria.icomm.mer.ordermanager.data.vo.OrderDetailVo;
import com.brateria.icomm.mer.ordermanager.data.vo.ProductsVo;
import com.brateria.icomm.mer.szs.R;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {

	private String orderId;
	private OrderDetailVo orderDetail;
	/**
	 * 一站通网点，仅一站通订单有
	 */
	private OrderAddressVo networkAddress;
	/**
	 * 等待确认的处理动作
	 */
	private String operate;

	private TextView orderIdText, statusText, timeText;
	private ImageView payStatusImage;
	private View onlineLayout, offlineLayout, oneLayout, menuLayout, deliveryMoneyLayout, resultLayout;
	private TextView nameText, phoneText, addressText, offlinePhoneText, oneText;
	private TextView deliveryMoneyText, moneyCountText, numCountText, payMoneyText, noteText;
	private ListView redListView, discountListView;
	private Button operateButton, agreeButton, notAgreeButton;
	private View twoButtonLayout;

	private ProductAdapter productAdapter;
	private GiftCardAdapter giftCardAdapter;
	private DiscountAdapter discountAdapter;
	private OrderResultAdapter resultAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 订单列表和推送传 "orderid"，消息中心传 "orderId"
		Bundle args = getArguments();
		if (args != null) {
			orderId = args.getString("orderid");
			if (orderId == null) {
				orderId = args.getString("orderId");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rt_fragment_orderdetails, container, false);
	}

	@Override
	protected void initNavigationBar() {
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
		view.findViewById(R.id.orderdetails_on_userphone_rl).setOnClickListener(this);
		offlineLayout = view.findViewById(R.id.orderdetails_off_rl);
		offlinePhoneText = (TextView) view.findViewById(R.id.orderdetails_offline_phone_tv);
		view.findViewById(R.id.orderdetails_off_userphone_rl).setOnClickListener(this);
		oneLayout = view.findViewById(R.id.orderdetails_one_ll);
		oneText = (TextView) view.findViewById(R.id.orderdetails_one_tv);
		view.findViewById(R.id.orderdetails_one_btn).setOnClickListener(this);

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

		operateButton = (Button) view.findViewById(R.id.orderdetails_operate_btn);
		operateButton.setOnClickListener(this);
		twoButtonLayout = view.findViewById(R.id.orderdetails_twobtn_ll);
		agreeButton = (Button) view.findViewById(R.id.orderdetails_agree_btn);
		agreeButton.setOnClickListener(this);
		notAgreeButton = (Button) view.findViewById(R.id.orderdetails_notagree_btn);
		notAgreeButton.setOnClickListener(this);

		// 返回时重绘已加载的详情，不再请求
		if (orderDetail == null) {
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
		OrderDetailParam param = new OrderDetailParam();
		param.setMerchantId(application.userInfo.getMerchantId());
		param.setOrderId(orderId);
		new ApiRequest2().sendRequest(getActivity(), ApiRequest2.REQUEST_DETAILS, "/order/queryOrderDetail",
				new OrderDetailHandler(this), new SysEntityParam<SysReqParam>(param));
	}

	private void onDetailLoaded(String result) {
		orderDetail = JsonVoParser.getResJsonObject(result, OrderDetailVo.class);
		if (orderDetail != null) {
			showDetail();
		}
	}

	private void showDetail() {
		String yuan = getResources().getString(R.string.ui_yuan);
		orderIdText.setText("订单号：" + orderDetail.getOrderId());
		statusText.setText(orderDetail.getStatusName());
		timeText.setText("下单时间：" + orderDetail.getPayTime());
		// 1为货到付款，其他为在线支付
		if (orderDetail.getPayMode() == 1) {
			payStatusImage.setImageResource(R.drawable.payondelivery);
		} else {
			payStatusImage.setImageResource(R.drawable.order_online);
		}

		// 到店订单只有顾客电话；外送和一站通显示收货人、电话和地址
		networkAddress = null;
		if (orderDetail.getBusinessType() == 0) {
			onlineLayout.setVisibility(View.GONE);
			offlineLayout.setVisibility(View.VISIBLE);
			offlinePhoneText.setText(orderDetail.getTelephone());
		} else {
			offlineLayout.setVisibility(View.GONE);
			onlineLayout.setVisibility(View.VISIBLE);
			nameText.setText(orderDetail.getContacts());
			phoneText.setText(orderDetail.getTelephone());
			// 一站通订单的地址是网点的JSON
			if (orderDetail.getBusinessType() == 5 && !SWVerificationUtil.isEmpty(orderDetail.getDeliveryAddress())) {
				networkAddress = JsonVoParser.getResJsonObject(orderDetail.getDeliveryAddress(), OrderAddressVo.class);
				addressText.setText(networkAddress.getNetworksAddress());
			} else {
				addressText.setText(orderDetail.getDeliveryAddress());
			}
		}
		if (networkAddress != null) {
			oneLayout.setVisibility(View.VISIBLE);
			oneText.setText(networkAddress.getNetworksName() + "\n" + networkAddress.getNetworksAddress()
					+ "\n电话：" + networkAddress.getNetworksTel() + "　距离：" + networkAddress.getDistance());
		} else {
			oneLayout.setVisibility(View.GONE);
		}

		List<ProductsVo> products = orderDetail.getProducts();
		if (products == null || products.size() == 0) {
			menuLayout.setVisibility(View.GONE);
		} else {
			menuLayout.setVisibility(View.VISIBLE);
			int num = 0;
			for (ProductsVo product : products) {
				num += product.getNum();
			}
			numCountText.setText("共" + num + "件");
		}
		productAdapter.setProducts(products);
		productAdapter.notifyDataSetChanged();
		if (SWVerificationUtil.isEmpty(orderDetail.getDeliveryChargeName())) {
			deliveryMoneyLayout.setVisibility(View.GONE);
		} else {
			deliveryMoneyLayout.setVisibility(View.VISIBLE);
			deliveryMoneyText.setText(yuan + orderDetail.getDeliveryChargeName());
		}
		moneyCountText.setText(yuan + orderDetail.getProductAmountName());

		giftCardAdapter.setGiftCards(orderDetail.getGiftCards());
		giftCardAdapter.notifyDataSetChanged();
		redListView.setVisibility(giftCardAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
		// 折扣按商品金额计算优惠
		discountAdapter.setDiscounts(orderDetail.getMerchantDiscounts());
		discountAdapter.setDiscountRate(orderDetail.getProductAmountYuan());
		discountAdapter.notifyDataSetChanged();
		discountListView.setVisibility(discountAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);

		payMoneyText.setText(yuan + orderDetail.getPayAmountName());
		noteText.setText(SWVerificationUtil.isEmpty(orderDetail.getNote()) ? "无" : orderDetail.getNote());

		resultAdapter.setResults(orderDetail.getOrderProcessList());
		resultAdapter.notifyDataSetChanged();
		resultLayout.setVisibility(resultAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);

		showButtons();
	}

	/**
	 * 待接单：接单/拒绝接单；待发货：发货；退款中：同意/不同意退款；其他状态无操作
	 */
	private void showButtons() {
		operateButton.setVisibility(View.GONE);
		twoButtonLayout.setVisibility(View.GONE);
		if (orderDetail.getStatus() == 1) {
			twoButtonLayout.setVisibility(View.VISIBLE);
			agreeButton.setText(R.string.orderdetails_accept);
			agreeButton.setTag("accept");
			notAgreeButton.setText(R.string.orderdetails_notaccept);
			notAgreeButton.setTag("notaccept");
		} else if (orderDetail.getStatus() == 2) {
			operateButton.setVisibility(View.VISIBLE);
			operateButton.setText(R.string.orderdetails_delivery);
			operateButton.setTag("delivery");
		} else if (orderDetail.getStatus() == 5) {
			twoButtonLayout.setVisibility(View.VISIBLE);
			agreeButton.setText(R.string.orderdetails_agree);
			agreeButton.setTag("agree");
			notAgreeButton.setText(R.string.orderdetails_notagree);
			notAgreeButton.setTag("notagree");
		}
	}

	private void requestOperate() {
		OrderOperateParam param = new OrderOperateParam();
		param.setMerchantId(application.userInfo.getMerchantId());
		param.setOrderId(orderDetail.getOrderId());
		param.setOperate(operate);
		new ApiRequest2().sendRequest(getActivity(), ApiRequest2.CHANGE_STATUS, "/order/operateOrder",
				new OrderDetailHandler(this), new SysEntityParam<SysReqParam>(param));
	}

	private void onOperateSucceeded() {
		ToastUtil.show(getActivity(), "操作成功");
		loadDetail();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.orderdetails_on_userphone_rl || id == R.id.orderdetails_off_userphone_rl) {
			if (orderDetail != null) {
				dialPhone(orderDetail.getTelephone());
			}
		} else if (id == R.id.orderdetails_one_btn) {
			if (networkAddress != null) {
				dialPhone(networkAddress.getNetworksTel());
			}
		} else if (id == R.id.orderdetails_operate_btn || id == R.id.orderdetails_agree_btn
				|| id == R.id.orderdetails_notagree_btn) {
			// 先确认，确认对话框的按钮回到本方法
			operate = (String) v.getTag();
			ConfirmDialogHelper.showCancelable(getActivity(), "确定" + ((Button) v).getText() + "吗？", "确定", this);
		} else if (id == R.id.ui_default_confirm_dialog_negative_button) {
			ConfirmDialogHelper.currentDialog.dismiss();
			requestOperate();
		}
	}

	/**
	 * 打开拨号界面，号码为空时不处理
	 */
	private void dialPhone(String number) {
		if (!SWVerificationUtil.isEmpty(number)) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
			startActivity(intent);
		}
	}

	/**
	 * 订单详情和订单处理的Handler
	 */
	static class OrderDetailHandler extends BaseHandler {

		public OrderDetailHandler(Fragment fragment) {
			super(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			OrderDetailFragment target = (OrderDetailFragment) fragmentRef.get();
			if (handled || target == null) {
				return;
			}
			if (msg.what == ApiRequest2.REQUEST_DETAILS) {
				target.onDetailLoaded(currentRequest.result.toString());
			} else if (msg.what == ApiRequest2.CHANGE_STATUS) {
				target.onOperateSucceeded();
			}
		}
	}
}
