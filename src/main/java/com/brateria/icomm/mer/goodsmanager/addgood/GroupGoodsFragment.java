/*
 * Shows the products of one group, taken from the group list and position passed as arguments, and
 * lets the merchant rename, reorder or delete that group or add a product to it. initNavigationBar
 * wires the views, reads the group and requests its products. Every server call uses
 * GroupGoodsHandler, which routes the reply by request code to onGoodsLoaded, onGroupNameSaved,
 * onSortSaved or onGroupDeleted. Renaming and sorting exclude each other: the rename buttons are
 * ignored while sorting and the sort button is ignored while renaming. Deleting is refused while
 * products are loaded; otherwise it asks for confirmation first.
 */
package com.brateria.icomm.mer.goodsmanager.addgood;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.common.widget.listview.darglv.DrapListView;
import com.brateria.icomm.mer.goodsmanager.adapter.GoodsAdapter;
import com.brateria.icomm.mer.goodsmanager.data.param.GoodListSortParam;
import com.brateria.icomm.mer.goodsmanager.data.param.GoodSortParam;
import com.brateria.icomm.mer.goodsmanager.data.param.GroupGoodsParam;
import com.brateria.icomm.mer.goodsmanager.data.vo.GoodsVo;
import com.brateria.icomm.mer.goodsmanager.data.vo.GroupGoodsVo;
import com.brateria.icomm.mer.goodsmanager.data.vo.GroupListVo;

import java.util.ArrayList;
import java.util.List;

