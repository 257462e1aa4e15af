/*
 * Persists login, push, district, debug and statistics values through PreferenceHelper, using
 * three preference files chosen by the Type names. Most methods are one-line reads or writes under
 * a fixed key. A few carry rules: login status uses Integer.MIN_VALUE to mean unset, and isLogin,
 * getLoginInfoStr, getLoginInfo and checkBindPermission all build on it. getLoginOperatorId
 * converts an old Long value to a String. getUUID creates and stores an id the first time it is
 * asked for.
 */
package cn.gov.brinevo.gpcclient.data.repository.file;

import android.content.Context;
import android.text.TextUtils;

import cn.gov.brinevo.gpcclient.utils.AppUtils;
import com.example.flutter_official_webview.util.PreferenceHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONObject;

public class Settings {
    public static void setLoginStatus(Context context, int loginStatus) {
        PreferenceHelper.putInt(context, Type.DEFAULT_PREFER, Login.LOGIN_STATUS, loginStatus);
    }

    public static int getLoginStatus(Context context) {
        // An unset status reads as Integer.MIN_VALUE, which getLoginInfo treats as "never set" and
        // isLogin treats as logged out.
        return PreferenceHelper.getInt(context, Type.DEFAULT_PREFER, Login.LOGIN_STATUS, Integer.MIN_VALUE);
    }

    /**
     *
     * @param context context.
     * @param loginJson 登录信息，为 null 时保存空字符串
     */
    public static void setLoginInfo(Context context, JSONObject loginJson) {
        PreferenceHelper.putString(context, Type.DEFAULT_PREFER, Login.LOGIN_INFO, loginJson != null ? loginJson.toString() : "");
    }

    public static String getLoginInfoStr(Context context) {
        // When the user is not logged in, the stored text is ignored and {"status":-1} is built
        // instead, so a stale LOGIN_INFO is never returned to a logged-out caller.
        if (isLogin(context)) {
            return PreferenceHelper.getString(context, Type.DEFAULT_PREFER, Login.LOGIN_INFO);
        } else {
            JsonObject loginInfo = new JsonObject();
            loginInfo.addProperty("status", -1);
            return new Gson().toJson(loginInfo);
        }
    }

    public static JsonObject getLoginInfo(Context context) {
        int loginStatus = getLoginStatus(context);
        JsonObject loginInfo = new JsonObject();
        try {
            // Only the unset sentinel maps to -1 here, which differs from getLoginInfoStr: a
            // stored status of -3 is reported as -3 with the token fields, although isLogin
            // returns false for it.
            if (loginStatus == Integer.MIN_VALUE) {
                loginInfo.addProperty("status", -1);
            } else {
                Long userId = getLoginUserId(context);
                String tokenType = getTokenType(context);
                String accessToken = getAccessToken(context);
                loginInfo.addProperty("status", loginStatus);
                if (userId != null) {
                    loginInfo.addProperty("userId", userId);
                }
                if (tokenType != null) {
                    loginInfo.addProperty("tokenType", tokenType);
                }
                if (accessToken != null) {
                    loginInfo.addProperty("accessToken", accessToken);
                }
            }
        } catch (Exception e) {

        }
        return loginInfo;
    }

    public static boolean isLogin(Context context) {
        // Zero and positive statuses count as logged in; negative values and the unset sentinel do
        // not.
        return getLoginStatus(context) >= 0;
    }

    public static void clearLoginStatus(Context context) {
        PreferenceHelper.remove(context, Type.DEFAULT_PREFER, Login.LOGIN_STATUS);
    }

    public static void setLoginUserId(Context context, long userId) {
        PreferenceHelper.putLong(context, Type.DEFAULT_PREFER, Login.LOGIN_USER_ID, userId);
    }

    public static Long getLoginUserId(Context context) {
        return PreferenceHelper.getLong(context, Type.DEFAULT_PREFER, Login.LOGIN_USER_ID);
    }


    public static void clearLoginUserId(Context context) {
        PreferenceHelper.remove(context, Type.DEFAULT_PREFER, Login.LOGIN_USER_ID);
    }

    public static void setLoginOperatorId(Context context, String operatorId) {
        PreferenceHelper.putString(context, Type.DEFAULT_PREFER, Login.LOGIN_OPERATOR_ID, operatorId);
    }

    public static void setAccessToken(Context context, String accessToken) {
        PreferenceHelper.putString(context, Type.DEFAULT_PREFER, Login.ACCESS_TOKEN, accessToken);
    }

    public static String getAccessToken(Context context) {
        return PreferenceHelper.getString(context, Type.DEFAULT_PREFER, Login.ACCESS_TOKEN);
    }

