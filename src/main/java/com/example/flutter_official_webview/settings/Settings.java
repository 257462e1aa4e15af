/*
 * Stores and reads the app's login state, push device ids, statistics ids, district, debug URL and
 * page-defined key/value pairs through PreferenceHelper. Almost every key lives in the default
 * preference file; page-defined values go to a separate file under a fixed key prefix, and one
 * privacy flag goes to a third file. Login is modelled by an integer status whose absence, read
 * back as Integer.MIN_VALUE, means logged out, so isLogin, getLoginInfo, getLoginInfoStr and
 * checkBindPermission all derive their answer from getLoginStatus. Getters supply their own
 * defaults when a key is unset, and getUUID and getLoginOperatorId may write back to storage while
 * reading.
 */
package com.example.flutter_official_webview.settings;

import android.content.Context;
import android.text.TextUtils;

import com.example.flutter_official_webview.util.AppUtils;
import com.example.flutter_official_webview.util.PreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONObject;

public class Settings {

    /**
     * Names of the three preference files; the default one holds every key here except the
     * page-defined values and the privacy flag.
     */
    private interface Type {
        String DEFAULT_PREFER = "cai_share_preference";
        String CUSTOM_H5_PREFER = "cai_custom_h5_share_preference";
        String THIRD_APPS_PREFER = "cai_third_apps_share_preference";
    }

    private interface Push {
        String PUSH_DEVICE_ID = "PUSH_DEVICE_ID";
        String MSA_DEVICE_ID = "MSA_DEVICE_ID";
    }

    private interface Login {
        // 登录状态 >=0 已登录，Integer.MIN_VALUE 未定义
        String LOGIN_STATUS = "LOGIN_STATUS";
        // 登录信息
        String LOGIN_INFO = "LOGIN_INFO";
        // 用户id
        String LOGIN_USER_ID = "LOGIN_USER_ID";
        // 操作员id
        String LOGIN_OPERATOR_ID = "LOGIN_OPERATOR_ID";
        // token 类型
        String TOKEN_TYPE = "TOKEN_TYPE";
        // accessToken
        String ACCESS_TOKEN = "ACCESS_TOKEN";
        // 所属地区code
        String LOGIN_DISTRICT_CODE = "LOGIN_DISTRICT_CODE";
        // 所属地区名称
        String LOGIN_DISTRICT_NAME = "LOGIN_DISTRICT_NAME";
        // 用户类型
        String LOGIN_USER_TYPE = "LOGIN_USER_TYPE";

        String AID_TYPE = "AID_TYPE";
    }

    /**
     * Public so other code can share these key names; within this class only MARKET_CODE and UUID
     * are read or written.
     */
    public interface Statistics {
        String LAUNCH_ID = "launchID";
        String UUID = "_zcy_log_client_uuid";
        String UID = "uid";
        String APP_TYPE = "appType";
        String MARKET_CODE = "market_code";
    }

    private interface Test {
        String DEBUG_URL = "DEBUG_URL";
    }

    public static void setMarketCode(Context context, String marketCode) {
        // An empty or null code is ignored, so the stored value, or the "Android" default of
        // getMarketCode, stays in place.
        if (TextUtils.isEmpty(marketCode)) {
            return;
        }
        PreferenceHelper.putString(context, Type.DEFAULT_PREFER, Statistics.MARKET_CODE, marketCode);
    }

    public static String getMarketCode(Context mContext) {
        return PreferenceHelper.getString(mContext, Type.DEFAULT_PREFER, Statistics.MARKET_CODE, "Android");
    }

    /**
     * 保存登录状态 >= 0 已登录
     */
    public static void setLoginStatus(Context mContext, int loginStatus) {
        PreferenceHelper.putInt(mContext, Type.DEFAULT_PREFER, Login.LOGIN_STATUS, loginStatus);
    }

    public static int getLoginStatus(Context mContext) {
        // Integer.MIN_VALUE is the unset marker; isLogin treats it, like any other negative value,
        // as logged out.
        return PreferenceHelper.getInt(mContext, Type.DEFAULT_PREFER, Login.LOGIN_STATUS, Integer.MIN_VALUE);
    }

