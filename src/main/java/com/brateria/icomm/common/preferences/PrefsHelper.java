/*
 * Stores app settings in the private preferences file "ICOMM_SHARED_PREFERENCES". Every key goes
 * through SWCommonNative.d4 before use. Most string values are written through d4 and read back
 * through c3, so each value must be written and read by this class's matching pair of methods.
 * Readers return "" when a string is missing or empty, and the login, token, phone and shop
 * setters remove the key on empty input. Boolean flags and the two shop entries are stored without
 * transforming the value.
 */
package com.brateria.icomm.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.toolkit.natives.common.SWCommonNative;

public class PrefsHelper {

    /**
     * Writes synchronously with commit and returns whether it succeeded; there is no empty check,
     * so an empty uuid goes to d4 as it is.
     */
    public static boolean setDeviceUuid(Context context, String uuid) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(SWCommonNative.d4("deviceUUID"), SWCommonNative.d4(uuid));
        return editor.commit();
    }

    public static String getDeviceUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        // The key is transformed exactly as on write, so lookups must make the identical d4 call;
        // a missing key gives null, which the check below turns into "".
        String value = prefs.getString(SWCommonNative.d4("deviceUUID"), null);
        // isEmpty gates c3, so c3 is applied only to a non-empty stored value.
        if (!SWVerificationUtil.isEmpty(value)) {
            value = SWCommonNative.c3(value);
        } else {
            value = "";
        }
        return value;
    }

    /**
     * Uses the same d4 key and value scheme as the device UUID, under its own key.
     */
    public static boolean setGndhVersionName(Context context, String versionName) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(SWCommonNative.d4("gndhVersionNameIdentifier"),
                SWCommonNative.d4(versionName));
        return editor.commit();
    }

    public static String getGndhVersionName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        String value = prefs.getString(
                SWCommonNative.d4("gndhVersionNameIdentifier"), null);
        if (!SWVerificationUtil.isEmpty(value)) {
            value = SWCommonNative.c3(value);
        } else {
            value = "";
        }
        return value;
    }

    public static void setOutput1(Context context, boolean isOpen) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean(SWCommonNative.d4("output1"), isOpen);
        // The commit result is discarded here, unlike in the other setters.
        editor.commit();
    }

    public static boolean isOutput1(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        // Defaults to false when the flag was never written.
        return prefs.getBoolean(SWCommonNative.d4("output1"), false);
    }

    /**
     * Both ids are written in a single commit, and its result is returned.
     */
    public static boolean setBaiduPushIds(Context context, String channelId, String userId) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(SWCommonNative.d4("baiduPushChannelID"),
                SWCommonNative.d4(channelId));
        editor.putString(SWCommonNative.d4("baiduPushUserID"),
                SWCommonNative.d4(userId));
        return editor.commit();
    }

    /**
     * ApiRequest reads this for the channelId header, so a missing value sends an empty header.
     */
    public static String getBaiduPushChannelId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        String value = prefs.getString(SWCommonNative.d4("baiduPushChannelID"), null);

        if (!SWVerificationUtil.isEmpty(value)) {
            value = SWCommonNative.c3(value);
        } else {
            value = "";
        }

        return value;
    }

    public static boolean setLoginUserInfo(Context context, String info) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        // Empty or null info removes the entry rather than storing a transformed empty string;
        // setLoggedIn relies on this to clear the login.
        if (SWVerificationUtil.isEmpty(info)) {
            editor.remove(SWCommonNative.d4("loginUserInfo"));
        } else {
            editor.putString(SWCommonNative.d4("loginUserInfo"),
                    SWCommonNative.d4(info));
        }
        return editor.commit();
    }


    /**
     * Returns "" when no user is stored, which is the state setLoggedIn(false) leaves behind.
     */
    public static String getLoginUserInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        String value = prefs.getString(SWCommonNative.d4("loginUserInfo"), null);

        if (!SWVerificationUtil.isEmpty(value)) {
            value = SWCommonNative.c3(value);
        } else {
            value = "";
        }

        return value;
    }

    /**
     * The stored user JSON is what marks a login at start, so logging out removes it.
     */
    public static boolean setLoggedIn(Context context, boolean loggedIn) {
        // With true the expression short-circuits, so nothing is written and true is returned;
        // with false the return value is the commit result of clearing the user info.
        return loggedIn || setLoginUserInfo(context, null);
    }

    /**
     * A null or empty token removes the stored token.
     */
    public static boolean saveToken(Context context, String token) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        if (SWVerificationUtil.isEmpty(token)) {
            editor.remove(SWCommonNative.d4("accessToken"));
        } else {
            editor.putString(SWCommonNative.d4("accessToken"), SWCommonNative.d4(token));
        }
        return editor.commit();
    }

    /**
     * Follows the same remove-on-empty rule as the login user info.
     */
    public static boolean setLoginUserPhone(Context context, String info) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        if (SWVerificationUtil.isEmpty(info)) {
            editor.remove(SWCommonNative.d4("loginUserPhone"));
        } else {
            editor.putString(SWCommonNative.d4("loginUserPhone"),
                    SWCommonNative.d4(info));
        }
        return editor.commit();
    }

    /**
     * Returns "" when nothing is stored, including after setLoginUserPhone is called with empty
     * input.
     */
    public static String getLoginUserPhone(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        String value = prefs.getString(SWCommonNative.d4("loginUserPhone"), null);

        if (!SWVerificationUtil.isEmpty(value)) {
            value = SWCommonNative.c3(value);
        } else {
            value = "";
        }

        return value;
    }

    /**
     * Stores the flag as a plain boolean and returns the commit result.
     */
    public static boolean setRememberPhone(Context context, boolean isRemember) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean(SWCommonNative.d4("isRememberPhone"), isRemember);
        return editor.commit();
    }

    public static boolean isRememberPhone(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        // Defaults to true, so remembering the phone stays on until it is explicitly turned off.
        return prefs.getBoolean(SWCommonNative.d4("isRememberPhone"), true);
    }

    /**
     * Unlike the other string entries, the value is stored as given, without d4; only the key is
     * transformed.
     */
    public static boolean setShopRegisterInfo(Context context, String info) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        if (SWVerificationUtil.isEmpty(info)) {
            editor.remove(SWCommonNative.d4("shopRegisterInfo"));
        } else {
            editor.putString(SWCommonNative.d4("shopRegisterInfo"), info);
        }
        return editor.commit();
    }

    /**
     * Reads the value back without c3 to match the raw write above; empty or missing gives "".
     */
    public static String getShopRegisterInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        String value = prefs.getString(SWCommonNative.d4("shopRegisterInfo"), null);

        if (SWVerificationUtil.isEmpty(value)) {
            value = "";
        }

        return value;
    }

    /**
     * Uses the same raw-value scheme as the shop register info.
     */
    public static boolean setShopPicInfo(Context context, String info) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        if (SWVerificationUtil.isEmpty(info)) {
            editor.remove(SWCommonNative.d4("shopPicInfo"));
        } else {
            editor.putString(SWCommonNative.d4("shopPicInfo"), info);
        }
        return editor.commit();
    }

    public static String getShopPicInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        String value = prefs.getString(SWCommonNative.d4("shopPicInfo"), null);

        if (SWVerificationUtil.isEmpty(value)) {
            value = "";
        }

        return value;
    }

    /**
     * Reads with c3, matching entries whose values are written through d4; a missing value gives
     * "".
     */
    public static String getGoodsDetail(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ICOMM_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        String value = prefs.getString(SWCommonNative.d4("goodsdetail"), null);

        if (!SWVerificationUtil.isEmpty(value)) {
            value = SWCommonNative.c3(value);
        } else {
            value = "";
        }

        return value;
    }


}
