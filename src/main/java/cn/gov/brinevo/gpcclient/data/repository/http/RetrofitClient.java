/*
 * Builds one shared Retrofit instance on first use and creates API service proxies from it. The
 * constructor assembles an OkHttpClient with HeaderInterceptor first. In debug builds a body-level
 * logging interceptor follows it, so the log shows the headers HeaderInterceptor already added.
 * Retrofit then parses JSON with Gson, returns RxJava 2 types and resolves relative paths against
 * the configured host. getService is the only entry point, and its first call initializes the
 * Singleton holder, which runs the constructor once.
 */
package cn.gov.brinevo.gpcclient.data.repository.http;

import android.util.Log;

import cn.gov.brinevo.gpcclient.data.repository.http.interceptor.HeaderInterceptor;

import com.example.config.APPConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private Retrofit mRetrofit;

    private RetrofitClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor());
        if (APPConfig.INSTANCE.getBuildModel().getBaseInfo().isDebug()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
                try {
                    // Decoding makes percent-encoded query strings and form bodies readable in the
                    // log; text that does not decode is logged as it is.
                    message = URLDecoder.decode(message, "utf-8");
                    Log.e("Retrofit message::", message);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                    Log.e("Retrofit error::", message);
                }

            });
            // BODY logs request and response lines, headers and full bodies, each passed to the
            // lambda above.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }


        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(APPConfig.INSTANCE.getBuildModel().getHost())
                .build();
    }

    public static <T> T getService(Class<T> service) {
        // Every service shares the one OkHttpClient, with its interceptors and connection pool.
        return Singleton.sRetrofitClient.mRetrofit.create(service);
    }

    /**
     * The JVM initializes this holder class on its first access, so construction is lazy and
     * happens once even with concurrent callers.
     */
    private static class Singleton {
        private static RetrofitClient sRetrofitClient = new RetrofitClient();
    }


}
