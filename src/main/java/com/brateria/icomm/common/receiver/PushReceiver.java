/*
 * Receives push-service callbacks. A successful bind stores the channel and user ids in
 * preferences. A notification click, when allowed, turns its custom JSON into a PushPayload, posts
 * it to the application's observable, and opens the shop index screen with the same two values as
 * extras. The remaining callbacks only log or do nothing.
 */
package com.brateria.icomm.common.receiver;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.brateria.android.toolkit.application.SWApplication;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.common.preferences.PrefsHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度推送消息接收器
 */
public class PushReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		Logger.debug("PushReceiver onBind");
		Logger.debug("errorCode is : " + errorCode);
		Logger.debug("appid is : " + appid + "；userId is : " + userId + "；channelId is : " + channelId + "；requestId is : " + requestId);
		// Only error code 0 counts as a successful bind; on any other code the ids are not written
		// to preferences.
		if (errorCode == 0) {
			PrefsHelper.setBaiduPushIds(context, channelId, userId);
		}
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		Logger.debug("PushReceiver onMessage");
		Logger.debug("message is : " + message + "；customContentString is : " + customContentString);
	}

	@Override
	public void onNotificationArrived(Context context, String title, String description, String customContentString) {
		Logger.debug("PushReceiver onNotificationArrived");
		Logger.debug("title is : " + title + "；description is : " + description + "；customContentString is : " + customContentString);
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		Logger.debug("PushReceiver onNotificationClicked");
		Logger.debug("title is : " + title + "；description is : " + description + "；customContentString is : " + customContentString);
		// Clicks are ignored unless the stored preference allows push handling and the
		// notification carries custom content.
		if (PrefsHelper.isOutput1(context) && customContentString != null) {
			try {
				JSONObject json = new JSONObject(customContentString);
				// getString throws JSONException when either field is absent, so a payload such as
				// {"key":"order"} without "key1" reaches the catch below and neither posts a
				// payload nor opens a screen.
				String messageType = json.getString("key");
				String referenceId = json.getString("key1");
				PushPayload pushPayload = new PushPayload(messageType, referenceId);
				// Observers receive the payload before the screen is opened, so if the class
				// lookup below fails, the payload has still been posted.
				SWApplication.getInstance().observable.postData(pushPayload);

				// The target activity is resolved by name at run time; if no such class exists,
				// ClassNotFoundException is caught and only its stack trace is printed.
				Class<?> cls = Class.forName("com.brateria.icomm.mer.shopindex.activity.ICommShopIndexActivity");
				Intent i = new Intent(context.getApplicationContext(), cls);
				i.putExtra("messageType", messageType);
				i.putExtra("referenceId", referenceId);
				// Starting an activity from the application context, outside any activity,
				// requires FLAG_ACTIVITY_NEW_TASK.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.getApplicationContext().startActivity(i);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		Logger.debug("PushReceiver onUnbind");
		Logger.debug("errorCode is : " + errorCode);
		Logger.debug("requestId is : " + requestId);
	}

}
