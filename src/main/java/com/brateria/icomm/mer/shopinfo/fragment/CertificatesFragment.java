/*
 * Shows a shop's business license, principal and ID card number from a ShopDetailsVo passed under
 * the "shopDetailsVo" argument, and opens ShopPicFragment for the matching photos.
 * onActivityCreated binds the three EditTexts, initNavigationBar loads the details and fills them,
 * and a tap on the photo row replaces the main layout with ShopPicFragment, handing on the same
 * details object under the same key.
 */
package com.brateria.icomm.mer.shopinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.mer.shopinfo.data.vo.ShopDetailsVo;
import com.brateria.icomm.mer.szs.R;

/**
 * 本类功能描述:<br>
 * 商户营销工具----相关证件
 */
public class CertificatesFragment extends BaseFragment implements View.OnClickListener {
    private EditText businessLicenseEdit, principalEdit, idCardNoEdit;
    private ShopDetailsVo shopDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.rt_fragment_relevantcertificates, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // The views are looked up before super.onActivityCreated; fillFields dereferences them, so
        // they must be bound before initNavigationBar fills them.
        businessLicenseEdit = (EditText) getView().findViewById(R.id.shopdetails_businessLicense_tv);
        principalEdit = (EditText) getView().findViewById(R.id.shopdetails_principal_tv);
        idCardNoEdit = (EditText) getView().findViewById(R.id.shopdetails_idCardNo_tv);

        getView().findViewById(R.id.marketingtools_pic_rl).setOnClickListener(this);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        // Read from the arguments only once; later calls keep the object already held.
        if (shopDetails == null) {
            shopDetails = getArguments().getParcelable("shopDetailsVo");
        }

        fillFields();
    }

    private void fillFields() {
        businessLicenseEdit.setText(shopDetails.getBusinessLicense());
        principalEdit.setText(shopDetails.getPrincipal());
        idCardNoEdit.setText(shopDetails.getIdCardNo());
    }

    @Override
    public void onClick(View v) {
        // 照片
        if (v.getId() == R.id.marketingtools_pic_rl) {
            // The transaction is added to the back stack under "shoppic", so Back returns to this
            // page instead of leaving the screen.
            fragmentTransaction = fragmentManager.beginTransaction();
            ShopPicFragment shopPicFragment = new ShopPicFragment();
            Bundle bd = new Bundle();
            bd.putParcelable("shopDetailsVo", shopDetails);
            shopPicFragment.setArguments(bd);
            fragmentTransaction.replace(R.id.ui_portal_main_layout, shopPicFragment, "shoppic");
            fragmentTransaction.addToBackStack("shoppic");
            fragmentTransaction.commit();
        }
    }
}
