/*
 * Builds the user-agent string and the list of cookie strings that the custom web view installs
 * before it loads a page. The cookie builder reads the login token, district, operator id, aid and
 * UUID from Settings. It chooses which cookies to include from the app variant that AppUtils
 * reports, and appends a shared path and domain suffix taken from the target URL's host. The
 * caller hands each returned string to a cookie manager for that URL.
 */
package cn.gov.brinevo.gpcclient.views

import android.content.Context
import android.net.Uri
import android.util.Log

import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.utils.AppUtils
import cn.gov.brinevo.gpcclient.utils.SystemUtils

import com.example.config.APPConfig

class WebViewHelper {
    companion object {
        /**
         * 设置webView的UserAgent
         * 修改web的UA标记
         */
        fun getUserAgent(context: Context, userAgent: String): String {
            // Appends semicolon-separated key:value pairs to the platform's default user agent, so
            // pages can read the platform, app type and version name from it.
            return "$userAgent;platform:Android;appType:${APPConfig.buildConfig.baseInfo.appType};version:${SystemUtils.getVersionName(
                    context)};corporation:@zcy"
        }

        /**
         * 设置webView的Cookie
         */
        fun webViewCookieList(context: Context?, url: String): ArrayList<String> {
            // Without a context no settings can be read, so an empty list is returned and the web
            // view gets no cookies.
            if (context == null) {
                return arrayListOf()
            }
            val arrayList = arrayListOf<String>()
            val uuidCookie = "_zcy_log_client_uuid=" + Settings.getUUID(context)
            // The token counts only when both type and access token are non-empty; then both token
            // cookies carry "type token" joined by a space, otherwise their values are empty.
            val hasToken = !Settings.getTokenType(context).isNullOrEmpty() &&
                    !Settings.getAccessToken(context).isNullOrEmpty()
            val appTokenCookie = "zcyAppToken=" + if (hasToken) "${Settings.getTokenType(context)} ${Settings.getAccessToken(context)}" else ""
            val tokenCookie = "${Settings.Statistics.TOKEN}=" + if (hasToken) "${Settings.getTokenType(context)} ${Settings.getAccessToken(context)}" else ""
            val appTypeCookie = "appType=" + AppUtils.appType
            val districtCodeCookie = "districtCode=" + Settings.getDistrictCode(context)
            val districtNameCookie = "districtName=" + Settings.getDistrictName(context)
            val uidCookie = "uid=" + Settings.getLoginOperatorId(context)
            val pathSplit = "; path=/; domain="
            var domain = ""
            val uri = Uri.parse(url)
            if (uri.host != null) {
                // A dotted-quad IPv4 host is used as the cookie domain unchanged, since dropping a
                // label would break an address.
                domain = if ("""(\d{1,3}\.\d{1,3}\.\d{1,3}\.\d{1,3})""".toRegex().matches(uri.host!!)) {
                    pathSplit + uri.host
                } else {
                    // For host names the first label is dropped and a leading dot added so the
                    // cookie covers sibling subdomains, e.g. "m.a.example.com" gives "; path=/;
                    // domain=.a.example.com". A host with one or two labels gets no suffix at all,
                    // not even the path.
                    val domainList = uri.host!!.split(".").toMutableList()
                    if (domainList.size > 2) {
                        domainList.removeAt(0)
                        pathSplit + "." + domainList.joinToString(separator = ".")
                    } else {
                        ""
                    }
                }
            }
            // The uid cookie is added only for the supplier variant, in addition to whichever
            // branch below applies.
            if (AppUtils.isSupplierApp()) {
                arrayList.add(uidCookie + domain)
            }
            // These variants always get the token cookie, with an empty value when logged out,
            // plus both district cookies; other variants get the two token cookies only when a
            // token exists.
            if (AppUtils.isZcyApp() || AppUtils.isDanShiApp() || AppUtils.isIntegrationApp()) {
                arrayList.add(tokenCookie + domain)
                arrayList.add(districtCodeCookie + domain)
                arrayList.add(districtNameCookie + domain)
            } else if (hasToken) {
                arrayList.add(appTokenCookie + domain)
                arrayList.add(tokenCookie + domain)
            }
            // The aid, UUID and appType cookies are added for every variant.
            arrayList.add("aid=${Settings.getAid(context)}" + domain)
            arrayList.add(uuidCookie + domain)
            arrayList.add(appTypeCookie + domain)
            if (APPConfig.buildConfig.baseInfo.isDebug) {
                Log.i("WebViewHelper", "塞给WebView cookieList:$arrayList")
            }
            return arrayList
        }
    }
}
