/*
 * Calls IdiomCommonApi methods and asserts on what comes back. call() hands each request an
 * HttpCallback that stores either the success DTO or the error DTO, then polls until one arrives,
 * so error codes and messages are checked just like successes. Tests that need clean per-user
 * state make a new user through login with a distinct union id. Fixed ids 1001, 1002 and 1003
 * refer to existing users, and their changing balances are compared against a read taken first.
 */
package com.selrinia.aprilIdiom.newapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrinia.aprilIdiom.AppTest;
import com.selrinia.aprilIdiom.dto.AppUpGradeDto;
import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.dto.GetInviteIdDTO;
import com.selrinia.aprilIdiom.dto.GetUserGoldDTO;
import com.selrinia.aprilIdiom.dto.HomeConfigHttpData;
import com.selrinia.aprilIdiom.dto.InviterGoldAndStudentDTO;
import com.selrinia.aprilIdiom.dto.IpErrorReq;
import com.selrinia.aprilIdiom.dto.JudgeRewardAdShowDTO;
import com.selrinia.aprilIdiom.dto.LoginResultDto;
import com.selrinia.aprilIdiom.dto.RedEnvelopeDTO;
import com.selrinia.aprilIdiom.dto.TaskListDTO;
import com.selrinia.aprilIdiom.dto.TaskRewardDTO;
import com.selrinia.aprilIdiom.dto.WithdrawDTO;
import com.selrinia.aprilIdiom.dto.WithdrawHistoryDTO;
import com.selrinia.aprilIdiom.module.bank.BankListDTO;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.util.PreferencesUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;

/**
 * Each call through IdiomCommonApi, as the app makes it, against the backend stand-in.
 */
public class IdiomCommonApiTest extends AppTest {

    @Before
    public void sdks() {
        consented();
    }

