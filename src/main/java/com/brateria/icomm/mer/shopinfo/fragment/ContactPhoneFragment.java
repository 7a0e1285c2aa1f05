/*
 * Lets a merchant edit one or two contact phone numbers and save them to the server. readPhones
 * splits the comma-separated phone from the "shopdetails" argument into the phones list, which
 * backs the ContactAdapter. The adapter reports edits through onContactChanged, the navigation
 * bar's add image appends a blank row, and a long press asks before removing a row. Save validates
 * every row, joins them with commas into phoneBuffer and posts them to "/merchant/info/update"; on
 * success PhoneUpdateHandler calls onPhoneSaved, which copies the joined string into the shop
 * details and pops back.
 */
package com.brateria.icomm.mer.shopinfo.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.shopinfo.adapter.ContactAdapter;
import com.brateria.icomm.mer.shopinfo.data.param.ContactPhoneParam;
import com.brateria.icomm.mer.shopinfo.data.vo.ShopDetailsVo;
import com.brateria.icomm.mer.szs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类功能描述:<br>
 * 商户营销工具---联系电话编辑页面
 */
public class ContactPhoneFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, ContactAdapter.OnContactChangeListener {
    private ListView contactList;
    private ImageView addButton;
    private Button saveButton;
    private ContactAdapter contactAdapter;
    /**
     * Handed to the adapter in initNavigationBar; adds and removes change this list and then call
     * notifyDataSetChanged. It stays empty when the arguments carry no shop details or an empty
     * phone.
     */
    private List<String> phones = new ArrayList<String>();

    private ShopDetailsVo shopDetails;
    /**
     * Holds the comma-joined numbers built by the save action; it is cleared and reused on each
     * save, and its trailing comma is cut off both when sending and when storing the saved value.
     */
    private StringBuffer phoneBuffer;

    private int clickedId;
    private int selectedIndex; // 当前长按选中条目的下标

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rt_fragment_contactphone, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();

        addButton = navigationBar.getRightImg();
        addButton.setVisibility(View.VISIBLE);
        addButton.setBackgroundResource(R.drawable.add);
        addButton.setOnClickListener(this);

        contactList = (ListView) getView().findViewById(R.id.contact_phone_lv);
        contactAdapter = new ContactAdapter(getActivity());
        contactAdapter.setListener(this);
        contactList.setOnItemLongClickListener(this);

        // readPhones may replace the phones list, so it must run before the list is handed to the
        // adapter below, or the adapter would keep the old empty list.
        readPhones();

        contactAdapter.setContacts(phones);
        contactList.setAdapter(contactAdapter);

