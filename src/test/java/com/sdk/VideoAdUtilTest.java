/*
 * Drives the reward video helper through a rewarded view with a watch-again round, a close without
 * reward, a failed play, backend refusals and the prize form. Setup stores a user id and waits for
 * a cached request id and a ready interstitial. Outcomes are read from dialogs, toasts, JavaScript
 * sent to the game view, and the requests the backend recorded.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.selrinia.aprilIdiom.AppTest;
import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.ad.AdManager;
import com.selrinia.aprilIdiom.ad.AutoLoadInterFullAdManager;
import com.selrinia.aprilIdiom.module.main.MainActivity;
import com.selrinia.aprilIdiom.uiwidget.dialog.AfterRewardAgainDialog;
import com.selrinia.aprilIdiom.uiwidget.dialog.CommonAdLoadDialog;
import com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog.ExchangeFragmentDialog;
import com.selrinia.aprilIdiom.util.PreferencesUtils;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VideoAdUtilTest extends AppTest {
    private MainActivity main;

    @Before
    public void mainScreenWithAdsLoaded() throws Exception {
        consented();
        PreferencesUtils.putString("userId", "1002");
        main = mainScreen();
        // Waiting on both the cached request id and the interstitial keeps a test from starting
        // before the ads it shows have loaded.
        await(() -> AdManager.getInstance().getAdCacheInfoModel().getRid() != null
                && new ATInterstitial(main, AutoLoadInterFullAdManager.INTER_PLACEMENT_ID).isAdReady());
    }

    private String shownCoins() {
        AfterRewardAgainDialog dialog = fragment(main, AfterRewardAgainDialog.class);
        return dialog == null ? null : ((TextView) dialog.getView().findViewById(R.id.tv_after_reward_gold_quantity)).getText().toString();
    }

    @Test
    public void aWatchedVideoIsCreditedShownAndCanBeWatchedAgain() throws Exception {
        // Task 3 under more id m1. The reward request must carry task and reward id 3, this user,
        // and a non-empty checkHttpData array.
        VideoAdUtil.getInstance().show("m1", "evt", 3, 0);
        await(() -> "500".equals(shownCoins()));
        assertTrue(received("/idiom/task/reward", "\"taskId\":3", "\"rewardId\":3", "\"userId\":\"1002\"", "\"checkHttpData\":[{"));
        assertTrue(received("/idiom/report/data", "riskCheck"));

        // The watch-again button starts a second round, reported as task and reward id 310 with
        // the same more id, after which the dialog shows 300.
        fragment(main, AfterRewardAgainDialog.class).getView().findViewById(R.id.btn_again_reward).performClick();
        await(() -> "300".equals(shownCoins()));
        assertTrue(received("/idiom/task/reward", "\"taskId\":310", "\"rewardId\":310", "\"moreId\":\"m1\""));

        fragment(main, AfterRewardAgainDialog.class).getView().findViewById(R.id.tv_below_Line).performClick();
        await(() -> fragment(main, AfterRewardAgainDialog.class) == null);
    }

    @Test
    public void aVideoClosedWithoutRewardTellsTheClientAndShowsAnInterstitial() throws Exception {
        String interRequestId = AutoLoadInterFullAdManager.getInstance().interRequestId;
        // A static switch makes the next video end without a reward, and the finally restores it
        // so later tests are unaffected.
        ATRewardVideoAutoAd.grantReward = false;
        try {
            VideoAdUtil.getInstance().show("m2", "evt", 21, 0);
            await(() -> String.valueOf(shadowOf(main.getGameView()).getLastEvaluatedJavascript()).contains("\"videoAdFail\""));
        } finally {
            ATRewardVideoAutoAd.grantReward = true;
        }
        assertEquals("广告飞走了", ShadowToast.getTextOfLatestToast());
        // The interstitial on this placement must be reported with status 8 and with status 10,
        // both under the request id captured before the video.
        await(() -> received("/idiom/report/ad", "\"adsenseId\":\"b1f82rrvq2ar44\"", "\"status\":8", interRequestId));
        await(() -> received("/idiom/report/ad", "\"adsenseId\":\"b1f82rrvq2ar44\"", "\"status\":10", interRequestId));
    }

    @Test
    public void aVideoThatFailsToPlayClosesTheLoadingDialogAndAnAdWithoutRidStillPlays() throws Exception {
        // The extra is set before the failing play, so the ad reloaded after it is loaded with
        // this empty custom data.
        ATRewardVideoAutoAd.setLocalExtra(AdManager.REWARD_PLACEMENT_ID, Collections.singletonMap("user_custom_data", new JSONObject()));
        // Makes the show fail, so the report must carry status 5 and reason 4001, and the finally
        // clears the switch.
        ATRewardVideoAutoAd.failPlay = true;
        try {
            VideoAdUtil.getInstance().show("m5", "evt", 21, 0);
            await(() -> received("/idiom/report/ad", "\"status\":5", "\"reason\":4001"));
        } finally {
            ATRewardVideoAutoAd.failPlay = false;
        }
        // The loading dialog opened for the show must be the latest dialog and no longer showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonAdLoadDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the next ad loaded with the extra above, which has no rid
        await(() -> AdManager.getInstance().getAdCacheInfoModel().getAdCodeId() != null);
        // The show still goes ahead without a request id and reports status 10 with an empty ad
        // report id.
        VideoAdUtil.getInstance().show("m5", "evt", 21, 0);
        await(() -> received("/idiom/report/ad", "\"status\":10", "\"adReportId\":\"\""));
    }

    @Test
    public void theServersRefusalAndErrorsAreToldToTheUser() throws Exception {
        // Task 999 must be refused, and an unknown user id later gets another error, each shown as
        // a toast.
        VideoAdUtil.getInstance().show("m3", "evt", 999, 0);
        await(() -> "任务不存在".equals(ShadowToast.getTextOfLatestToast()));

        PreferencesUtils.putString("userId", "424242");
        VideoAdUtil.getInstance().show("m3", "evt", 3, 0);
        await(() -> "当前没有广告哦".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theExchangeFormNeedsEveryFieldThenRedeems() throws Exception {
        // Opens the prize form for request req9 and task 41 with a prize name that the form must
        // display.
        VideoAdUtil.getInstance().showExchangeFragmentDialog("req9", 41, "1002", "手机");
        await(() -> fragment(main, ExchangeFragmentDialog.class) != null);
        ExchangeFragmentDialog dialog = fragment(main, ExchangeFragmentDialog.class);
        View form = dialog.getView();
        assertEquals("手机", ((TextView) form.findViewById(R.id.tv_fragment_reward_name)).getText().toString());

        // Confirming with empty fields must show a prompt toast and keep the form open.
        form.findViewById(R.id.btn_reward_confirm).performClick();
        assertEquals("请完整填写信息并核实", ShadowToast.getTextOfLatestToast());
        assertNotNull(fragment(main, ExchangeFragmentDialog.class));

        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_telephone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.et_email)).setText("z@example.com");
        ((EditText) form.findViewById(R.id.et_address)).setText("北京市");
        // With all four fields filled, the redeem request must carry the request id, the task id
        // and the name, and the form closes after the success toast.
        form.findViewById(R.id.btn_reward_confirm).performClick();
        await(() -> "兑换成功，奖品将寄往北京市".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(received("/idiom/reward/redeem", "\"requestId\":\"req9\"", "\"taskId\":41", "\"name\":\"张三\""));
        await(() -> fragment(main, ExchangeFragmentDialog.class) == null);
    }
}