public class GroupGoodsFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Received from GoodsManagerFragment.openGroupDetail; only the entry at the given position is
	 * used.
	 */
	private ArrayList<GroupListVo> groups;
	private DrapListView goodsListView;
	private EditText groupNameEdit;
	private GoodsAdapter goodsAdapter;
	private String groupName;
	private String groupId;
	private Button sortButton, cancelButton, updateButton;
	private LinearLayout hasDataLayout, noDataLayout;
	/**
	 * While true, the list can be dragged and the sort button submits the order instead of
	 * starting sorting.
	 */
	private boolean sortMode = false;
	/**
	 * While true, the name field is editable and the update button saves instead of starting an
	 * edit.
	 */
	private boolean editMode = false;
	private GroupListVo group;
	private TextView noDataTitle;
	/**
	 * Null until the first non-empty reply; the delete check reads it to decide whether the group
	 * still has products.
	 */
	private List<GoodsVo> goods;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rt_fragment_groupgoods, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		navigationBar.getRightButton().setOnClickListener(this);
		groupNameEdit = (EditText) getView().findViewById(R.id.groupgoods_groupname_et);
		cancelButton = (Button) getView().findViewById(R.id.groupgoods_cancel_btn);
		cancelButton.setOnClickListener(this);
		updateButton = (Button) getView().findViewById(R.id.groupgoods_update_btn);
		updateButton.setOnClickListener(this);
		sortButton = (Button) getView().findViewById(R.id.group_good_sort_btn);
		sortButton.setOnClickListener(this);
		goodsListView = (DrapListView) getView().findViewById(R.id.lv);
		goodsAdapter = new GoodsAdapter(getActivity());
		goodsAdapter.setDragMode(sortMode);
		goodsListView.setAllow(false);
		goodsListView.setAdapter(goodsAdapter);
		goodsListView.setOnItemClickListener(this);
		hasDataLayout = (LinearLayout) getView().findViewById(R.id.groupgoods_hasdata_ll);
		noDataLayout = (LinearLayout) getView().findViewById(R.id.no_data_layout);
		noDataTitle = (TextView) getView().findViewById(R.id.no_data_title_txt);
		getView().findViewById(R.id.groupgoods_delete_btn).setOnClickListener(this);
		// The keys match those written by GoodsManagerFragment.openGroupDetail.
		if (getArguments()!=null) {
			groups = getArguments().getParcelableArrayList("groupgoods");
			if (null!=groups) {
				group = groups.get(getArguments().getInt("groupposition"));
				groupName = group.getGroupName();
				groupId = group.getGroupId();
				groupNameEdit.setText(groupName);
			}
		}
		// The request reads group, so it must run after the arguments have been read above.
		loadGroupGoods();
	}

	// 请求分组下的商品列表
	private void loadGroupGoods() {
		GroupGoodsParam param = new GroupGoodsParam();
		param.setGroupId(group.getGroupId());
		param.setSource("merchant");
		new ApiRequest2().sendRequest(getActivity(), ApiRequest2.GROUP_GOODS_LIST,
				"/merchant/productAudit/queryProductListByGroupId", new GroupGoodsHandler(this),
				new SysEntityParam<SysReqParam>(param));
	}

	public void onGoodsLoaded(String resp) {
		GroupGoodsVo vo = JsonVoParser.getResJsonObject(resp, GroupGoodsVo.class);
		// Emptying the earlier list in place means that after an empty reply goods.size() is 0, so
		// the delete button is allowed to ask for confirmation.
		if (null != goods) {
			goods.clear();
		}
		if (null == vo || vo.getRecords() == null || vo.getRecords().size() == 0) {
			hasDataLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			Drawable noGoodDraw = getActivity().getResources().getDrawable(R.drawable.no_good);
			noGoodDraw.setBounds(0, 0, noGoodDraw.getMinimumWidth(), noGoodDraw.getMinimumHeight());
			noDataTitle.setText("暂无商品");
			noDataTitle.setCompoundDrawables(null, noGoodDraw, null, null);

			goodsAdapter.notifyDataSetChanged();
		} else {
			// The list from the reply replaces the field and is handed to the adapter, so item
			// positions in the view index into goods.
			goods = vo.getRecords();
			hasDataLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			goodsAdapter.setGoodsList(goods);
			goodsAdapter.notifyDataSetChanged();
		}
	}

	private void openGoodDetail(int position) {
		fragmentTransaction = fragmentManager.beginTransaction();
		GoodsDetailsFragment goodsDetailsFragment = new GoodsDetailsFragment();
		Bundle bundle = new Bundle();
		// Without loaded products the details screen is opened with empty arguments.
		if (null != goods) {
			bundle.putParcelable("gooddetails", goods.get(position));
		}
		goodsDetailsFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.ui_portal_main_layout, goodsDetailsFragment, "gooddetails");
		fragmentTransaction.addToBackStack("gooddetails");
		fragmentTransaction.commit();
	}

	private void openAddGoods() {
		fragmentTransaction = fragmentManager.beginTransaction();
		AddGoodsFragment addGoodsFragment = new AddGoodsFragment();
		Bundle bundle = new Bundle();
		// groupName is refreshed in onGroupNameSaved, so after a rename the add screen receives
		// the new name.
		bundle.putString("groupName", groupName);
		bundle.putString("groupId", groupId);
		addGoodsFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.ui_portal_main_layout, addGoodsFragment, "addgroup");
		fragmentTransaction.addToBackStack("addgroup");
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		// Restores the name held by group, which changes only after the server confirms a rename.
		if (v.getId() == R.id.groupgoods_cancel_btn) {
			if (!sortMode) {
				groupNameEdit.setText(group.getGroupName());
				groupNameEdit.setEnabled(false);
				cancelButton.setVisibility(View.GONE);
				editMode = false;
				updateButton.setText(getActivity().getResources().getString(R.string.groupgoods_update));
			}
		} else if (v.getId() == R.id.groupgoods_update_btn) {
			if (!sortMode) {
				// editMode stays true until onGroupNameSaved, so a failed save leaves the field
				// open for another try.
				if (editMode) {
					saveGroupName();
				} else {
					editMode = true;
					updateButton.setText(getActivity().getResources().getString(R.string.groupgoods_save));
					cancelButton.setVisibility(View.VISIBLE);
					groupNameEdit.setEnabled(true);
					groupNameEdit.requestFocus();
				}
			}
		} else if (v.getId() == R.id.group_good_sort_btn) {
			// The sort button is ignored while renaming.
			if (!editMode) {
				if (sortMode) {
					saveGoodSort();
				} else {
					sortMode = true;
					sortButton.setText("完成");
					goodsListView.setAllow(sortMode);
					goodsAdapter.setDragMode(sortMode);
					goodsAdapter.notifyDataSetChanged();
				}
			}
		} else if (v.getId() == R.id.groupgoods_delete_btn) {
			// Deletion is offered only when no products are loaded.
			if (null != goods && goods.size() != 0) {
				ToastUtil.show(getActivity(), "分组下还有商品，请先将商品转移至其它分组");
			} else {
				// This fragment is the dialog's click listener, so the dialog's button click comes
				// back to onClick under the id checked below.
				ConfirmDialogHelper.showCancelable(getActivity(), "确定要删除该分组？", "确定", this);
			}

		} else if (v.getId() == R.id.ui_default_confirm_dialog_negative_button) {
			// The dialog is closed before the delete request is sent.
			ConfirmDialogHelper.currentDialog.dismiss();
			requestDeleteGroup();
		} else if (v.getId() == R.id.ui_navigation_bar_right_button) {
			openAddGoods();
		}
	}

	private void saveGoodSort() {
		List<GoodSortParam> sortParams = new ArrayList<GoodSortParam>();
		// Sends one entry per product in the adapter's current order; for example, products shown
		// as Q then P are sent as (Q, 0) and (P, 1).
		for (int i = 0; i < goodsAdapter.getCount(); i++) {
			GoodSortParam sortParam = new GoodSortParam();
			sortParam.setProductId(((GoodsVo) goodsAdapter.getItem(i)).getProductId());
			sortParam.setSort(i);
			sortParams.add(sortParam);
		}
		GoodListSortParam param = new GoodListSortParam();
		param.setSortList(sortParams);
		new ApiRequest2().sendRequest(getActivity(), ApiRequest2.GOODS_SORT, "/merchant/productAudit/sort",
				new GroupGoodsHandler(this), new SysEntityParam<SysReqParam>(param));
	}

	public void onSortSaved() {
		ToastUtil.show(getActivity(), "更改成功");
		sortMode = false;
		sortButton.setText("列表排序");
		goodsListView.setAllow(sortMode);
		goodsAdapter.setDragMode(sortMode);
		goodsAdapter.notifyDataSetChanged();
	}

	private void requestDeleteGroup() {
		GroupGoodsParam param = new GroupGoodsParam();
		param.setGroupId(group.getGroupId());
		new ApiRequest2().sendRequest(getActivity(), ApiRequest2.GOODS_GROUP_DELETE, "/merchant/productGroup/delete",
				new GroupGoodsHandler(this), new SysEntityParam<SysReqParam>(param));
	}

	/**
	 * Returns to the screen that opened this one once the server confirms the delete.
	 */
	public void onGroupDeleted() {
		ToastUtil.show(getActivity(), "删除成功");
		fragmentManager.popBackStack();
	}

	private void saveGroupName() {
		String name = groupNameEdit.getText().toString().trim();
		// The name is trimmed first, so a name of only spaces is rejected and no request is sent.
		if (SWVerificationUtil.isEmpty(name)) {
			ToastUtil.show(getActivity(), "请输入分组名");
		} else {
			GroupGoodsParam param = new GroupGoodsParam();
			param.setMerchantId(application.userInfo.getMerchantId());
			param.setGroupId(group.getGroupId());
			param.setGroupName(name);
			new ApiRequest2().sendRequest(getActivity(), ApiRequest2.GOODS_GROUP_EDIT, "/merchant/productGroup/edit",
					new GroupGoodsHandler(this), new SysEntityParam<SysReqParam>(param));
		}
	}

	public void onGroupNameSaved() {
		editMode = false;
		updateButton.setText(getActivity().getResources().getString(R.string.groupgoods_update));
		cancelButton.setVisibility(View.GONE);
		groupNameEdit.setEnabled(false);
		// The new name is read again from the field when the reply arrives, not kept from the
		// request.
		group.setGroupName(groupNameEdit.getText().toString().trim());
		groupName = group.getGroupName();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openGoodDetail(position);
	}

	/**
	 * msg.what carries the request code passed to sendRequest, so one handler class serves all
	 * four requests.
	 */
	static class GroupGoodsHandler extends BaseHandler {

		public GroupGoodsHandler(Fragment fragment) {
			super(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// If the base handler has already dealt with the message, no callback runs.
			if (handled) {
				return;
			}
			GroupGoodsFragment fragment = (GroupGoodsFragment) fragmentRef.get();
			if (msg.what == ApiRequest2.GOODS_GROUP_EDIT) {
				fragment.onGroupNameSaved();
			} else if (msg.what == ApiRequest2.GROUP_GOODS_LIST) {
				fragment.onGoodsLoaded(currentRequest.result.toString());
			} else if (msg.what == ApiRequest2.GOODS_GROUP_DELETE) {
				fragment.onGroupDeleted();
			} else if (msg.what == ApiRequest2.GOODS_SORT) {
				fragment.onSortSaved();
			}

		}
	}
}
