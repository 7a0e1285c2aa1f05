/*
 * Keeps the last location record as a single JSON string in private shared preferences. A load
 * returns "" when nothing has been saved.
 */
package com.brateria.android.sdk.baidu.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class LocationCache {

	public static void saveLocationInfo(final Context context, String locationInfo) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"BD_SDK_SHARED_PREFERENCES", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("BD_SDK_LOCATION_INFO", locationInfo);
		// commit writes synchronously, so a load right afterwards sees the new value.
		editor.commit();
	}

	public static String loadLocationInfo(final Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"BD_SDK_SHARED_PREFERENCES", Context.MODE_PRIVATE);
		return sharedPreferences.getString("BD_SDK_LOCATION_INFO", "");
	}
}
