/*
 * Shows a full-screen reward popup: a text with the coin count, a rotating light behind it and two
 * banner ads. A tap on the close icon is reported to a registered callback. The caller sets up a
 * new instance with setRewardCoin, setCountDownTime and addJumpBtnClick before calling show. These
 * are plain fields, not arguments, so a dialog the framework re-creates starts with 0 coins and no
 * callback. onCreateView runs initView and then showDialogBanner. Dismissal clears the callback
 * and the count, and onDestroy releases views, the timer and the ad managers.
 */
package com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.hjq.toast.ToastUtils
import com.selrinia.aprilIdiom.R
import com.selrinia.aprilIdiom.ad.BannerAdManager
import com.selrinia.aprilIdiom.util.HtmlUtils
import com.selrinia.aprilIdiom.util.LogUtils

class RewardDialog : DialogFragment() {

    private var mFragmentView: View? = null
    private var rewardCoin = 0 //跳转的金果数量

    private var mCountDownTimer: JumpCountDown? = null //倒计时
    private var countDownTime = 4000L //单位毫秒

    private var activity: Activity? = null

    /**
     * Set in initView; reading it earlier throws.
     */
    lateinit var tvTips : TextView

    private var jumpIndex = -1

    var mInterAdFrameLayout: FrameLayout? = null
    var mDialogTopBannerFrameLayout: FrameLayout? = null
    private var dialogAdManager: BannerAdManager? = null
    private var topDialogAdManager: BannerAdManager? = null

    //弹框点击按钮的回调
    private var jumpBtnClick: JumpBtnClick? = null

    /**
     * In the code shown, click is only called with type 0, and coin is the value of rewardCoin at
     * the moment of the tap.
     */
    interface JumpBtnClick {
        fun click(type: Int, coin: Int)
    }