    /**
     * 保存登录的信息
     */
    public static void setLoginInfo(Context mContext, JSONObject json) {
        // A null object is stored as an empty string rather than removing the key.
        PreferenceHelper.putString(mContext, Type.DEFAULT_PREFER, Login.LOGIN_INFO, json != null ? json.toString() : "");
    }

    public static String getLoginInfoStr(Context mContext) {
        // When logged out the saved text is ignored and {"status":-1} is returned; when logged in
        // the text saved by setLoginInfo is returned, or null if none was saved.
        if (!isLogin(mContext)) {
            JsonObject jsonObject = new JsonObject();
            // -1表示未登录
            jsonObject.addProperty("status", -1);
            return new Gson().toJson(jsonObject);
        } else {
            return PreferenceHelper.getString(mContext, Type.DEFAULT_PREFER, Login.LOGIN_INFO);
        }
    }

    /**
     * Builds the object from the separate user id, token type and access token keys, not from the
     * text saved by setLoginInfo. Only the unset marker maps to status -1; any other stored status
     * is copied through, so a stored -2 yields status -2 even though isLogin would return false.
     * Fields whose key is unset are left out of the object.
     */
    public static JsonObject getLoginInfo(Context mContext) {
        int status = getLoginStatus(mContext);
        JsonObject jsonObject = new JsonObject();
        try {
            if (status == Integer.MIN_VALUE) {
                // -1表示未登录
                jsonObject.addProperty("status", -1);
            } else {
                // getLoginUserId returns null when nothing is stored, which the null checks below
                // rely on.
                Long userId = getLoginUserId(mContext);
                String tokenType = getTokenType(mContext);
                String accessToken = getAccessToken(mContext);
                jsonObject.addProperty("status", status);
                if (userId != null) {
                    jsonObject.addProperty("userId", userId);
                }
                if (tokenType != null) {
                    jsonObject.addProperty("tokenType", tokenType);
                }
                if (accessToken != null) {
                    jsonObject.addProperty("accessToken", accessToken);
                }
            }
        } catch (Exception ignored) {
        }
        return jsonObject;
    }

    /**
     * 是否已经登陆
     */
    public static boolean isLogin(Context mContext) {
        int status = getLoginStatus(mContext);
        // Example: after setLoginStatus(ctx, 0) this is true; after clearLoginStatus the read
        // falls back to Integer.MIN_VALUE and it is false.
        return status >= 0;
    }

    /**
     * 清除登录状态
     */
    public static void clearLoginStatus(Context mContext) {
        // Only the status key is removed; user id, tokens and the other login keys remain in
        // storage.
        PreferenceHelper.remove(mContext, Type.DEFAULT_PREFER, Login.LOGIN_STATUS);
    }

    /**
     * 保存用户id
     */
    public static void setLoginUserId(Context mContext, long id) {
        // The long is boxed into PreferenceHelper's nullable putLong, so storing Long.MIN_VALUE
        // would read back as null from getLoginUserId.
        PreferenceHelper.putLong(mContext, Type.DEFAULT_PREFER, Login.LOGIN_USER_ID, id);
    }

    public static Long getLoginUserId(Context mContext) {
        return PreferenceHelper.getLong(mContext, Type.DEFAULT_PREFER, Login.LOGIN_USER_ID);
    }

    /**
     * 清除用户id
     */
    public static void clearLoginUserId(Context mContext) {
        PreferenceHelper.remove(mContext, Type.DEFAULT_PREFER, Login.LOGIN_USER_ID);
    }

    /**
     * 保存登录操作员id
     */
    public static void setLoginOperatorId(Context mContext, String id) {
        PreferenceHelper.putString(mContext, Type.DEFAULT_PREFER, Login.LOGIN_OPERATOR_ID, id);
    }

    /**
     * 保存AccessToken
     */
    public static void setAccessToken(Context mContext, String token) {
        PreferenceHelper.putString(mContext, Type.DEFAULT_PREFER, Login.ACCESS_TOKEN, token);
    }

    public static String getAccessToken(Context mContext) {
        return PreferenceHelper.getString(mContext, Type.DEFAULT_PREFER, Login.ACCESS_TOKEN);
    }

