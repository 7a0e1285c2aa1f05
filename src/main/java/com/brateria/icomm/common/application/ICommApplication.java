/*
 * Application object holding process-wide session state that activities and fragments read and
 * write directly: the logged-in user, the login flag, coordinates and a network helper. onCreate
 * sends pending crash logs, turns logging off in the release environment, configures the image
 * loader and restores the user from preferences. It sets loggedIn when a stored user is found.
 * Device information is built lazily and cached until low memory clears it, while logout and
 * saveToken write through to preferences.
 */
package com.brateria.icomm.common.application;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.toolkit.util.ApkInstaller;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.android.toolkit.util.NetworkUtil;
import com.brateria.android.toolkit.application.SWApplication;
import com.brateria.icomm.common.crash.CrashReporter;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.vo.AppAndDeviceInfo;
import com.brateria.icomm.common.data.vo.UserInfoVo;
import com.brateria.icomm.common.environment.ServerConfig;
import com.brateria.icomm.common.environment.ServerEnvironment;
import com.brateria.icomm.common.network.NetworkHelper;
import com.brateria.icomm.common.preferences.PrefsHelper;

public class ICommApplication extends SWApplication {

	static {
		// Both native libraries load when the class is initialized, before onCreate runs.
		System.loadLibrary("APKPatch");
		System.loadLibrary("ICommNative");
	}

	private AppAndDeviceInfo deviceInfo;

	public UserInfoVo userInfo;

	public boolean loggedIn;

	public NetworkHelper networkHelper;

	public String longitude;
	public String latitude;

	@Override
	public void onCreate() {

		super.onCreate();
		
		CrashReporter crashReporter = CrashReporter.getInstance();
		crashReporter.sendCrashLog(getApplicationContext());
		
		// 是否打开Log管理
		Logger.enabled = ServerConfig.environment != ServerEnvironment.ServerEnvironmentsRelease;

		// 初始化ImageLoader
		initImageLoader(getApplicationContext());

		networkHelper = new NetworkHelper();

		// loggedIn stays false unless a stored user parses, since loadUserInfo returns null for
		// empty JSON.
		userInfo = loadUserInfo();
		if (userInfo != null) {
			loggedIn = true;
		}

	}

	/**
	 * 初始化ImageLoader
	 * 
	 * @param context
	 */
	public static void initImageLoader(Context context) {

		// Image tasks run at lowered thread priority, newest request first, with an 8 MB disk
		// cache whose file names come from an MD5 hash; only one size of each image is kept in
		// memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(8 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 获取设备信息
	 * 
	 * @return
	 */
	public AppAndDeviceInfo getDeviceInfo() {
		// The cached object is reused until onLowMemory nulls it, so the uuid comparison below
		// runs once per build.
		if (deviceInfo == null) {
			deviceInfo = new AppAndDeviceInfo();
			// 手机生产商
			deviceInfo.manufacturer = Build.MANUFACTURER;
			// 手机型号
			deviceInfo.model = Build.MODEL;
			// 网络运营商 0:移动； 1:联通； 2:电信; 3: 其他
			deviceInfo.provider = getOperatorType() + "";
			// 手机系统版本
			deviceInfo.systemVersion = Build.VERSION.RELEASE;
			// 应用版本
			deviceInfo.appVersion = ApkInstaller.getVersionName(getApplicationContext());
			// IMEI
			deviceInfo.imei = NetworkUtil.getImei(getApplicationContext());
			// 手机屏幕宽度x高度
			deviceInfo.screenWidth = NetworkUtil.getScreenSize(getApplicationContext())[0] + "";
			deviceInfo.screenHeight = NetworkUtil.getScreenSize(getApplicationContext())[1] + "";

			String newUuid = NetworkUtil.getDeviceId(getApplicationContext());
			String oldUuid = PrefsHelper.getDeviceUuid(getApplicationContext());
			// An empty store saves the current id. On a mismatch, the stored id is reported as
			// uuid and the current one as newUuid, and then the current id is stored. After the
			// next rebuild the two match and newUuid stays unset.
			if (SWVerificationUtil.isEmpty(oldUuid)) {
				PrefsHelper.setDeviceUuid(getApplicationContext(), newUuid);
				deviceInfo.uuid = newUuid;
			} else {
				if (oldUuid.equals(newUuid)) {
					deviceInfo.uuid = newUuid;
				} else {
					deviceInfo.uuid = oldUuid;
					deviceInfo.newUuid = newUuid;
					PrefsHelper.setDeviceUuid(getApplicationContext(), newUuid);
				}
			}

		}
		return deviceInfo;
	}

	public String getUuid() {
		// unique device id
		String uuid = PrefsHelper.getDeviceUuid(getApplicationContext());
		// Unlike getDeviceInfo, a stored id is returned as is, without comparing it to the current
		// device id.
		if (SWVerificationUtil.isEmpty(uuid)) {
			uuid = NetworkUtil.getDeviceId(getApplicationContext());
			PrefsHelper.setDeviceUuid(getApplicationContext(), uuid);
		}
		return uuid;
	}

	/**
	 * 设备号
	 * 
	 * @return
	 */
	public String getCurrentDeviceId() {
		return NetworkUtil.getDeviceId(getApplicationContext());
	}

	@Override
	public void onLowMemory() {
		deviceInfo = null;
		super.onLowMemory();
	}

	public void logout() {
		// The token is stored as an empty string rather than removed.
		PrefsHelper.setLoggedIn(this, false);
		PrefsHelper.saveToken(this, "");
		loggedIn = false;
		userInfo = null;
	}

	/**
	 * 获取当前运营商
	 * 
	 * @return 0:移动； 1:联通； 2:电信; 3: 其他
	 */
	private int getOperatorType() {
		String operator = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// A null operator or any code not listed falls through to 3.
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002"))// 中国移动
			{
				return 0;
			} else if (operator.equals("46001"))// 中国联通
			{
				return 1;
			} else if (operator.equals("46003"))// 中国电信
			{
				return 2;
			}
		}
		return 3;

	}

	public UserInfoVo loadUserInfo() {
		UserInfoVo userInfo = null;
		String json = PrefsHelper.getLoginUserInfo(this);
		if (!SWVerificationUtil.isEmpty(json)) {
			userInfo = JsonVoParser.getResJsonObject(json, UserInfoVo.class);
		}
		return userInfo;
	}

	/**
	 * 保存 Token
	 * 
	 * @param token
	 */
	public void saveToken(String token) {
		PrefsHelper.saveToken(this, token);
	}

	/**
	 * 获取AndroidMainfest.xml，中配置的Data信息
	 * 
	 * @param key
	 * @return
	 */
	public String getMetaData(String key) {

		// result starts empty and is returned unchanged when any exception occurs, including a
		// missing metaData bundle; a key absent from the bundle yields null from Bundle.getString.
		String result = "";
		try {
			result = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
