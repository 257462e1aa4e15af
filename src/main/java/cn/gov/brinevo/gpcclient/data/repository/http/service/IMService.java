package cn.gov.brinevo.gpcclient.data.repository.http.service;

import cn.gov.brinevo.gpcclient.data.domain.Result;
import cn.gov.brinevo.gpcclient.data.domain.response.ZcyAccountResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * IM 账号相关接口
 */
public interface IMService {

    /**
     * 根据云信账号查询账号信息（机构名、昵称）
     */
    @POST("/api/im/accounts/query")
    Call<Result<ZcyAccountResult>> queryZcyAccounts(@Body String[] accIds);
}
