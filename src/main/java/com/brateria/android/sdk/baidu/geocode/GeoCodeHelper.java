package com.brateria.android.sdk.baidu.geocode;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brateria.android.toolkit.application.SWApplication;
import com.brateria.icomm.common.widget.dialog.WaitingDialog;

/**
 * The wrapper class for baidu geocoder, The baidu geocoder encapsulation.
 */
public final class GeoCodeHelper implements
		OnGetGeoCoderResultListener {

	/**
	 * The progress dialog that will be showed.
	 */
	private WaitingDialog progressDialog;
	/**
	 * The baidu geocoder used for search latitude and longitude.
	 */
	private GeoCoder geoCoder;

	/**
	 * Does it display the dialog don't. Default is false.
	 */
	private boolean showProgress = false;

	// The current activity context.
	private Context context;

	/**
	 * Listens to itself. Every result is posted to the application observable, and the helper then
	 * releases itself, so each instance serves one request.
	 */
	public GeoCodeHelper() {
		this.geoCoder = GeoCoder.newInstance();
		this.geoCoder.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * With an outside listener, this class's callbacks never fire. The helper does not release
	 * itself, and the listener must call release.
	 */
	public GeoCodeHelper(OnGetGeoCoderResultListener listener) {
		this.geoCoder = GeoCoder.newInstance();
		this.geoCoder.setOnGetGeoCodeResultListener(listener);
	}

	/**
	 * Initialization.
	 * 
	 * @param context
	 *            The current activity context.
	 * @param showProgress
	 *            Indicate whether you need show progress.
	 */
	public void init(Context context, boolean showProgress) {
		this.context = context;
		this.showProgress = showProgress;
	}

	/**
	 * Reverse geocode to address.
	 * 
	 * @param location
	 *            The geographical location.
	 */
	public void reverseGeocode(LatLng location) {
		// showProgress is set only by init, so a dialog appears only after init has supplied a
		// context.
		if (this.showProgress) {
			this.progressDialog = new WaitingDialog(this.context);
			this.progressDialog.show();
		}
		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
		reverseGeoCodeOption.location(location);
		geoCoder.reverseGeoCode(reverseGeoCodeOption);
	}

	/**
	 * Executed to search latitude and longitude.
	 * 
	 * @param geoCodeOption
	 *            The option is a set by baidu geoCodeOption.
	 */
	public void geocode(GeoCodeOption geoCodeOption) {
		if (this.showProgress) {
			this.progressDialog = new WaitingDialog(this.context);
		}
		// The isShowing check keeps an existing dialog from being shown twice.
		if (null != this.progressDialog && !this.progressDialog.isShowing()) {
			this.progressDialog.show();
		}
		geoCoder.geocode(geoCodeOption);
	}

	/**
	 * Release the resource,if it had finished the geocoder search work, you
	 * better release,in case the memory leak.
	 */
	public void release() {
		// The helper cannot be reused after release, because the geocoder is destroyed and set to
		// null. A second call does nothing.
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		this.context = null;
		if (null != this.geoCoder) {
			// Clear the listener before destroy so no late callback reaches this instance.
			this.geoCoder.setOnGetGeoCodeResultListener(null);
			this.geoCoder.destroy();
            this.geoCoder = null;
		}
	}

	/**
	 * Get the location info from baidu service.
	 * 
	 * @param result
	 *            The baidu GeoCode result after geocoder.
	 * @see GeoCodeResult
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result and any error code both post the same marker string that observers compare
		// against.
		if (null == result || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// Geographic encoding is no results or anomalies.
            SWApplication.getInstance().observable.postData("BDSdkGeoCodeFailed");
			this.release();
            return;
		}
        SWApplication.getInstance().observable.postData(result);
        this.release();
	}


	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// The failure marker differs from the forward one, so observers can tell the two apart.
		if (null == result || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// Geographic encoding is no results or anomalies.
            SWApplication.getInstance().observable.postData("BDSdkReverseGeoCodeFailed");
			this.release();
            return;
		}
        SWApplication.getInstance().observable.postData(result);
        this.release();
	}
}
