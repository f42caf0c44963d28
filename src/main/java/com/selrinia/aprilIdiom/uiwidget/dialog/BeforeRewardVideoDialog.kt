/*
 * Full-screen prompt shown before a reward video. It inflates a reward-specific layout chosen by
 * selectView(taskId, rewardId) into a container and loads two banner ads. Tapping the background
 * image asks VideoAdUtil to play a video, then the dialog dismisses itself. The three-argument
 * constructor also stores eventName, taskId and rewardId in arguments, and onCreate reads them
 * back, so an instance the framework recreates through the empty constructor regains the same
 * values. Callers show it with show(activity, fragmentManager, tag), which falls back to a
 * state-loss commit when the normal show is refused.
 */
package com.selrinia.aprilIdiom.uiwidget.dialog

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.hjq.toast.ToastUtils
import com.selrinia.aprilIdiom.R
import com.selrinia.aprilIdiom.ad.BannerAdManager
import com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog.JumpCountDown
import com.selrinia.aprilIdiom.util.LogUtils
import com.sdk.VideoAdUtil

open class BeforeRewardVideoDialog : DialogFragment {
    /**
     * Copied from arguments in onCreate; stays 0 when no arguments were set.
     */
    private var taskId = 0
    /**
     * Nullable, but onCreateView dereferences it, so a rewardId must be supplied before the view
     * is built.
     */
    private var rewardId: Int? = null
    private var rewardCoin = 0
    private val REWARD_AD_TYPE = 1
    private var eventName: String? = null
    private var activity: Activity? = null
    private var mFragmentView: View? = null
    private var mRlVideoReward: RelativeLayout? = null
    private var mRlVideoRewardDetail: View? = null
    private var mIvGetReward: ImageView? = null
    private var mCountDownTimer: JumpCountDown? = null
    var mInterAdFrameLayout //插屏广告
            : FrameLayout? = null
    var mDialogTopBannerFrameLayout: FrameLayout? = null
    private var dialogAdManager: BannerAdManager? = null
    private var topDialogAdManager: BannerAdManager? = null



