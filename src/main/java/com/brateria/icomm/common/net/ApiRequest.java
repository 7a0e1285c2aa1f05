/*
 * Configures the toolkit HTTP client for this app. The base URL comes from ServerAddress, no
 * certificate name is supplied, and every connection gets a fixed set of headers describing the
 * client, device, location, session and device number, read from the ICommApplication singleton
 * and PrefsHelper.
 */
package com.brateria.icomm.common.net;

import com.brateria.android.toolkit.net.HttpClientBase;
import com.brateria.icomm.common.application.ICommApplication;
import com.brateria.icomm.common.environment.ServerConfig;
import com.brateria.icomm.common.preferences.PrefsHelper;

import java.net.HttpURLConnection;

/**
 * Description: Api request
 */
public class ApiRequest extends HttpClientBase {

    @Override
    protected String getUrl() {
        // The URL is resolved on each call, so a change to ServerConfig.environment takes effect
        // on the next request.
        return ServerAddress.getServerUrl();
    }

    @Override
    protected String getCertName() {
        return null;
    }

    @Override
    protected void setBody(String postData) {

    }

    /**
     * @Description 设置请求头
     */
    @Override
    protected void setHeaders(HttpURLConnection connection) {
        // Missing values still produce headers: the stored push channel id reads as "" when none
        // is saved. clientType "2" and phoneSystem "A" are constants.
        ICommApplication app = (ICommApplication) ICommApplication.getInstance();
        connection.addRequestProperty("channelId",
                PrefsHelper.getBaiduPushChannelId(ICommApplication.getInstance().getApplicationContext()));
        connection.addRequestProperty("channelCode", app.getMetaData("channelCode"));
        connection.addRequestProperty("clientType", "2");
        connection.addRequestProperty("phoneSystem", "A");
        connection.addRequestProperty("deviceName", "Android phone");
        connection.addRequestProperty("deviceMfr", app.getDeviceInfo().manufacturer);
        connection.addRequestProperty("deviceModel", app.getDeviceInfo().model);
        connection.addRequestProperty("provider", app.getDeviceInfo().provider);
        connection.addRequestProperty("height", app.getDeviceInfo().screenHeight);
        connection.addRequestProperty("width", app.getDeviceInfo().screenWidth);
        connection.addRequestProperty("osName", app.getDeviceInfo().systemType);
        connection.addRequestProperty("osVersion", app.getDeviceInfo().systemVersion);
        connection.addRequestProperty("clientVersion", app.getDeviceInfo().appVersion);
        connection.addRequestProperty("longitude", app.longitude);
        connection.addRequestProperty("latitude", app.latitude);
        // Without a logged-in user, both session headers are sent as empty strings, so the request
        // carries the same header names either way.
        if (app.userInfo != null) {
            connection.addRequestProperty("accessToken", app.userInfo.getAccessToken());
            connection.addRequestProperty("userId", "" + app.userInfo.getUserId());
        } else {
            connection.addRequestProperty("accessToken", "");
            connection.addRequestProperty("userId", "");
        }
        connection.addRequestProperty("versionState", ServerConfig.configVersion);
        String uuid = app.getUuid();
        connection.addRequestProperty("deviceNo", uuid);
        // newDeviceNo carries the device info's new UUID only when the stored UUID differs from
        // the current device id; otherwise it is sent empty.
        if (!uuid.equals(app.getCurrentDeviceId())) {
            connection.addRequestProperty("newDeviceNo", app.getDeviceInfo().newUuid);
        } else {
            connection.addRequestProperty("newDeviceNo", "");
        }
    }
}