        saveButton = (Button) getView().findViewById(R.id.contact_phone_btn);
        saveButton.setOnClickListener(this);
    }

    // 从商户详情中读取联系电话，多个号码以逗号分隔
    private void readPhones() {
        if (getArguments() != null && getArguments().getParcelable("shopdetails") != null) {
            shopDetails = getArguments().getParcelable("shopdetails");

            String phoneInfo = shopDetails.getPhone();
            if (!SWVerificationUtil.isEmpty(phoneInfo)) {
                phones = new ArrayList<String>();
                // Example: "13800000000" is added whole, while "13800000000,0571-1234567" splits
                // into two entries.
                if (phoneInfo.indexOf(",") == -1) {
                    phones.add(phoneInfo);
                } else {
                    String[] phoneArray = phoneInfo.split(",");
                    for (String s : phoneArray) {
                        phones.add(s);
                    }
                }
            }

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Removal is refused when one number is left, so this path never empties the list;
        // returning true consumes the long press.
        if (phones.size() == 1) {
            ToastUtil.show(getActivity(), "至少保留一个联系电话！");
        } else {
            // Remembered here because the removal happens later, when the dialog's button click
            // reaches onClick.
            selectedIndex = position;
            ConfirmDialogHelper.showCancelable(getActivity(), "确定删除该联系电话？", "确定", this);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        clickedId = v.getId();
        // The confirm dialog was shown with this fragment as its listener, and its button with
        // this id is the one taken as confirming the delete.
        if (clickedId == R.id.ui_default_confirm_dialog_negative_button) { // 删除联系电话
            phones.remove(selectedIndex);
            contactAdapter.notifyDataSetChanged();
            ConfirmDialogHelper.currentDialog.dismiss();
        } else if (clickedId == R.id.ui_navigation_bar_right_img) { // 添加联系电话（最多2个）
            // A blank entry is appended; save rejects it until the user fills it in, so it cannot
            // be sent empty.
            if (phones.size() < 2) {
                // 在list尾部增加新条目
                phones.add("");
                contactAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(getActivity(), "最多保存两个联系电话！");
            }
        } else if (clickedId == R.id.contact_phone_btn) { // 保存
            if (phoneBuffer == null) {
                phoneBuffer = new StringBuffer();
            }
            phoneBuffer.delete(0, phoneBuffer.length());

            for (int i = 0; i < contactAdapter.getCount(); i++) {
                // Any empty or invalid row stops the whole save and clears the buffer, so nothing
                // partial is sent.
                if (SWVerificationUtil.isEmpty(contactAdapter.getItem(i) + "")) { // 文本框为空
                    ToastUtil.show(getActivity(), "额，您忘记填联系电话了！");
                    phoneBuffer.delete(0, phoneBuffer.length());
                    return;
                } else if (!isValidPhone(contactAdapter.getItem(i) + "")) {
                    ToastUtil.show(getActivity(), "请您输入正确的固话或手机号码！");
                    phoneBuffer.delete(0, phoneBuffer.length());
                    return;
                } else {
                    // Each number is followed by a comma; for two rows the buffer reads "a,b,",
                    // and the last character is dropped when it is used.
                    phoneBuffer.append(contactAdapter.getItem(i) + ",");
                    // 将合格号码更新到phones列表
                    phones.set(i, (String) contactAdapter.getItem(i));
                }
            }
            // 提交
            submitPhones();
        }
    }

    // 验证手机号和座机号
    private boolean isValidPhone(String mobiles) {
        // A number containing "-" is a landline: it must split into exactly two parts, an area
        // code of 3 to 4 characters and a number of 7 to 8, so "010-12345678" passes with lengths
        // 3 and 8 while "010-" splits into one part and fails. Otherwise it is a mobile number,
        // which must be 11 characters whose first three appear in the phone_tou string array. An
        // empty string returns true; the save loop checks emptiness before calling this.
        Logger.debug("===" + mobiles);
        if ("".equals(mobiles)) {
        } else {
            if (mobiles.contains("-")) { // 座机号
                String[] parts = mobiles.split("-");
                if (parts.length != 2 || parts[0].length() > 4 || parts[0].length() < 3 || parts[1].length() > 8
                        || parts[1].length() < 7) {
                    return false;
                }
            } else { // 手机号码
                if (mobiles.length() != 11) {
                    return false;
                } else { // 验证是否是存在的有效号段
                        // 取号码前三位
                    String tou = mobiles.substring(0, 3);
                    // 检查是否存在的号段
                    if (!isValidPhonePrefix(tou)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    // 验证是否存在的有效手机号段
    private boolean isValidPhonePrefix(String tou) {
        // Linear search of the phone_tou array, read from resources through getActivity() on every
        // call.
        boolean isRight = false;
        String[] array = getActivity().getResources().getStringArray(R.array.phone_tou);
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(tou)) {
                isRight = true;
                break;
            }
        }
        return isRight;
    }

    private void submitPhones() {
        ContactPhoneParam reqParam = new ContactPhoneParam();
        reqParam.setUserId(application.userInfo.getUserId());
        reqParam.setApplyType(3);
        // Cuts the trailing comma that the save loop appends after each number.
        reqParam.setPhone(phoneBuffer.substring(0, phoneBuffer.length() - 1));

        ApiRequest2 apiRequest = new ApiRequest2();
        SysEntityParam<SysReqParam> param = new SysEntityParam<SysReqParam>(reqParam);
        // The handler receives the result and matches the REQUEST_UPDATE message code to call
        // onPhoneSaved.
        apiRequest.sendRequest(getActivity(), ApiRequest2.REQUEST_UPDATE, "/merchant/info/update",
                new PhoneUpdateHandler(this), param);
    }

    /**
     * 保存完毕，刷新联系电话
     */
    public void onPhoneSaved() {
        ToastUtil.show(getActivity(), "保存成功！");
        if (phoneBuffer != null) {
            // Writes the saved numbers back into the shop details object read from the arguments
            // before leaving the page.
            shopDetails.setPhone(phoneBuffer.substring(0, phoneBuffer.length() - 1));
        }
        fragmentManager.popBackStack();
    }

    @Override
    public void onContactChanged(int position, String newNum) {
        // Keeps phones in step with what the user types in the row at that position, so later
        // removes and adds work on current values.
        phones.set(position, newNum);
    }

    /**
     * Static, so it reaches the fragment only through fragmentRef inherited from BaseHandler.
     */
    static class PhoneUpdateHandler extends BaseHandler {

        public PhoneUpdateHandler(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When BaseHandler has already dealt with the message, nothing more is done here.
            if (handled) {
                return;
            }

            switch (msg.what) {
            case ApiRequest2.REQUEST_UPDATE:
                ((ContactPhoneFragment) fragmentRef.get()).onPhoneSaved();
                break;
            default:
                break;
            }
        }
    }

}
