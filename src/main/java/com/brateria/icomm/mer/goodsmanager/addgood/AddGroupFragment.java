/*
 * Collects a goods-group name from a text field, posts it as an add-group request and, when the
 * reply arrives, shows a toast and pops the back stack. initNavigationBar binds the field and the
 * submit button, and onClick sends button clicks to addGroup. addGroup checks the trimmed name and
 * sends the request with an AddGroupHandler that holds this fragment. The handler calls
 * onSubmitSuccess only for an ADD_GOODS_GROUP reply that the base handler has not already marked
 * as handled.
 */
package com.brateria.icomm.mer.goodsmanager.addgood;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.goodsmanager.data.param.AddGroupParam;

public class AddGroupFragment extends BaseFragment implements View.OnClickListener {
    private EditText groupNameEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rt_fragment_addgroup, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        // The field is bound before the button listener is set on the next line, so any click that
        // reaches addGroup finds groupNameEdit assigned.
        groupNameEdit = (EditText) getView().findViewById(R.id.addgoodsgroup_name_et);
        getView().findViewById(R.id.addgoodsgroup_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.addgoodsgroup_btn){
            addGroup();
        }
    }

    private void addGroup(){
        // Because the text is trimmed, a name of only spaces counts as empty and is rejected with
        // a toast; for example "  Drinks " is sent as "Drinks".
        String name = groupNameEdit.getText().toString().trim();
        if (SWVerificationUtil.isEmpty(name)) {
            ToastUtil.show(getActivity(), "请输入商品分组名称");
            return;
        }
        AddGroupParam param = new AddGroupParam();
        param.setGroupName(name);
        String url = "/merchant/productGroup/add";
        ApiRequest2 request = new ApiRequest2();
        // The request id ADD_GOODS_GROUP passed here is the value AddGroupHandler checks in
        // msg.what, so the two must stay equal.
        request.sendRequest(getActivity(), ApiRequest2.ADD_GOODS_GROUP, url, new AddGroupHandler(this), new SysEntityParam<SysReqParam>(param));
    }

    public void onSubmitSuccess() {
        ToastUtil.show(getActivity(), "提交成功");
        fragmentManager.popBackStack();
    }

    /**
     * A static nested class holds no implicit reference to the fragment, so the handler reaches it
     * only through fragmentRef.
     */
    static class AddGroupHandler extends BaseHandler {
        public AddGroupHandler(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply is ignored when the base class has handled it or when its id is not
            // ADD_GOODS_GROUP.
            if (!handled && msg.what == ApiRequest2.ADD_GOODS_GROUP) {
                AddGroupFragment fragment = (AddGroupFragment) fragmentRef.get();
                fragment.onSubmitSuccess();
            }
        }
    }
}