    public static void setTokenType(Context context, String tokenType) {
        PreferenceHelper.putString(context, Type.DEFAULT_PREFER, Login.TOKEN_TYPE, tokenType);
    }

    public static String getTokenType(Context context) {
        return PreferenceHelper.getString(context, Type.DEFAULT_PREFER, Login.TOKEN_TYPE);
    }



    public static void setDistrictCode(Context context, String districtCode) {
        PreferenceHelper.putString(context, Type.DEFAULT_PREFER, Login.LOGIN_DISTRICT_CODE, districtCode);
    }

    public static String getDistrictCode(Context context) {
        // When no district code is stored, the fixed code "339900" is returned.
        return PreferenceHelper.getString(context, Type.DEFAULT_PREFER, Login.LOGIN_DISTRICT_CODE, "339900");
    }

    public static void setDistrictName(Context context, String districtName) {
        PreferenceHelper.putString(context, Type.DEFAULT_PREFER, Login.LOGIN_DISTRICT_NAME, districtName);
    }

    public static String getDistrictName(Context context) {
        String defString = "";
        try {
            // The default name is a fixed escaped text, URL-encoded as UTF-8. If encoding throws,
            // the default stays the empty string.
            defString = URLEncoder.encode("\u6d59\u6c5f\u7701\u672c\u7ea7", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return PreferenceHelper.getString(context, Type.DEFAULT_PREFER, Login.LOGIN_DISTRICT_NAME, defString);
    }

    public static void setUserType(Context context, String userType) {
        PreferenceHelper.putString(context, Type.DEFAULT_PREFER, Login.LOGIN_USER_TYPE, userType);
    }

    public static String getUserType(Context context) {
        return PreferenceHelper.getString(context, Type.DEFAULT_PREFER, Login.LOGIN_USER_TYPE);
    }

    public static boolean checkBindPermission(Context context) {
        // In the reimburse app, a non-empty push device id is enough. Otherwise login is also
        // required, so with a device id but status -1 the result is false.
        if(AppUtils.Companion.isReimburseApp()) {
            return !TextUtils.isEmpty(getPushDeviceId(context));
        }
        return !(TextUtils.isEmpty(getPushDeviceId(context)) || !Settings.isLogin(context));
    }

    /**
     * 获取 operatorId；以 Long 保存的旧值会被转存为 String
     *
     * @param context .
     * @see #setLoginOperatorId(Context, String)
     */
    public static String getLoginOperatorId(Context context) {
        // First reads the value as a Long, and on success rewrites it as a String so the stored
        // type matches setLoginOperatorId. If the Long read throws or yields null, it falls back
        // to reading a String. If that throws too, the result is null.
        try {
            Long operatorId = PreferenceHelper.getLong(context, Type.DEFAULT_PREFER, Login.LOGIN_OPERATOR_ID);
            if (operatorId != null) {
                String operatorIdStr = String.valueOf(operatorId);
                setLoginOperatorId(context, operatorIdStr);
                return operatorIdStr;
            }
        } catch (Exception ignore) {
        }
        try {
            return PreferenceHelper.getString(context, Type.DEFAULT_PREFER, Login.LOGIN_OPERATOR_ID);
        } catch (Exception ignore) {
        }
        return null;
    }

    public static void clearLoginOperatorId(Context context) {
        PreferenceHelper.remove(context, Type.DEFAULT_PREFER, Login.LOGIN_OPERATOR_ID);
    }

    public static void setAid(Context context, String aid) {
        PreferenceHelper.putString(context, Type.DEFAULT_PREFER, Login.AID_TYPE, aid);
    }

    public static String getAid(Context context) {
        return PreferenceHelper.getString(context, Type.DEFAULT_PREFER, Login.AID_TYPE);
    }

    public static void setPushDeviceId(Context context, String deviceId) {
        PreferenceHelper.putString(context, Type.DEFAULT_PREFER, Push.PUSH_DEVICE_ID, deviceId);
    }

    public static String getPushDeviceId(Context context) {
        // Defaults to null rather than "", so checkBindPermission treats an unset id the same as
        // an empty one through TextUtils.isEmpty.
        return PreferenceHelper.getString(context, Type.DEFAULT_PREFER, Push.PUSH_DEVICE_ID, null);
    }

    public static void setMSADeviceId(Context context, String msaDeviceId) {
        PreferenceHelper.putString(context, Type.DEFAULT_PREFER, Push.MSA_DEVICE_ID, msaDeviceId);
    }

    public static String getMSADeviceId(Context context) {
        return PreferenceHelper.getString(context, Type.DEFAULT_PREFER, Push.MSA_DEVICE_ID, "");
    }

    public static void clearPushDeviceId(Context context) {
        PreferenceHelper.remove(context, Type.DEFAULT_PREFER, Push.PUSH_DEVICE_ID);
    }

    public static boolean getFirstLaunchFlag(Context context, String versionName) {
        // The version name itself is the key, so every new version reads true until
        // setFirstLaunchFlag stores false under that name.
        return PreferenceHelper.getBoolean(context, Type.DEFAULT_PREFER, versionName, true);
    }

    public static void setFirstLaunchFlag(Context context, String versionName, boolean isFirst) {
        PreferenceHelper.putBoolean(context, Type.DEFAULT_PREFER, versionName, isFirst);
    }

    public static void setMobTecPrivacy(Context context, String privacy) {
        // Kept in the separate third-apps preference file, apart from the login keys.
        PreferenceHelper.putString(context, Type.THIRD_APPS_PREFER, "mobTec_privacy", privacy);
    }

    public static String getMobTecPrivacy(Context context) {
        return PreferenceHelper.getString(context, Type.THIRD_APPS_PREFER, "mobTec_privacy");
    }

    public static void setString(Context context,String key,String value){
        if(!TextUtils.isEmpty(key)){
            // Writes to the custom H5 file under "prefix__custom__" plus the key, which keeps
            // these entries apart from the fixed keys. A null or empty key is silently ignored.
            PreferenceHelper.putString(context, Type.CUSTOM_H5_PREFER, "prefix__custom__" + key, value);
        }
    }

    public static String getString(Context context,String key){
        if(!TextUtils.isEmpty(key)){
            // Uses the same prefix as setString, and returns "" for a missing entry or an empty
            // key.
            return PreferenceHelper.getString(context, Type.CUSTOM_H5_PREFER, "prefix__custom__" + key,"");
        }
        return "";
    }

    public static void saveDebugUrl(Context context, String debugUrl) {
        PreferenceHelper.putString(context, Type.DEFAULT_PREFER, Test.DEBUG_URL, debugUrl);
    }

    public static String getDebugUrl(Context context) {
        return PreferenceHelper.getString(context, Type.DEFAULT_PREFER, Test.DEBUG_URL);
    }

    public static String getUUID(Context context) {
        String ret = PreferenceHelper.getString(context, Type.DEFAULT_PREFER, Statistics.UUID);
        // Generated lazily: the first call, or any call that finds an empty stored value, creates
        // a random UUID and saves it, so later calls return the same id.
        if (TextUtils.isEmpty(ret)) {
            ret = UUID.randomUUID().toString();
            PreferenceHelper.putString(context, Type.DEFAULT_PREFER, Statistics.UUID, ret);
        }
        return ret;
    }

    private interface Test {
        String DEBUG_URL = "DEBUG_URL";
    }

    private interface Push {
        String PUSH_DEVICE_ID = "PUSH_DEVICE_ID";
        String MSA_DEVICE_ID = "MSA_DEVICE_ID";
    }

    private interface Login {
        String LOGIN_STATUS = "LOGIN_STATUS";
        String LOGIN_USER_ID = "LOGIN_USER_ID";
        String LOGIN_OPERATOR_ID = "LOGIN_OPERATOR_ID";
        String ACCESS_TOKEN = "ACCESS_TOKEN";
        String TOKEN_TYPE = "TOKEN_TYPE";
        String LOGIN_INFO = "LOGIN_INFO";
        String AID_TYPE = "AID_TYPE";
        String LOGIN_DISTRICT_CODE = "LOGIN_DISTRICT_CODE";
        String LOGIN_DISTRICT_NAME = "LOGIN_DISTRICT_NAME";
        String LOGIN_USER_TYPE = "LOGIN_USER_TYPE";
    }

    private interface Type {
        /**
         * Names of the three preference files; which one a key lives in decides which file a
         * remove or a read must target.
         */
        String DEFAULT_PREFER = "cai_share_preference";
        String THIRD_APPS_PREFER = "cai_third_apps_share_preference";
        String CUSTOM_H5_PREFER = "cai_custom_h5_share_preference";
    }

    public interface Statistics {
        String MARKET_CODE = "market_code";
        String UID = "uid";
        String LAUNCH_ID = "launchID";
        String APP_TYPE = "appType";
        String UUID = "_zcy_log_client_uuid";
        /**
         * Fixed once, when the class is first initialised, from isSupplierApp, so it takes one of
         * two values and does not change while the process runs.
         */
        String TOKEN = AppUtils.Companion.isSupplierApp() ? "gysAppToken" : "zcyAppToken";
    }
}
