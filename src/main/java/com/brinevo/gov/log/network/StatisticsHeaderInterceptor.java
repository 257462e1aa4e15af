/*
 * Adds identity cookies to every request sent by the client it is installed in, using values fixed
 * at construction.
 */
package com.brinevo.gov.log.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 *
 * http请求拦截
 *
 *
 */
public class StatisticsHeaderInterceptor implements Interceptor {

    // cookie_header
    private static final String COOKIE = "Cookie";

    private String userID;
    private String deviceID;
    private String districtCode;

    /**
     * @param userID       用户id，为null时不写入用户相关cookie
     * @param deviceID     设备uuid
     * @param districtCode 区划编码
     */
    public StatisticsHeaderInterceptor(String userID, String deviceID, String districtCode) {
        this.userID = userID;
        this.deviceID = deviceID;
        this.districtCode = districtCode;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();

        // With a null userID both user cookies are skipped; the device and district cookies are
        // always added, and a null value there is written as the text null.
        if (userID != null) {
            // addHeader appends rather than replaces, so each name=value pair goes out as its own
            // Cookie header line.
            builder.addHeader(COOKIE, "log_user_userid" + "=" + userID);
            builder.addHeader(COOKIE, "uid" + "=" + userID);
        }
        builder.addHeader(COOKIE, "log_user_uuid" + "=" + deviceID);
        builder.addHeader(COOKIE, "_zcy_log_client_uuid" + "=" + deviceID);

        builder.addHeader(COOKIE, "districtCode" + "=" + districtCode);
        return chain.proceed(builder.build());
    }
}