    override fun getTheme(): Int {
        return R.style.NoBackDialog //自定义dialog 禁止手机返回键事件取消
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d("onCreate")
        this.setStyle(STYLE_NORMAL, R.style.ProgressDialog);
        //全屏显示并隐藏状态栏和导航栏
        if (dialog != null) {
            dialog!!.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            // Cutout modes exist only from API 28, and SHORT_EDGES lets the window draw into a
            // cutout on the short screen edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = dialog!!.window!!.attributes
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                dialog!!.window!!.attributes = lp
            }
            // ORing keeps flags already set on the decor view and adds the four full-screen flags.
            val uiVisibility = dialog!!.window!!.decorView.systemUiVisibility
            dialog!!.window!!.decorView.systemUiVisibility =
                uiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtils.d("onCreateView")
        // Repeated so the window is full size before the content is attached.
        if (dialog != null) {
            dialog!!.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            val uiVisibility = dialog!!.window!!.decorView.systemUiVisibility
            dialog!!.window!!.decorView.systemUiVisibility =
                uiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        mFragmentView = inflater.inflate(R.layout.dialog_jump, container, false)
        // showDialogBanner depends on the frames that initView has just found.
        initView()
        showDialogBanner()

        return getFragmentView()
    }



    fun initView() {
        if (null == getFragmentView()) {
            ToastUtils.show("系统异常, 请稍后重试")
            return
        }
        tvTips = getFragmentView()!!.findViewById(R.id.txt_tips)
        // The count is written into the text only once, here. With rewardCoin = 50, the 50 appears
        // in #FF5F68 between two black phrases, and a value set later does not change the text.
        tvTips.text = HtmlUtils.fromHtml("<big><br><font color='#000000'>恭喜获得</font> <font color='#FF5F68'> " + rewardCoin + " </font> <font color='#000000'>金果</font></br><br><font color='#000000'>可到金果页面直接提现</font></br></big> ")

        startAnimation()
        val ivClose = getFragmentView()!!.findViewById<ImageView>(R.id.iv_dialog_close)
        mInterAdFrameLayout = getFragmentView()!!.findViewById<FrameLayout>(R.id.frame_ad)
        mDialogTopBannerFrameLayout = getFragmentView()!!.findViewById<FrameLayout>(R.id.dialog_top_banner_container)

        ivClose.setOnClickListener {
            // With no callback registered, the tap does nothing: it neither reports nor dismisses.
            // The callback has to run first, because dismissAllowingStateLoss sets the callback to
            // null and rewardCoin to 0.
            jumpBtnClick?.let {
                it.click(0, rewardCoin)
                dismissAllowingStateLoss()
            }
        }
    }

    private fun showDialogBanner() {
        if (mInterAdFrameLayout != null) {
            dialogAdManager = BannerAdManager()
            dialogAdManager!!.loadBannerAd("b1f82rrvoh80vd",mInterAdFrameLayout!!)
        }
        if (mDialogTopBannerFrameLayout != null) {
            topDialogAdManager = BannerAdManager()
            topDialogAdManager!!.loadBannerAd("b1f82rrvnr8kvd",mDialogTopBannerFrameLayout!!)
        }
    }



    /**
     * Turns iv_bg_light a full 360 degrees every 5000 ms and repeats without end. The linear
     * interpolator gives a constant 72 degrees per second.
     */
    private fun startAnimation() {
        val ivBgLight = getFragmentView()?.findViewById<View>(R.id.iv_bg_light)
        val anim = ObjectAnimator.ofFloat(ivBgLight, "rotation", 0f, 360f)
        anim.duration = 5000
        anim.repeatCount = ObjectAnimator.INFINITE
        anim.interpolator = LinearInterpolator()
        anim.start()
    }

    /**
     * Must be called before onCreateView for the text to show the value. The close callback reads
     * whatever value is current when the icon is tapped.
     */
    fun setRewardCoin(value: Int) {
        rewardCoin = value
    }

    /**
     * Used by startCountDown when it creates JumpCountDown. Dismissal and onDestroy reset it to 0.
     */
    fun setCountDownTime(time: Long) {
        countDownTime = time;
    }


    fun getFragmentView(): View? {
        return mFragmentView
    }


    /**
     * Runs on each start, so the bars are hidden again after the system has shown them.
     */
    override fun onStart() {
        super.onStart()
        LogUtils.d("onStart")
        if (dialog != null) {
            dialog!!.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            val uiVisibility = dialog!!.window!!.decorView.systemUiVisibility
            dialog!!.window!!.decorView.systemUiVisibility =
                uiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    /**
     * If show throws IllegalStateException, the dialog is added with commitAllowingStateLoss
     * instead. It still appears, but it can be lost if the activity is re-created.
     */
    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String?) {
        this.activity = activity
        try {
            super.show(fragmentManager, tag)
        } catch (e: java.lang.IllegalStateException) {
            LogUtils.e(e)
            val transaction = fragmentManager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        }
        LogUtils.d("show")
    }

    /**
     * Cancels the timer held in the field before starting a new one, so no older countdown from
     * this field keeps running. The new one takes the current countDownTime.
     */
    private fun startCountDown(tvTips: TextView, ivClose: View) {
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
        }
        mCountDownTimer = JumpCountDown(this, tvTips, ivClose, countDownTime)
        mCountDownTimer!!.start()
    }


    /**
     * Setting the callback to null makes a second close tap do nothing, so the caller gets at most
     * one click unless a callback is added again.
     */
    override fun dismissAllowingStateLoss() {
        rewardCoin = 0
        jumpBtnClick = null
        countDownTime = 0L
        super.dismissAllowingStateLoss()
        LogUtils.d("dismissAllowingStateLoss")
    }

    /**
     * Drops the view, activity, callback and frame references, cancels the timer, and destroys
     * each ad manager that exists. Each manager is set to null afterwards, so a second pass cannot
     * destroy it twice.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("onDestroy")
        mFragmentView = null
        activity = null
        jumpBtnClick = null
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
            mCountDownTimer = null
            countDownTime = 0L
        }
        if (mInterAdFrameLayout != null) {
            mInterAdFrameLayout = null
        }
        if (mDialogTopBannerFrameLayout != null) {
            mDialogTopBannerFrameLayout = null
        }
        topDialogAdManager?.let {
            it.destroy()
            topDialogAdManager = null
        }
        dialogAdManager?.let {
            it.destroy() // 清理资源
            dialogAdManager = null // 清空引用
        }

    }


    /**
     * Must be set before the close icon is tapped. Passing null removes the callback and leaves
     * the icon with no effect.
     */
    fun addJumpBtnClick(jumpBtnClick: JumpBtnClick?) {
        this.jumpBtnClick = jumpBtnClick
    }


}