    /**
     * The callback is raw because the API methods take callbacks of different DTO types. The
     * unchecked cast to T fails at the assignment site if a test names the wrong DTO class.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T extends BaseDTO> T call(Consumer<HttpCallback> request) throws Exception {
        // The AtomicReference makes the DTO set on the callback thread visible to the polling test
        // thread.
        AtomicReference<BaseDTO> result = new AtomicReference<>();
        // Only the success and error hooks store a result. A network failure sets nothing, so
        // await keeps polling.
        request.accept(new HttpCallback<BaseDTO>() {
            @Override
            public void onRequestSuccess(BaseDTO dto) {
                result.set(dto);
            }

            @Override
            public void onRequestError(BaseDTO dto) {
                result.set(dto);
            }
        });
        await(() -> result.get() != null);
        return (T) result.get();
    }

    private static int newUser(String unionId, String inviteId) throws Exception {
        // The open id is derived from the union id, so each union id maps to one user, and the
        // returned user id feeds later calls.
        LoginResultDto login = call(cb -> IdiomCommonApi.login(unionId, "新人", "head.png", "open-" + unionId, inviteId, "", "box", cb));
        return login.data.userId;
    }

    @Test
    public void loginCreatesAUserOnceAndCreditsTheInviter() throws Exception {
        // The inviter's totals are read before the login, so the check works on the increase
        // whatever earlier runs left behind.
        InviterGoldAndStudentDTO before = call(cb -> IdiomCommonApi.inviterAndStudent(1002, cb));
        LoginResultDto first = call(cb -> IdiomCommonApi.login("union-login", "新人", "h", "o", "1002", "", "box", cb));
        assertTrue(first.data.newUser);
        assertEquals(0, first.data.gold);
        // A second login with the same union id returns the same user with newUser false. That is
        // why the inviter is credited only once.
        LoginResultDto again = call(cb -> IdiomCommonApi.login("union-login", "新人", "h", "o", "1002", "", "box", cb));
        assertFalse(again.data.newUser);
        assertEquals(first.data.userId, again.data.userId);

        InviterGoldAndStudentDTO after = call(cb -> IdiomCommonApi.inviterAndStudent(1002, cb));
        // One new invitee adds 1 to the invite count and 1000 to the invite gold.
        assertEquals(before.data.getInviteCnt() + 1, after.data.getInviteCnt());
        assertEquals(before.data.getInviteGoldVal() + 1000, after.data.getInviteGoldVal());
    }

    @Test
    public void withdrawTakesGoldAndEntersTheHistory() throws Exception {
        // User 1001's balance changes with every withdrawal, so the test reads it first and checks
        // the difference of 300.
        int gold = ((GetUserGoldDTO) call(cb -> IdiomCommonApi.getUserGold(1001, cb))).data.gold;
        WithdrawDTO withdraw = call(cb -> IdiomCommonApi.withdraw("net", "box", 1, "300", "1001", "rid", true, cb));
        assertEquals(gold - 300, withdraw.data.gold);
        assertEquals(gold - 300, ((GetUserGoldDTO) call(cb -> IdiomCommonApi.getUserGold(1001, cb))).data.gold);
        WithdrawHistoryDTO history = call(cb -> IdiomCommonApi.withdrawDetail(1001, cb));
        // The latest withdrawal is the last entry in the history.
        assertEquals(300, history.data.get(history.data.size() - 1).amount);

        // An amount above the balance is refused with code 400 and a message that the gold is not
        // enough.
        BaseDTO tooMuch = call(cb -> IdiomCommonApi.withdraw("net", "box", 1, "99999999", "1001", "rid", true, cb));
        assertEquals(400, tooMuch.code);
        assertEquals("金币不足", tooMuch.msg);
    }

    @Test
    public void aTaskVideoIsCreditedOnceAndRefusedPastItsDailyLimit() throws Exception {
        int user = newUser("union-limit", "");
        JudgeRewardAdShowDTO ad = call(cb -> IdiomCommonApi.getAd(8, "rid-8", "net", "box", String.valueOf(user), 1, cb));
        assertTrue(ad.data.show);
        // Task 8 is allowed for the fresh user and is assigned ad group 2.
        assertEquals(2, ad.data.groupId);
        HashMap<String, Object> save = new HashMap<>();
        save.put("taskId", 8);
        save.put("userId", String.valueOf(user));
        save.put("requestId", "rid-8");
        TaskRewardDTO reward = call(cb -> IdiomCommonApi.saveTaskReward(save, cb));
        assertEquals(50000, reward.data.totalGold);
        // Saving again with the same requestId is refused with 409, so one video is credited once.
        assertEquals(409, ((BaseDTO) call(cb -> IdiomCommonApi.saveTaskReward(save, cb))).code);

        // A new request id is still refused, because task 8 allows one view per day. The message
        // says today's views are used up and to come back tomorrow.
        JudgeRewardAdShowDTO refused = call(cb -> IdiomCommonApi.getAd(8, "rid-9", "net", "box", String.valueOf(user), 1, cb));
        assertFalse(refused.data.show);
        assertEquals("今日观看次数已用完，明天再来吧", refused.data.msg);
        TaskListDTO tasks = call(cb -> IdiomCommonApi.showTaskList(user, cb));
        assertEquals(1, tasks.data.stream().filter(t -> t.taskId == 8).findFirst().get().doneToday);
    }

    @Test
    public void goldBoxesAreOpenedOnce() throws Exception {
        int user = newUser("union-box", "");
        // getBank takes no user argument and reads the user id from preferences, so it is stored
        // first.
        PreferencesUtils.putString("userId", String.valueOf(user));
        BankListDTO boxes = call(IdiomCommonApi::getBank);
        assertEquals(3, boxes.data.size());
        assertEquals(200, ((BaseDTO) call(cb -> IdiomCommonApi.saveBankReward(user, 2, cb))).code);
        // A second claim of the same box returns the message that the box was already claimed.
        assertEquals("宝箱已领取", ((BaseDTO) call(cb -> IdiomCommonApi.saveBankReward(user, 2, cb))).msg);
        assertTrue(((BankListDTO) call(IdiomCommonApi::getBank)).data.get(1).received);
        // A fresh user starts with 0 gold, so after one box the balance is exactly that box's 300.
        assertEquals(300, ((GetUserGoldDTO) call(cb -> IdiomCommonApi.getUserGold(user, cb))).data.gold);
    }

    @Test
    public void theUsersInviteIdRedEnvelopeAndHomeConfig() throws Exception {
        PreferencesUtils.putString("userId", "1003");
        // For user 1003 the invite id is the user id itself.
        assertEquals("1003", ((GetInviteIdDTO) call(IdiomCommonApi::getInviteId)).data.inviteId);
        RedEnvelopeDTO envelope = call(cb -> IdiomCommonApi.showRedEnvelope(1003, cb));
        assertTrue(envelope.data.show);
        assertEquals(888, envelope.data.gold);
        assertEquals(2, (int) ((HomeConfigHttpData) call(cb -> IdiomCommonApi.getHomeConfig("1003", cb))).data.groupId);
        // An unknown user id yields code 404 through onRequestError.
        assertEquals(404, ((BaseDTO) call(cb -> IdiomCommonApi.getUserGold(999999, cb))).code);
    }

    @Test
    public void appUpgradeComparesTheVersion() throws Exception {
        // Version 1.0.9 needs an upgrade and 1.1.0 does not.
        assertTrue(((AppUpGradeDto) call(cb -> IdiomCommonApi.appUpgrade("1.0.9", cb))).data.needUpgrade);
        assertFalse(((AppUpGradeDto) call(cb -> IdiomCommonApi.appUpgrade("1.1.0", cb))).data.needUpgrade);
    }

    @Test
    public void ipErrorsReachTheBackend() throws Exception {
        // IpErrorReq takes the request id, network, ip and user id in that order. The ip is then
        // looked for in what the endpoint received.
        assertEquals(200, ((BaseDTO) call(cb -> IdiomCommonApi.ipError(new IpErrorReq("rid-ip", "net", "10.0.0.9", "1003"), cb))).code);
        assertTrue(received("/idiom/ad/ipError", "\"ip\":\"10.0.0.9\""));
    }
}
