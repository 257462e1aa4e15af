/*
 * Holds a second, separate singleton Retrofit client for LogAPI, built the same way as
 * LogConfigClient but with its own OkHttp stack and base domain. This lets reporting and
 * configuration requests go to different hosts. The first getService call fixes the cookie values
 * and domain, and every later call returns that same LogAPI whatever arguments it passes. Requests
 * pass first through StatisticsHeaderInterceptor, then through a logging interceptor that
 * URL-decodes messages into LogUtil.
 */
package com.brinevo.gov.log.network;

import com.brinevo.gov.log.common.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *
 * 初始化retrofit
 *
 *
 */
public class LogReportClient {

    /**
     * Volatile is required for the double-checked locking below; without it another thread could
     * see a reference to a partly built client.
     */
    private static volatile LogReportClient requestClient = null;

    private LogAPI logAPI;

    /**
     * 获取单例，首次调用时按参数创建
     */
    private static LogReportClient getInstance(String user_id, String device_uuid, String shortCode, String LOG_DOMAIN) {
        if (requestClient == null) {
            synchronized (LogReportClient.class) {
                // Rechecked under the lock because two threads can both pass the first null check
                // before either assigns the field.
                if (requestClient == null) {
                    requestClient = new LogReportClient(user_id, device_uuid, shortCode, LOG_DOMAIN);
                }
            }
        }
        return requestClient;
    }

    private LogReportClient(String user_id, String device_uuid, String shortCode, String LOG_DOMAIN) {

        // 请求日志拦截
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(
                        new StatisticsHeaderInterceptor(
                                user_id,
                                device_uuid,
                                shortCode
                        ));

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> {
            try {
                // Messages are decoded before logging so percent-encoded query values, such as
                // those built from the statistics QueryMap, read as plain text.
                message = URLDecoder.decode(message, "utf-8");
                LogUtil.d("Retrofit message::", message);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                LogUtil.e("Retrofit error::", message);
            }
        });
        // Only the last setLevel sticks, leaving HEADERS logging with no bodies.
        interceptor
                .setLevel(HttpLoggingInterceptor.Level.BODY)
                .setLevel(HttpLoggingInterceptor.Level.BASIC)
                .setLevel(HttpLoggingInterceptor.Level.HEADERS);
        clientBuilder.addInterceptor(interceptor);
        // 实例化Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(LOG_DOMAIN)
                .build();

        // All three LogAPI endpoints share this client, so each of them carries the same cookies.
        logAPI = retrofit.create(LogAPI.class);
    }

    /**
     * 获取logApi
     */
    public static LogAPI getService(String user_id, String device_uuid, String shortCode, String LOG_DOMAIN) {
        return getInstance(user_id, device_uuid, shortCode, LOG_DOMAIN).logAPI;
    }

}