    /**
     * 保存tokenType
     */
    public static void setTokenType(Context mContext, String type) {
        PreferenceHelper.putString(mContext, Type.DEFAULT_PREFER, Login.TOKEN_TYPE, type);
    }

    public static String getTokenType(Context mContext) {
        return PreferenceHelper.getString(mContext, Type.DEFAULT_PREFER, Login.TOKEN_TYPE);
    }

    /**
     * 保存登陆所属地区对应的code
     */
    public static void setDistrictCode(Context mContext, String code) {
        PreferenceHelper.putString(mContext, Type.DEFAULT_PREFER, Login.LOGIN_DISTRICT_CODE, code);
    }

    public static String getDistrictCode(Context mContext) {
        return PreferenceHelper.getString(mContext, Type.DEFAULT_PREFER, Login.LOGIN_DISTRICT_CODE, "339900");
    }

    /**
     * 保存登陆所属地区对应的名称
     */
    public static void setDistrictName(Context mContext, String name) {
        PreferenceHelper.putString(mContext, Type.DEFAULT_PREFER, Login.LOGIN_DISTRICT_NAME, name);
    }

    public static String getDistrictName(Context mContext) {
        String name = "";
        try {
            // The fallback name is URL-encoded as UTF-8, so the default comes back percent-encoded
            // while a name saved by setDistrictName is returned exactly as stored; if encoding
            // threw, the fallback would be the empty string.
            name = URLEncoder.encode("浙江省本级", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return PreferenceHelper.getString(mContext, Type.DEFAULT_PREFER, Login.LOGIN_DISTRICT_NAME, name);
    }

    /**
     * 设置用户类型
     */
    public static void setUserType(Context mContext, String s) {
        PreferenceHelper.putString(mContext, Type.DEFAULT_PREFER, Login.LOGIN_USER_TYPE, s);
    }

    public static String getUserType(Context mContext) {
        return PreferenceHelper.getString(mContext, Type.DEFAULT_PREFER, Login.LOGIN_USER_TYPE);
    }

    /**
     * 是否具有绑定权限（已登录、已有推送设备id，可以进行绑定）
     */
    public static boolean checkBindPermission(Context mContext) {
        // Both must hold: a non-empty push device id, with null counting as empty, and a login
        // status of 0 or more.
        return (!TextUtils.isEmpty(getPushDeviceId(mContext)))
                && Settings.isLogin(mContext);
    }

    /**
     * 获取操作员id，新保存格式为字符串，为了兼容以数值保存的情况，需要对这个数值进行转化。
     */
    public static String getLoginOperatorId(Context context) {
        try {
            // 以数值保存时转为字符串重新保存；以字符串保存时getLong会抛异常，转而按字符串读取
            Long operatorId = PreferenceHelper.getLong(context, Type.DEFAULT_PREFER, Login.LOGIN_OPERATOR_ID);
            // A non-null result means a number was stored; it is rewritten as a string so later
            // calls read it through the string path. A null result, from no entry or a stored
            // Long.MIN_VALUE, falls through to the string read below.
            if (operatorId != null) {
                String operatorIdStr = String.valueOf(operatorId);
                setLoginOperatorId(context, operatorIdStr);
                return operatorIdStr;
            }
        } catch (Exception ignored) {
        }

        try {
            // Returns the stored string, or null when the key is absent; the catch turns any other
            // failure into null too.
            return PreferenceHelper.getString(context, Type.DEFAULT_PREFER, Login.LOGIN_OPERATOR_ID);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 清除操作员id
     */
    public static void clearLoginOperatorId(Context mContext) {
        PreferenceHelper.remove(mContext, Type.DEFAULT_PREFER, Login.LOGIN_OPERATOR_ID);
    }

    /**
     * 保存aid
     */
    public static void setAid(Context mContext, String type) {
        PreferenceHelper.putString(mContext, Type.DEFAULT_PREFER, Login.AID_TYPE, type);
    }

    public static String getAid(Context mContext) {
        return PreferenceHelper.getString(mContext, Type.DEFAULT_PREFER, Login.AID_TYPE);
    }

    /**
     * 保存推送的设备ID
     */
    public static void setPushDeviceId(Context mContext, String id) {
        PreferenceHelper.putString(mContext, Type.DEFAULT_PREFER, Push.PUSH_DEVICE_ID, id);
    }

    public static String getPushDeviceId(Context mContext) {
        // The explicit null default makes an unset id read as null, unlike getMSADeviceId, which
        // defaults to the empty string.
        return PreferenceHelper.getString(mContext, Type.DEFAULT_PREFER, Push.PUSH_DEVICE_ID, null);
    }

    /**
     * 保存推送的安全设备ID
     */
    public static void setMSADeviceId(Context context, String id) {
        PreferenceHelper.putString(context, Type.DEFAULT_PREFER, Push.MSA_DEVICE_ID, id);
    }

    public static String getMSADeviceId(Context context) {
        return PreferenceHelper.getString(context, Type.DEFAULT_PREFER, Push.MSA_DEVICE_ID, "");
    }

    /**
     * 清除推送的设备id
     */
    public static void clearPushDeviceId(Context mContext) {
        PreferenceHelper.remove(mContext, Type.DEFAULT_PREFER, Push.PUSH_DEVICE_ID);
    }

    /**
     * 是否是首次启动，未设置时默认为true
     */
    public static boolean getFirstLaunchFlag(Context mContext, String type) {
        // The type argument is the key itself, so each caller-chosen type has its own flag in the
        // default file; an empty type makes setFirstLaunchFlag do nothing.
        return PreferenceHelper.getBoolean(mContext, Type.DEFAULT_PREFER, type, true);
    }

    /**
     * 设置首次启动标记
     */
    public static void setFirstLaunchFlag(Context mContext, String type, boolean value) {
        PreferenceHelper.putBoolean(mContext, Type.DEFAULT_PREFER, type, value);
    }

    /**
     * MobTech关于隐私合规的标记
     */
    public static void setMobTecPrivacy(Context mContext, String privacy) {
        // Kept in the third-party preference file, apart from the login and push data.
        PreferenceHelper.putString(mContext, Type.THIRD_APPS_PREFER, "mobTec_privacy", privacy);
    }

    public static String getMobTecPrivacy(Context mContext) {
        return PreferenceHelper.getString(mContext, Type.THIRD_APPS_PREFER, "mobTec_privacy");
    }

    /**
     * 通用SharePreference保存方法，支持的数据类型为String
     */
    public static void setString(Context mContext, String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            // Keys get a fixed prefix in a separate file, so page-defined values cannot overwrite
            // login or push keys. Example: key "theme" is stored as "prefix__custom__theme".
            PreferenceHelper.putString(mContext, Type.CUSTOM_H5_PREFER, "prefix__custom__" + key, value);
        }
    }

    public static String getString(Context mContext, String key) {
        if (!TextUtils.isEmpty(key)) {
            // An unset value and an empty key both read as the empty string.
            return PreferenceHelper.getString(mContext, Type.CUSTOM_H5_PREFER, "prefix__custom__" + key, "");
        }
        return "";
    }

    /**
     * 保存Debug Url
     */
    public static void saveDebugUrl(Context mContext, String url) {
        PreferenceHelper.putString(mContext, Type.DEFAULT_PREFER, Test.DEBUG_URL, url);
    }

    public static String getDebugUrl(Context mContext) {
        // Returns null when no URL has been saved.
        return PreferenceHelper.getString(mContext, Type.DEFAULT_PREFER, Test.DEBUG_URL);
    }


    /**
     * 获取uuid，第一次获取的时候会初始化uuid
     */
    public static String getUUID(Context mContext) {
        String uuid = PreferenceHelper.getString(mContext, Type.DEFAULT_PREFER, Statistics.UUID);
        // A missing or empty id triggers generation; the new random UUID is persisted at once so
        // later calls return the same value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceHelper.putString(mContext, Type.DEFAULT_PREFER, Statistics.UUID, uuid);
        }
        return uuid;
    }

    public static String getToken(Context mContext) {
        // Returns one of two fixed key names chosen by AppUtils.Companion.isSupplierApp, not a
        // stored token.
        return AppUtils.Companion.isSupplierApp(mContext) ? "gysAppToken" : "zcyAppToken";
    }
}
