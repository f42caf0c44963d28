/*
 * Static wrappers that turn app calls into asynchronous requests on a single Retrofit service.
 * Each method builds the matching request DTO from its arguments, or for a few from the stored
 * user id. It then asks NEWS_SERVICE for a Call and enqueues it with the caller's HttpCallback,
 * returning at once, so results arrive only through that callback. The service is created once,
 * when the class loads, from NEWS_RETROFIT_GET inherited from BaseApi.
 */
package com.selrinia.aprilIdiom.newapi;

import com.selrinia.apiutils.util.NumberUtils;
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
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.util.PreferenceUtils;

import java.util.HashMap;

import retrofit2.Call;

public class IdiomCommonApi extends BaseApi {

    /**
     * Built once and shared by every wrapper below, so no method keeps per-call state of its own.
     */
    private static final IdiomCommonService NEWS_SERVICE = NEWS_RETROFIT_GET.create(IdiomCommonService.class);

    public static void getAudit(int uid, String boxId, HttpCallback<HomeAuditDTO> callback) {
        // uid and boxId are wrapped together in AdGroupReq for the audit lookup.
        Call<HomeAuditDTO> call = NEWS_SERVICE.getAudit(new AdGroupReq(uid, boxId));
        call.enqueue(callback);
    }

    public static void reportDataInfo(ReqDataReport reportDataInfo, HttpCallback<BaseDTO> callback) {
        // The report object built by the caller is passed through unmodified; reportAdInfo below
        // differs only in the service method it calls.
        Call<BaseDTO> call = NEWS_SERVICE.reportDataInfo(reportDataInfo);
        call.enqueue(callback);
    }

    public static void reportAdInfo(ReqDataReport reportDataInfo, HttpCallback<BaseDTO> callback) {
        Call<BaseDTO> call = NEWS_SERVICE.reportAdInfo(reportDataInfo);
        call.enqueue(callback);
    }

    public static void getBank(HttpCallback<BankListDTO> callback) {
        // The user id is not a parameter: it is read from PreferenceUtils and parsed with
        // NumberUtils.parseInt, so this asks for the stored user, and the service method used is
        // getGoldBoxList.
        Call<BankListDTO> call = NEWS_SERVICE.getGoldBoxList(new UserInfoReq(NumberUtils.parseInt(PreferenceUtils.getUserId())));
        call.enqueue(callback);
    }

    public static void saveBankReward(int userId, int id, HttpCallback<BaseDTO> callback) {
        // userId and id are packed into BankListReq and sent through getGoldBoxReward.
        Call<BaseDTO> call = NEWS_SERVICE.getGoldBoxReward(new BankListReq(userId, id));
        call.enqueue(callback);
    }

    public static void login(String wxUnionId, String nickName, String headImg, String wxOpenId,
                             String inviteId, String testInviteId, String boxId, HttpCallback<LoginResultDto> callback) {
        // All seven login values go into one LoginReq in argument order; they are all plain
        // strings, so a swapped argument would not be caught by the compiler.
        Call<LoginResultDto> call = NEWS_SERVICE.login(new LoginReq(wxUnionId, nickName, headImg, wxOpenId, inviteId, testInviteId, boxId));
        call.enqueue(callback);
    }

    public static void withdraw(String adCodeId, String boxId, int serveType, String serveValue, String userId, String rid, boolean isBindWxWithdraw, HttpCallback<WithdrawDTO> callback) {
        // The serve type, serve value and isBindWxWithdraw travel together in WithDrawReq; userId
        // is a String here, unlike the int uid that other wrappers take.
        Call<WithdrawDTO> call = NEWS_SERVICE.withdraw(new WithDrawReq(adCodeId, boxId, serveType, serveValue, userId, rid, isBindWxWithdraw));
        call.enqueue(callback);
    }

    public static void withdrawDetail(int uid, HttpCallback<WithdrawHistoryDTO> callback) {
        // The same UserInfoReq shape carries the user id for withdrawal history, gold balance,
        // invite data, red envelopes, tasks and pushes.
        Call<WithdrawHistoryDTO> call = NEWS_SERVICE.withdrawDetail(new UserInfoReq(uid));
        call.enqueue(callback);
    }

