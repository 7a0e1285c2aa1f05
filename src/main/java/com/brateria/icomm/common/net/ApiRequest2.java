/*
 * Entry point for JSON API calls. sendRequest serialises the body with Gson into an HttpResult
 * together with path, what and handler, then runs it in a new ApiTask. The constants are the what
 * values a Handler uses to tell replies apart; they run from 1001 to 1043 with no repeats.
 */
package com.brateria.icomm.common.net;

import android.content.Context;
import android.os.Handler;

import com.brateria.android.toolkit.util.data.HttpResult;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.google.gson.Gson;

/**
 * 接口请求入口：请求在 ApiTask 中执行，结果以 what 发给 handler
 */
public class ApiRequest2 {

	/* 请求标识，同一 handler 上各不相同 */
	public static final int ADD_GOODS = 1001;
	public static final int ADD_GOODS_GROUP = 1002;
	public static final int API_REQUEST_UPDATE_MNOTIFICATION_CODE = 1003;
	public static final int CAPTCHA_REQUEST = 1004;
	public static final int CHANGE_STATUS = 1005;
	public static final int CHECK_VERSION_REQUEST = 1006;
	public static final int DAY_COUNT = 1007;
	public static final int FEEDBACK_SAVE = 1008;
	public static final int GOODS_DETAIL = 1009;
	public static final int GOODS_GROUP_DELETE = 1010;
	public static final int GOODS_GROUP_EDIT = 1011;
	public static final int GOODS_GROUP_LIST = 1012;
	public static final int GOODS_GROUP_SORT = 1013;
	public static final int GOODS_SORT = 1014;
	public static final int GROUP_GOODS_LIST = 1015;
	public static final int GROUP_LIST = 1016;
	public static final int MERCHANT_LOGOUT = 1017;
	public static final int MODIFY_GOODS = 1018;
	public static final int MONTH_COUNT = 1019;
	public static final int MSG_MERCHANT_INFO_UPDATE = 1020;
	public static final int QUERY_ORDER_LIST = 1021;
	public static final int REQUEST_ACTIVITY_LIST = 1022;
	public static final int REQUEST_CAPTCHA = 1023;
	public static final int REQUEST_CODE = 1024;
	public static final int REQUEST_DETAILS = 1025;
	public static final int REQUEST_DISCOUNT_DELETE = 1026;
	public static final int REQUEST_DISCOUNT_LIST = 1027;
	public static final int REQUEST_LOGIN = 1028;
	public static final int REQUEST_MARKETING_TOOL_LIST = 1029;
	public static final int REQUEST_MESSAGE_DELETE = 1030;
	public static final int REQUEST_MESSAGE_QUERY = 1031;
	public static final int REQUEST_MESSAGE_READ = 1032;
	public static final int REQUEST_PAY_SWITCH = 1033;
	public static final int REQUEST_REDPACKET_USED_LIST = 1034;
	public static final int REQUEST_SET_DISCOUNT = 1035;
	public static final int REQUEST_SHOP_INDEX_TOP = 1036;
	public static final int REQUEST_SUBMIT_SHOP_PICS = 1037;
	public static final int REQUEST_UNREAD_COUNT = 1038;
	public static final int REQUEST_UPDATE = 1039;
	public static final int REQUEST_UPDATE_SHOP_PIC = 1040;
	public static final int SAVE_REQUEST = 1041;
	public static final int UPLOAD_IMAGES = 1042;
	public static final int UPLOAD_OPEN_SHOP_PICS = 1043;

	public void sendRequest(Context context, int what, String path, Handler handler, SysEntityParam<?> body) {
		// The short form always shows the progress dialog.
		sendRequest(context, what, path, handler, body, true);
	}

	public void sendRequest(Context context, int what, String path, Handler handler, SysEntityParam<?> body,
			boolean showProgress) {
		// A new HttpResult for each call; cancelable and needCallback keep their default of true.
		HttpResult httpResult = new HttpResult(what, handler);
		httpResult.path = path;
		// The whole wrapper is serialised, so the text sent is {"entity": ...}. Gson drops null
		// fields inside by default, and a null body becomes the text "null".
		httpResult.params = new Gson().toJson(body);
		httpResult.showProgress = showProgress;
		// Each call builds and starts its own ApiTask; nothing here waits for the reply.
		new ApiTask(context, httpResult).execute();
	}
}
