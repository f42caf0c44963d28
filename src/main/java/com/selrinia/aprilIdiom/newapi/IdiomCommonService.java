/*
 * Declares the backend calls, each one a Retrofit POST under idiom/.
 * JsonRequestBodyConverterFactory turns every body into a JSON map that ApiInterceptor can work
 * on, and Gson reads each answer into its declared type. HttpCallback then sorts those answers by
 * their code.
 */
package com.selrinia.aprilIdiom.newapi;

import com.selrinia.aprilIdiom.dto.AdGroupReq;
import com.selrinia.aprilIdiom.dto.AppUpGradeDto;
import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.dto.GetAdReq;
import com.selrinia.aprilIdiom.dto.GetInviteIdDTO;
import com.selrinia.aprilIdiom.dto.GetUserGoldDTO;
import com.selrinia.aprilIdiom.dto.HomeAuditDTO;
import com.selrinia.aprilIdiom.dto.HomeConfigHttpData;
import com.selrinia.aprilIdiom.dto.InviterGoldAndStudentDTO;
import com.selrinia.aprilIdiom.dto.IpErrorReq;
import com.selrinia.aprilIdiom.dto.JudgeRewardAdShowDTO;
import com.selrinia.aprilIdiom.dto.LoginReq;
import com.selrinia.aprilIdiom.dto.LoginResultDto;
import com.selrinia.aprilIdiom.dto.PushDTO;
import com.selrinia.aprilIdiom.dto.RedEnvelopeDTO;
import com.selrinia.aprilIdiom.dto.RedRewardReq;
import com.selrinia.aprilIdiom.dto.ReqDataReport;
import com.selrinia.aprilIdiom.dto.TaskListDTO;
import com.selrinia.aprilIdiom.dto.TaskRewardDTO;
import com.selrinia.aprilIdiom.dto.UserInfoReq;
import com.selrinia.aprilIdiom.dto.VersionReq;
import com.selrinia.aprilIdiom.dto.WithDrawReq;
import com.selrinia.aprilIdiom.dto.WithdrawDTO;
import com.selrinia.aprilIdiom.dto.WithdrawHistoryDTO;
import com.selrinia.aprilIdiom.module.bank.BankListDTO;
import com.selrinia.aprilIdiom.module.bank.BankListReq;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IdiomCommonService {

    @POST("idiom/audit")
    Call<HomeAuditDTO> getAudit(@Body AdGroupReq req);

    /**
     * Both report calls take a ReqDataReport; only the path separates plain events from ad
     * reports.
     */
    @POST("idiom/report/data")
    Call<BaseDTO> reportDataInfo(@Body ReqDataReport req);

    @POST("idiom/report/ad")
    Call<BaseDTO> reportAdInfo(@Body ReqDataReport req);

    @POST("idiom/goldBox/list")
    Call<BankListDTO> getGoldBoxList(@Body UserInfoReq req);

    /**
     * The answer is a bare BaseDTO, so only code and msg come back.
     */
    @POST("idiom/goldBox/reward")
    Call<BaseDTO> getGoldBoxReward(@Body BankListReq req);

    @POST("idiom/login")
    Call<LoginResultDto> login(@Body LoginReq req);

    @POST("idiom/withdraw")
    Call<WithdrawDTO> withdraw(@Body WithDrawReq req);

    @POST("idiom/withdraw/detail")
    Call<WithdrawHistoryDTO> withdrawDetail(@Body UserInfoReq req);

    @POST("idiom/user/gold")
    Call<GetUserGoldDTO> getUserGold(@Body UserInfoReq req);

    @POST("idiom/invite/detail")
    Call<InviterGoldAndStudentDTO> inviterAndStudent(@Body UserInfoReq req);

    @POST("idiom/app/upgrade")
    Call<AppUpGradeDto> appUpgrade(@Body VersionReq req);

    @POST("idiom/redEnvelope")
    Call<RedEnvelopeDTO> showRedEnvelope(@Body UserInfoReq req);

    @POST("idiom/task/list")
    Call<TaskListDTO> showTaskList(@Body UserInfoReq req);

    /**
     * Takes a raw map rather than a model because TaskUtils adds checkHttpData, which no model
     * field holds; the map is still converted like any other body.
     */
    @POST("idiom/task/reward")
    Call<TaskRewardDTO> saveTaskReward(@Body HashMap<String, Object> params);

    /**
     * The answer decides whether a reward video shows and lists the hosts and URLs to check before
     * it.
     */
    @POST("idiom/ad/get")
    Call<JudgeRewardAdShowDTO> getAd(@Body GetAdReq req);

    /**
     * Typed as TaskRewardDTO, although WheelUtils reads only its msg.
     */
    @POST("idiom/reward/redeem")
    Call<TaskRewardDTO> redeemReward(@Body RedRewardReq req);

    @POST("idiom/push/list")
    Call<PushDTO> showPushList(@Body UserInfoReq req);

    @POST("idiom/invite/id")
    Call<GetInviteIdDTO> getInviteId(@Body UserInfoReq req);

    /**
     * Called by AdIpCheckManager once for each ad host it could not reach.
     */
    @POST("idiom/ad/ipError")
    Call<BaseDTO> ipError(@Body IpErrorReq req);

    @POST("idiom/home/config")
    Call<HomeConfigHttpData> getHomeConfig(@Body UserInfoReq req);
}