    public static void getUserGold(int uid, HttpCallback<GetUserGoldDTO> callback) {
        Call<GetUserGoldDTO> call = NEWS_SERVICE.getUserGold(new UserInfoReq(uid));
        call.enqueue(callback);
    }

    public static void inviterAndStudent(int uid, HttpCallback<InviterGoldAndStudentDTO> callback) {
        Call<InviterGoldAndStudentDTO> call = NEWS_SERVICE.inviterAndStudent(new UserInfoReq(uid));
        call.enqueue(callback);
    }

    public static void appUpgrade(final String id, HttpCallback<AppUpGradeDto> callback) {
        // The id is forwarded unchanged inside VersionReq.
        Call<AppUpGradeDto> call = NEWS_SERVICE.appUpgrade(new VersionReq(id));
        call.enqueue(callback);
    }

    public static void showRedEnvelope(final Integer uid, HttpCallback<RedEnvelopeDTO> callback) {
        Call<RedEnvelopeDTO> call = NEWS_SERVICE.showRedEnvelope(new UserInfoReq(uid));
        call.enqueue(callback);
    }

    public static void showTaskList(final Integer uid, HttpCallback<TaskListDTO> callback) {
        Call<TaskListDTO> call = NEWS_SERVICE.showTaskList(new UserInfoReq(uid));
        call.enqueue(callback);
    }

    public static void saveTaskReward(HashMap<String, Object> params, HttpCallback<TaskRewardDTO> callback) {
        // No DTO is built here: the caller's HashMap goes to the service as given.
        Call<TaskRewardDTO> call = NEWS_SERVICE.saveTaskReward(params);
        call.enqueue(callback);
    }

    public static void getAd(final Integer taskId, String requestId, String adCodeId, String boxId, String userId, int adType, HttpCallback<JudgeRewardAdShowDTO> callback) {
        // Six values, including adType, go into GetAdReq, keyed like redeemReward by the caller's
        // requestId and taskId.
        Call<JudgeRewardAdShowDTO> call = NEWS_SERVICE.getAd(new GetAdReq(taskId, requestId, adCodeId, boxId, userId, adType));
        call.enqueue(callback);
    }

    public static void redeemReward(String requestId, Integer taskId, String userId, String address, String email, String mobile, String name, HttpCallback<TaskRewardDTO> callback) {
        // The contact details (address, email, mobile, name) are bundled with requestId, taskId
        // and userId into RedRewardReq.
        Call<TaskRewardDTO> call = NEWS_SERVICE.redeemReward(new RedRewardReq(requestId, taskId, userId, address, email, mobile, name));
        call.enqueue(callback);
    }

    public static void showPushList(final Integer uid, HttpCallback<PushDTO> callback) {
        Call<PushDTO> call = NEWS_SERVICE.showPushList(new UserInfoReq(uid));
        call.enqueue(callback);
    }

    public static void getInviteId(HttpCallback<GetInviteIdDTO> callback) {
        // As in getBank, the user id comes from stored preferences instead of an argument.
        Call<GetInviteIdDTO> call = NEWS_SERVICE.getInviteId(new UserInfoReq(NumberUtils.parseInt(PreferenceUtils.getUserId())));
        call.enqueue(callback);
    }

    public static void ipError(IpErrorReq ipErrorReq, HttpCallback<BaseDTO> callback) {
        // The IpErrorReq built by the caller is forwarded unchanged.
        Call<BaseDTO> call = NEWS_SERVICE.ipError(ipErrorReq);
        call.enqueue(callback);
    }

    public static void getHomeConfig(String uid, HttpCallback<HomeConfigHttpData> callback) {
        // The String uid is converted with NumberUtils.parseInt before UserInfoReq is built, so an
        // unparsable value is handled however that helper decides.
        Call<HomeConfigHttpData> call = NEWS_SERVICE.getHomeConfig(new UserInfoReq(NumberUtils.parseInt(uid)));
        call.enqueue(callback);
    }
}
