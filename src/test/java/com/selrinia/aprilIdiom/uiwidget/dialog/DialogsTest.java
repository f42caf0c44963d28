/*
 * Shows dialogs on a MainActivity built for user 1003 after consent. The main looper is idled so
 * fragment transactions run, and shown() checks that each dialog is attached with exactly one
 * child in its ad frame and one in its top banner container. Covers BeforeRewardVideoDialog's task
 * text, video tap and cancel, and its selectView layout table. Also covers RewardDialog's coin
 * text, turning light and close callback, WithDrawSuccessDialog's dismissal, and that three
 * dialogs keep their values across recreate.
 */
package com.selrinia.aprilIdiom.uiwidget.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selrinia.aprilIdiom.AppTest;
import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.module.main.MainActivity;
import com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog.ExchangeFragmentDialog;
import com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog.RewardDialog;
import com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog.WithDrawSuccessDialog;
import com.selrinia.aprilIdiom.util.PreferencesUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class DialogsTest extends AppTest {
    /**
     * The controller is kept so the recreate test can recreate the same activity instance.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void mainScreenShown() {
        consented();
        PreferencesUtils.putString("userId", "1003");
        screen = mainScreenController();
        main = screen.get();
    }

    private View shown(DialogFragment dialog) {
        // DialogFragment.show commits asynchronously. Idling runs the transaction so getView is
        // non-null below.
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.isAdded());
        View view = dialog.getView();
        assertEquals(1, ((ViewGroup) view.findViewById(R.id.frame_ad)).getChildCount());
        assertEquals(1, ((ViewGroup) view.findViewById(R.id.dialog_top_banner_container)).getChildCount());
        return view;
    }

    @Test
    public void beforeRewardDialogShowsItsTaskAndATapStartsTheVideo() throws Exception {
        // The arguments pick task 6 with reward 0. That layout's first child reads: watch a video
        // to receive a 10-yuan red envelope.
        BeforeRewardVideoDialog dialog = new BeforeRewardVideoDialog("evt", 6, 0);
        dialog.show(main, main.getSupportFragmentManager(), "before");
        View view = shown(dialog);
        TextView inner = (TextView) ((ViewGroup) view.findViewById(R.id.rl_new_reward_container)).getChildAt(0);
        assertEquals("看视频 领取10元红包", inner.getText().toString());

        view.findViewById(R.id.img_before_dialog_bg).performClick();
        // The tap asks the ad endpoint for task 6 on behalf of user 1003. The reply is a toast
        // that the task does not exist, and the dialog is dismissed.
        await(() -> "任务不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(received("/idiom/ad/get", "\"taskId\":6", "\"userId\":\"1003\""));
        assertFalse(dialog.isAdded());

        BeforeRewardVideoDialog closed = new BeforeRewardVideoDialog("evt", 3, 0);
        closed.show(main, main.getSupportFragmentManager(), "before");
        shown(closed).findViewById(R.id.img_before_dialog_cancel).performClick();
        // Cancel dismisses through a transaction, so the looper is idled before checking isAdded.
        shadowOf(getMainLooper()).idle();
        assertFalse(closed.isAdded());
    }

    @Test
    public void selectViewMapsEachTaskAndRewardToItsLayout() {
        // These are (task, reward) pairs. Task 20 maps rewards 4 to 9, task 41 maps rewards 33, 39
        // and 40, and every other task here maps only reward 0. Inflating each id proves it names
        // a real layout.
        int[][] mapped = {{20, 4}, {20, 5}, {20, 6}, {20, 7}, {20, 8}, {20, 9}, {3, 0}, {4, 0}, {8, 0}, {5, 0}, {7, 0}, {6, 0},
                {21, 0}, {30, 0}, {23, 0}, {42, 0}, {114, 0}, {115, 0}, {116, 0}, {311, 0}, {312, 0}, {31, 0}, {41, 33}, {41, 39}, {41, 40}};
        for (int[] pair : mapped) {
            assertNotNull(LayoutInflater.from(main).inflate(BeforeRewardVideoDialog.selectView(pair[0], pair[1]), null));
        }
        assertEquals(R.layout.before_reward_gold500_dialog, BeforeRewardVideoDialog.selectView(4, 0));
        assertEquals(R.layout.before_reward_phone_dialog, BeforeRewardVideoDialog.selectView(41, 40));
        // Pairs outside the table return -1: task 20 with reward 3, task 41 with reward 34, and
        // task 310.
        assertEquals(-1, BeforeRewardVideoDialog.selectView(20, 3));
        assertEquals(-1, BeforeRewardVideoDialog.selectView(41, 34));
        assertEquals(-1, BeforeRewardVideoDialog.selectView(310, 0));
    }

    @Test
    public void rewardDialogShowsTheCoinsUnderATurningLightAndCloseReportsThem() {
        RewardDialog dialog = new RewardDialog();
        dialog.setRewardCoin(50);
        int[] clicked = {-1, -1};
        dialog.addJumpBtnClick((type, coin) -> {
            clicked[0] = type;
            clicked[1] = coin;
        });
        dialog.show(main, main.getSupportFragmentManager(), "reward");
        View view = shown(dialog);
        assertTrue(((TextView) view.findViewById(R.id.txt_tips)).getText().toString().contains(" 50 "));
        // Advancing the looper clock by 1250 ms moves the light's rotation animation away from 0.
        // The 0.01 tolerance allows for float error.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1250));
        assertNotEquals(0f, view.findViewById(R.id.iv_bg_light).getRotation(), 0.01f);

        view.findViewById(R.id.iv_dialog_close).performClick();
        shadowOf(getMainLooper()).idle();
        // Closing reports type 0 with the coin count given to setRewardCoin, then dismisses.
        assertEquals(0, clicked[0]);
        assertEquals(50, clicked[1]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void withdrawSuccessDialogShowsTheQuantityAndDismisses() {
        // The quantity is passed as text and shown unchanged.
        WithDrawSuccessDialog dialog = new WithDrawSuccessDialog("0.3");
        dialog.show(main, main.getSupportFragmentManager(), "withdraw");
        View view = shown(dialog);
        assertEquals("0.3", ((TextView) view.findViewById(R.id.tv_withdraw_quantity)).getText().toString());

        view.findViewById(R.id.btn_withdraw_continue).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void dialogsComeBackWithTheirValuesWhenTheScreenIsRecreated() {
        new BeforeRewardVideoDialog("evt", 6, 0).show(main, main.getSupportFragmentManager(), "before");
        new WithDrawSuccessDialog("0.3").show(main, main.getSupportFragmentManager(), "withdraw");
        // The arguments are a request id, task 41, the user id and a reward name, which is
        // "phone".
        new ExchangeFragmentDialog("req9", 41, "1003", "手机").show(main, main.getSupportFragmentManager(), "exchange");
        shadowOf(getMainLooper()).idle();

        // Recreate destroys the activity and builds a new one. The fragment manager re-creates the
        // dialogs without rerunning the constructor calls above, so every value checked below must
        // come back from saved state.
        main = screen.recreate().get();
        shadowOf(getMainLooper()).idle();
        View before = shown(fragment(main, BeforeRewardVideoDialog.class));
        assertEquals("看视频 领取10元红包", ((TextView) ((ViewGroup) before.findViewById(R.id.rl_new_reward_container)).getChildAt(0)).getText().toString());
        assertEquals("0.3", ((TextView) shown(fragment(main, WithDrawSuccessDialog.class)).findViewById(R.id.tv_withdraw_quantity)).getText().toString());
        assertEquals("手机", ((TextView) shown(fragment(main, ExchangeFragmentDialog.class)).findViewById(R.id.tv_fragment_reward_name)).getText().toString());
    }
}
