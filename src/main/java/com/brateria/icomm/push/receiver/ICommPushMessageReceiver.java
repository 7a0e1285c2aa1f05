/*
 * Handles callbacks from the push service library. After a successful bind it stores the channel
 * and user ids. When a notification arrives it may start a sound-playing service. When a
 * notification is tapped it posts the payload to the application observable and opens a screen.
 * The tag, message and unbind callbacks only log their arguments. The notification callbacks read
 * a JSON custom-content string: "key" picks the sound, and "key1" becomes the referenceId passed
 * to the opened screen along with messageType "2".
 */
package com.brateria.icomm.push.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.android.toolkit.application.SWApplication;
import com.brateria.icomm.common.preferences.PrefsHelper;
import com.brateria.icomm.common.receiver.PushPayload;
import com.brateria.icomm.push.PushResource;
import com.brateria.icomm.push.service.PushNotificationVoiceService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 * onBind处理绑定结果； onMessage接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationArrived在通知到达时回调； onNotificationClicked在通知被点击时回调；
 * onUnbind是解绑结果的回调
 */
public class ICommPushMessageReceiver extends PushMessageReceiver {

	// 通知到达的计数
	private int messageCount = 1;

	public ICommPushMessageReceiver() {}

	/**
	 * 绑定结果回调。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功。
	 * @param appid
	 *            应用的appId
	 * @param userId
	 *            应用的用户id。
	 * @param channelId
	 *            绑定后对应的channel id。
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		Logger.debug("onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId);

		// Ids are saved only when errorCode is 0. A failed bind calls nothing that changes the
		// stored ids.
		if (errorCode == 0) {
			Logger.info("绑定成功！");
			PrefsHelper.setBaiduPushIds(context, channelId, userId);
		}

	}

	/**
	 * 接收透传消息。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param message
	 *            透传消息
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		String messageString = "透传消息 onMessage=\"" + message + "\" customContentString=" + customContentString;
		Logger.info(messageString);
	}

	/**
	 * 接收通知时，该函数被调用。根据自定义内容中的key播放提示音。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串。
	 */
	@Override
	public void onNotificationArrived(Context context, String title, String description, String customContentString) {
		Logger.debug("通知到达 onNotificationArrived  title=\"" + title + "\" description=\"" + description + "\" customContent="
				+ customContentString);
		Logger.info("is main thread ? " + (Looper.myLooper() == Looper.getMainLooper()));
		// The counter is an instance field, and this log line is its only use.
		Logger.info("count is : " + messageCount++);

		// 根据自定义内容中的key播放对应的提示音
		String value = "";
		// Null content skips the sound. Malformed JSON or a missing "key" makes getString throw
		// JSONException, which is caught and logged, so no service starts.
		if(customContentString != null) {
			try {
				JSONObject json = new JSONObject(customContentString);
				value = json.getString("key");
				Intent intent= new Intent(context, PushNotificationVoiceService.class);
				// Only "108" (new order) and "110" (refund) map to a sound. For any other value
				// the intent is built but never started. The service gets the raw resource id in
				// the "resourceId" extra.
				if (value.equals("108")) {
					intent.putExtra ("resourceId", PushResource.SoundRes.new_order_sound);
					context.startService(intent);
				}else if (value.equals("110")) {
					intent.putExtra ("resourceId", PushResource.SoundRes.refund_sound);
					context.startService(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		boolean isEmpty = SWVerificationUtil.isEmpty(customContentString);
		if (!isEmpty) {
			/** 在此处理自己的消息逻辑 */
		}

	}

	/**
	 * 点击通知的回调。保存推送消息并打开对应的界面。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串。
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		Logger.debug("通知点击 onNotificationClicked title=\"" + title + "\" description=\"" + description + "\" customContent="
				+ customContentString);

		String referenceId = "";
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans up to 100 running tasks. The first task whose top activity belongs to this app
		// decides the target.
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);

		// 应用已在运行：打开当前顶部的Activity
		for (ActivityManager.RunningTaskInfo task : taskList) {
			if (task.topActivity.getPackageName().equals(context.getPackageName())) {
				try {
					String key1 = "";
					// With null content nothing is posted and the referenceId stays empty, but the
					// top activity is still reopened.
					if (customContentString != null) {
						JSONObject json = new JSONObject(customContentString);
						// A missing "key" or "key1" reads as "", so the screen still opens.
						json.optString("key");
						key1 = json.optString("key1");

						PushPayload pp = new PushPayload("2", key1);
						// 保存推送消息
						SWApplication.getInstance().observable.postData(pp);
					}

					// The intent targets the same class that is currently on top of that task.
					Intent intent = new Intent(context, Class.forName(task.topActivity.getClassName()));
					intent.putExtra("messageType", "2");
					intent.putExtra("referenceId", key1);

					// SINGLE_TOP lets an instance already at the top of its task receive the
					// intent through onNewIntent instead of being recreated.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Returns after the first matching task even if building or starting the intent
				// failed, so the fallback screens below are not tried.
				return;
			}
		}

		// The app is not on top of any scanned task. A stored preference chooses the target: the
		// shop index screen when isOutput1 is true, otherwise the launch screen.
		if (PrefsHelper.isOutput1(context)) {
			try {
				if (customContentString != null) {
					// Malformed JSON throws here, before any intent is built, so in that case
					// nothing is posted and no screen opens.
					JSONObject json = new JSONObject(customContentString);
					json.optString("key");
					referenceId = json.optString("key1");

					PushPayload pp = new PushPayload("2", referenceId);
					// 保存推送消息
					SWApplication.getInstance().observable.postData(pp);

					// The target class is loaded by name, so a missing class raises
					// ClassNotFoundException, which is logged, and nothing opens.
					Intent intent = new Intent(context, Class.forName("com.brateria.icomm.mer.shopindex.activity.ICommShopIndexActivity"));
					intent.putExtra("messageType", "2");
					intent.putExtra("referenceId", referenceId);

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(intent);
				} else {
					// Without custom content the same screen opens with an empty referenceId and
					// no payload is posted.
					Intent intent = new Intent(context, Class.forName("com.brateria.icomm.mer.shopindex.activity.ICommShopIndexActivity"));
					intent.putExtra("messageType", "2");
					intent.putExtra("referenceId", "");

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(intent);
				}

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				if (customContentString != null) {
					JSONObject json = new JSONObject(customContentString);
					json.optString("key");
					referenceId = json.optString("key1");

					PushPayload pp = new PushPayload("2", referenceId);
					// 保存推送消息
					SWApplication.getInstance().observable.postData(pp);

					// Same payload handling as the branch above, but the launch screen is opened
					// instead.
					Intent intent = new Intent(context, Class.forName("com.brateria.icomm.szs.launch.activity.ICommLaunchActivity"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("messageType", "2");
					intent.putExtra("referenceId", referenceId);

					context.startActivity(intent);
				} else {
					// Null content opens the launch screen with an empty referenceId and posts
					// nothing.
					Intent intent = new Intent(context, Class.forName("com.brateria.icomm.szs.launch.activity.ICommLaunchActivity"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("messageType", "2");
					intent.putExtra("referenceId", "");

					context.startActivity(intent);
				}

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param successTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + successTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Logger.info(responseString);
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param successTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + successTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Logger.info(responseString);
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
		Logger.info(responseString);
	}

	/**
	 * 解绑的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示解绑成功。
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
		Logger.info(responseString);

		if (errorCode == 0) {
			// 解绑定成功
			Logger.info("解绑成功");
		}
	}
}
