package com.brinevo.gov.log.network;

import com.brinevo.gov.log.response.LogConfigResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 *
 * 请求接口
 *
 *
 */
public interface LogAPI {

    // 请求配置值
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/magic/front/service/getConfigValue")
    Call<LogConfigResponse> statisticsConfig(@Body RequestBody body);

    // 单条上报
    @POST("/galaxy/collect/push")
    Call<String> statistics(@QueryMap Map<String, Object> map);

    // 批量上报
    @POST("/galaxy/collect/batchPush")
    Call<String> statisticsBatch(@Body List<Map<String, Object>> map);

}
