// Stand-in for the flutter_nim plugin's native helper: not the plugin, only what this app calls.
package cn.cgm.flutter_nim;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

public final class Helper {
    private Helper() {
    }

    /**
     * The login the plugin keeps for the next start: SharedPreferences "flutter_nim", keys "account"
     * and "token", written by the plugin when the Dart side logs in to IM.
     */
    public static final class FlutterNIMPreferences {
        private static Context context;

        private FlutterNIMPreferences() {
        }

        public static void setContext(Context context) {
            FlutterNIMPreferences.context = context.getApplicationContext();
        }

        /** The saved login, or null when there is none. */
        public static LoginInfo getLoginInfo() {
            SharedPreferences prefs = context.getSharedPreferences("flutter_nim", Context.MODE_PRIVATE);
            String account = prefs.getString("account", null);
            String token = prefs.getString("token", null);
            if (account == null || token == null) {
                return null;
            }
            return new LoginInfo(account, token);
        }
    }

    public static final class FlutterNIMSDKOptionConfig {
        private FlutterNIMSDKOptionConfig() {
        }

        /**
         * The plugin's SDK options, for the app to fill in; the app key and vendor push setup are
         * for the IM server, which is not here.
         */
        public static SDKOptions getSDKOptions(Context context, String appKey, MixPushConfig mixPushConfig) {
            return new SDKOptions();
        }
    }
}
