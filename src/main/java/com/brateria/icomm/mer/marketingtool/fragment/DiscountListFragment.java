/*
 * Shows a merchant's discounts in a list, lets the merchant open an editor from the navigation
 * bar's right button, and deletes a discount after a long press and confirmation. Server calls go
 * through ApiRequest2 with a DiscountRequestHandler, which routes each reply back by request code.
 * A list reply fills the adapter or shows the empty layout. A delete reply shows a toast and
 * reloads the list. selectedDiscountId carries the long-pressed item's id from the long press to
 * the delete request.
 */
package com.brateria.icomm.mer.marketingtool.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.marketingtool.adapter.DiscountAdapter;
import com.brateria.icomm.mer.marketingtool.data.param.DiscountDeleteParam;
import com.brateria.icomm.mer.marketingtool.data.param.DiscountListParam;
import com.brateria.icomm.mer.marketingtool.data.vo.DiscountListVo;
import com.brateria.icomm.mer.marketingtool.data.vo.DiscountVo;
import com.brateria.icomm.mer.szs.R;

import java.util.List;

public class DiscountListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener {
	private ListView discountListView;// 列表视图
	private LinearLayout noDataLayout;
	private TextView noDataTitleText;
	private DiscountAdapter discountAdapter;// 适配器
	/**
	 * Replaced only when a non-empty reply arrives, so an empty reply leaves the previous records
	 * here while the list is hidden.
	 */
	private List<DiscountVo> discounts;// 列表数据
	private String selectedDiscountId;// 选中的待删除的项的id

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rt_fragment_discountlist,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Bound here because onDiscountListLoaded switches this layout's visibility whenever a
		// list reply arrives.
		noDataLayout = (LinearLayout) getView().findViewById(R.id.no_data_layout);
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * 初始化导航栏和列表
	 */
	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		navigationBar.getRightButton().setVisibility(View.VISIBLE);
		navigationBar.getRightButton().setOnClickListener(this);
		// The list view and adapter are created here, before loadDiscountList, so they exist when
		// its reply is handled.
		discountListView = (ListView) getView().findViewById(R.id.lv_discount_list);
		discountAdapter = new DiscountAdapter(getActivity());
		discountListView.setAdapter(discountAdapter);
		discountListView.setOnItemLongClickListener(this);
		noDataTitleText = (TextView) getView().findViewById(R.id.no_data_title_txt);
		noDataTitleText.setText("您还没有设置过折扣");
		loadDiscountList();
	}

	/**
	 * 请求服务器并传递回调对象
	 */
	private void loadDiscountList() {
		DiscountListParam reqParam = new DiscountListParam();
		reqParam.setMerchantId(application.userInfo.getMerchantId());
		ApiRequest2 api = new ApiRequest2();
		// The request code passed here is the msg.what that DiscountRequestHandler checks to route
		// the reply to onDiscountListLoaded.
		api.sendRequest(getActivity(), ApiRequest2.REQUEST_DISCOUNT_LIST, "/merchant/discount/discountList",
				new DiscountRequestHandler(this), new SysEntityParam<SysReqParam>(reqParam));
	}

	/**
	 * 请求到列表后的回调函数
	 * 
	 * @param content
	 *            json字符串
	 */
	public void onDiscountListLoaded(String content) {
		DiscountListVo resPara = JsonVoParser.getResJsonObject(content, DiscountListVo.class);
		// A missing body, missing records or zero records all count as empty, so the empty message
		// replaces the list.
		if (null == resPara || null == resPara.getRecords() || resPara.getRecords().size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
			discountListView.setVisibility(View.GONE);
			// The adapter keeps whatever list it was given before, and the list view is hidden in
			// this branch.
			discountAdapter.notifyDataSetChanged();
		} else {

			noDataLayout.setVisibility(View.GONE);
			discountListView.setVisibility(View.VISIBLE);
			discounts = resPara.getRecords();
			discountAdapter.setDiscounts(discounts);
			discountAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 点击事件处理函数
	 * 
	 * @param view
	 *            被点击的view
	 */
	@Override
	public void onClick(View view) {
		// Both the navigation bar button and the confirm dialog use this fragment as their click
		// listener, so the view id decides which action runs.
		if (view.getId() == R.id.ui_navigation_bar_right_button) {
			if (getArguments() != null) {
				// The editor's type comes from this fragment's own arguments; without arguments,
				// the button does nothing.
				showEditFragment(getArguments().getInt("type"));
			}
		} else if (view.getId() == R.id.ui_default_confirm_dialog_negative_button) {
			// The dialog's negative button is the one that leads to deletion, using the id stored
			// by the last long press.
			ConfirmDialogHelper.currentDialog.dismiss();
			requestDeleteDiscount();
		}
	}

	/**
	 * 向服务器请求删除折扣
	 */
	private void requestDeleteDiscount() {
		DiscountDeleteParam reqPara = new DiscountDeleteParam();
		reqPara.setDiscountId(selectedDiscountId);
		new ApiRequest2().sendRequest(getActivity(), ApiRequest2.REQUEST_DISCOUNT_DELETE, "/merchant/discount/delete",
				new DiscountRequestHandler(this), new SysEntityParam<SysReqParam>(reqPara));
	}

	/**
	 * 请求删除成功后的回调
	 */
	public void onDeleteSucceeded() {
		ToastUtil.show(getActivity(), "删除成功");
		// Reloading fetches the list again, so the deleted entry disappears and the empty layout
		// can appear if none remain.
		loadDiscountList();
	}

	/**
	 * 显示编辑页
	 */
	private void showEditFragment(int type) {
		// Removes any earlier editor entry under this tag, and everything above it, so repeated
		// opens do not stack copies on the back stack.
		fragmentManager.popBackStack("shopdiscount", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentTransaction = fragmentManager.beginTransaction();
		ShopDiscountFragment shopDiscountFragment = new ShopDiscountFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		shopDiscountFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.ui_portal_main_layout,
				shopDiscountFragment, "shopdiscount");
		fragmentTransaction.addToBackStack("shopdiscount");
		fragmentTransaction.commit();
	}

	/**
	 * 长按删除
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ConfirmDialogHelper.showCancelable(getActivity(), "您确定要删除这条折扣信息吗？", "确定",
				DiscountListFragment.this);
		// Stored while the dialog is open and read only when its button is pressed, so the
		// position maps into the records last given to the adapter.
		selectedDiscountId = discounts.get(position).getDiscountId();
		return false;
	}

	/**
	 * Dispatches replies by msg.what, and only when the base handler has not set handled, to the
	 * list or delete callback on the fragment it was built with.
	 */
	static class DiscountRequestHandler extends BaseHandler {

		public DiscountRequestHandler(Fragment fragment) {

			super(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!handled) {
				DiscountListFragment fragment = (DiscountListFragment) fragmentRef.get();
				if (msg.what == ApiRequest2.REQUEST_DISCOUNT_LIST) {
					// The raw result is passed as a string so onDiscountListLoaded can parse it
					// into DiscountListVo itself.
					fragment.onDiscountListLoaded(currentRequest.result.toString());
				} else if (msg.what == ApiRequest2.REQUEST_DISCOUNT_DELETE) {
					fragment.onDeleteSucceeded();
				}
			}
		}
	}

}