    /**
     * Needed for framework re-creation. Such an instance takes its fields back from the arguments
     * in onCreate.
     */
    constructor() {}
    /**
     * taskId!! throws NullPointerException for a null taskId before any arguments are stored.
     */
    constructor(eventName: String?, taskId: Int?, rewardId: Int?) {
        this.eventName = eventName
        this.taskId = taskId!!
        this.rewardId = rewardId
        arguments = bundleOf("eventName" to eventName, "taskId" to taskId, "rewardId" to rewardId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d("onCreate")
        // Arguments override the fields set by the constructor. Without arguments the defaults
        // remain: taskId 0 and rewardId null.
        arguments?.let {
            eventName = it.getString("eventName")
            taskId = it.getInt("taskId")
            // get plus a cast keeps a missing rewardId as null, where getInt would return 0.
            rewardId = it.get("rewardId") as Int?
        }
        setStyle(STYLE_NORMAL, R.style.ProgressDialog)
        if (dialog != null) {
            dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            if (Build.VERSION.SDK_INT >= 28) {
                val lp = dialog!!.window!!.attributes
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                dialog!!.window!!.attributes = lp
            }
            val flag = dialog!!.window!!.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
            dialog!!.window!!.decorView.systemUiVisibility = flag
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtils.d("onCreateView")
        if (dialog != null) {
            dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            val flag = dialog!!.window!!.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
            dialog!!.window!!.decorView.systemUiVisibility = flag
        }
        mFragmentView = inflater.inflate(R.layout.before_reward_dialog, container, false)
        initView()
        // initView must run first to bind mRlVideoReward. The chosen layout is added as its child;
        // for example, taskId 20 with rewardId 7 gives before_reward_gold5_withdraw_dialog.
        mRlVideoReward!!.addView(inflater.inflate(
                selectView(taskId, rewardId!!),
                container, false))
        showDialogBanner()
        return mFragmentView
    }

    fun initView() {
        val view = getFragmentView()
        if (view == null) {
            ToastUtils.show("系统异常, 请稍后重试")
            return
        }
        mRlVideoReward = view.findViewById<RelativeLayout>(R.id.rl_new_reward_container)
        val ivClose = view.findViewById<ImageView>(R.id.img_before_dialog_cancel)
        // Closing dismisses without requesting a video.
        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        mInterAdFrameLayout = view.findViewById<FrameLayout>(R.id.frame_ad)
        mDialogTopBannerFrameLayout = view.findViewById<FrameLayout>(R.id.dialog_top_banner_container)

        mIvGetReward = view.findViewById<ImageView>(R.id.img_before_dialog_bg)
        // Passes rewardId, or 0 when it is null. The dialog dismisses right after the show
        // request, without waiting for the video.
        mIvGetReward!!.setOnClickListener {
            VideoAdUtil.getInstance().show("", eventName, taskId, rewardId ?: 0)
            dismissAllowingStateLoss()
        }

    }

    private fun showDialogBanner() {
        if (mInterAdFrameLayout != null) {
            dialogAdManager = BannerAdManager()
            dialogAdManager!!.loadBannerAd("b1f82rrvoh80vd", mInterAdFrameLayout!!)
        }
        if (mDialogTopBannerFrameLayout != null) {
            topDialogAdManager = BannerAdManager()
            topDialogAdManager!!.loadBannerAd("b1f82rrvnr8kvd", mDialogTopBannerFrameLayout!!)
        }
    }

    fun getFragmentView(): View? {
        return mFragmentView
    }

    override fun onStart() {
        super.onStart()
        LogUtils.d("onStart")
        if (dialog != null) {
            dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            val flag = dialog!!.window!!.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
            dialog!!.window!!.decorView.systemUiVisibility = flag
        }
    }

    /**
     * Stores the activity and passes the tag through. Only IllegalStateException is caught, so
     * other failures reach the caller.
     */
    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String?) {
        this.activity = activity
        try {
            super.show(fragmentManager, tag)
        } catch (e: IllegalStateException) {
            LogUtils.e(e)
            fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        }
        LogUtils.d("show")
    }

    override fun dismissAllowingStateLoss() {
        // Resets the coin amount before dismissing.
        rewardCoin = 0
        super.dismissAllowingStateLoss()
        LogUtils.d("dismissAllowingStateLoss")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("onDestroy")
        // Cancels and drops the countdown if one was assigned.
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
            mCountDownTimer = null
        }
        // Releases both banner managers; safe calls skip any that were never created.
        dialogAdManager?.destroy()
        topDialogAdManager?.destroy()
    }

    companion object {
        @JvmStatic
        fun selectView(taskId: Int, rewardId: Int): Int {
            when (taskId) {
                20 -> return if (rewardId == 4) {
                    R.layout.before_reward_gold03_withdraw_dialog
                } else if (rewardId == 5) {
                    R.layout.before_reward_gold05_withdraw_dialog
                } else if (rewardId == 6) {
                    R.layout.before_reward_gold2_withdraw_dialog
                } else if (rewardId == 7) {
                    R.layout.before_reward_gold5_withdraw_dialog
                } else if (rewardId == 8) {
                    R.layout.before_reward_gold10_withdraw_dialog
                } else if (rewardId == 9) {
                    R.layout.before_reward_gold20_withdraw_dialog
                } else {
                    -1
                }
                3, 4 -> return R.layout.before_reward_gold500_dialog // 领取500金币
                8 -> return R.layout.before_reward_gold50000_dialog // 50000金币
                5, 7 -> return R.layout.before_reward_red_envelope5_dialog // 5元红包
                6 -> return R.layout.before_reward_red_envelope10_dialog // 10元红包
                21 -> return R.layout.before_reward_strength_dialog // 体力
                30 -> return R.layout.before_reward_wheel_dialog
                23, 42, 114, 115, 116, 311, 312, 31 -> return R.layout.before_reward_gold28888_dialog // 28888金币
                41 -> return if (rewardId == 33) {
                    R.layout.before_reward_shop_card_dialog
                } else if (rewardId == 39) {
                    R.layout.before_reward_video_vip_card_dialog
                } else if (rewardId == 40) {
                    R.layout.before_reward_phone_dialog // 手机
                } else {
                    -1
                }
                else -> return -1
            }
        }
    }
    /**
     * Supplies the dialog theme in place of the theme passed to setStyle in onCreate.
     */
    override fun getTheme(): Int {
        return R.style.NoBackDialog
    }
}
