/*
 * Rebuilds every outgoing request with User-Agent, Content-Type and Authorization headers before
 * passing it down the OkHttp chain. The user agent starts from the system WebView default, falls
 * back to the JVM's http.agent property, goes through WebViewHelper and is escaped to printable
 * ASCII. The authorization value joins the stored token type and access token. Both values are
 * read per request through the Context from ContextHolder.
 */
package cn.gov.brinevo.gpcclient.data.repository.http.interceptor;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import cn.gov.brinevo.gpcclient.data.repository.file.Settings;
import cn.gov.brinevo.gpcclient.utils.ContextHolder;
import cn.gov.brinevo.gpcclient.views.WebViewHelper;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    /**
     * WebSettings.getDefaultUserAgent exists only from API 17 (JELLY_BEAN_MR1); the check is
     * evaluated once, at class load.
     */
    private static final boolean JELLY_BEAN_VERSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

    private static final String AUTHORIZATION = "Authorization";
    private static final String USER_AGENT = "User-Agent";
    private static final String CONTENT_TYPE = "Content-Type";

    private static final String SUPPORT_CONTENT_TYPE = "application/json; charset=UTF-8";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Context context = ContextHolder.INSTANCE.getContext();

        // Only User-Agent is removed first; the other two use addHeader, which appends to any
        // value the request already carries.
        return chain.proceed(
                chain.request().newBuilder()
                        .removeHeader(USER_AGENT)
                        .addHeader(USER_AGENT, getUserAgent(context))
                        .addHeader(CONTENT_TYPE, SUPPORT_CONTENT_TYPE)
                        .addHeader(AUTHORIZATION, getAuthorization(context))
                        .build());
    }

    private static String getAuthorization(Context context) {
        String type = Settings.getTokenType(context);
        String value = Settings.getAccessToken(context);
        // For example, type "Bearer" and token "abc" give "Bearer abc"; String.format writes a
        // null part as the text null.
        return String.format(Locale.getDefault(), "%s %s", type, value);
    }

    public static String getUserAgent(Context context) {
        String userAgent = null;

        if (JELLY_BEAN_VERSION) {
            try {
                // Any failure here, for instance when no WebView is available, falls through to
                // the http.agent property.
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = null;
            }
        }

        if (userAgent == null)
            userAgent = System.getProperty("http.agent");

        userAgent = WebViewHelper.Companion.getUserAgent(context, userAgent);

        // Escape non-printable and non-ASCII characters so the header value stays valid
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c > '\u001f' && c < '\u007f') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }

        return sb.toString();
    }
}
