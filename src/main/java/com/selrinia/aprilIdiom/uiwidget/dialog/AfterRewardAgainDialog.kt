/*
 * Full-screen reward result dialog that shows a coin amount and two banner ads, and routes its
 * buttons to a caller-supplied AgainBtnClick. The caller sets the coin amount and listener, then
 * calls show, which attaches the fragment to MainUtil.mainActivity. onCreateView inflates the
 * layout, binds views through initView and loads both banners. The again button reports
 * click(rewardCoin), while the underlined text and the close icon report exit. setAgainBtnShow and
 * missAgainButton act on bound views, so they take effect only after onCreateView; onResume and
 * onPause start and stop a scale animation on the again button.
 */
package com.selrinia.aprilIdiom.uiwidget.dialog

import android.app.Activity
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.hjq.toast.ToastUtils
import com.selrinia.aprilIdiom.R
import com.selrinia.aprilIdiom.ad.BannerAdManager
import com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog.JumpCountDown
import com.selrinia.aprilIdiom.util.LogUtils
import com.selrinia.aprilIdiom.util.MainUtil

open class AfterRewardAgainDialog : DialogFragment() {
    /**
     * Coin amount shown in the dialog and handed to AgainBtnClick.click; it stays 0 until
     * setRewardCoin is called.
     */
    private var rewardCoin = 0
    /**
     * Receives button events; each handler checks it for null, so with no listener the buttons do
     * nothing.
     */
    private var againBtnClick: AgainBtnClick? = null
    private var mFragmentView: View? = null
    private var activity: Activity? = null
    private var mBtnAfterRewardAgain: Button? = null
    private var mCountDownTimer: JumpCountDown? = null
    private var mTvAfterRewardGoldQuantity //  dialog 金币数量
            : TextView? = null
    private var mTvBelowLine // 关闭
            : TextView? = null
    var mInterAdFrameLayout //插屏广告
            : FrameLayout? = null
    var mDialogTopBannerFrameLayout: FrameLayout? = null
    private var dialogAdManager: BannerAdManager? = null
    private var topDialogAdManager: BannerAdManager? = null
    private var ivClose: ImageView? = null
    /**
     * Created on demand in onResume to animate the again button; destroyed in onPause and
     * onDestroy.
     */
    private var animationUtils: AnimationUtils? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d("onCreate")
        // getTheme below supplies the dialog theme, so this call mainly contributes STYLE_NORMAL.
        setStyle(STYLE_NORMAL, R.style.ProgressDialog)
        // The same window setup is repeated in onCreateView and onStart; the null check skips it
        // at any stage where no dialog exists yet.
        if (dialog != null) {
            dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            if (Build.VERSION.SDK_INT >= 28) {
                val lp = dialog!!.window!!.attributes
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                dialog!!.window!!.attributes = lp
            }
            // OR-ing onto the current flags keeps existing bits and adds immersive full-screen
            // mode, with navigation and status bars hidden and a stable layout.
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
        mFragmentView = inflater.inflate(R.layout.after_reward_again_dialog, container, false)
        initView()
        showDialogBanner()
        return mFragmentView
    }

    fun initView() {
        val view = getFragmentView()
        if (view == null) {
            ToastUtils.show("系统异常, 请稍后重试")
            return
        }
        mBtnAfterRewardAgain = view.findViewById(R.id.btn_again_reward)
        mTvBelowLine = view.findViewById(R.id.tv_below_Line)
        // Assigning rather than OR-ing leaves underline as the only paint flag on this text.
        mTvBelowLine!!.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        mTvBelowLine!!.setOnClickListener(View.OnClickListener { if (null != againBtnClick) againBtnClick!!.exit() })
        mTvAfterRewardGoldQuantity = view.findViewById(R.id.tv_after_reward_gold_quantity)
        // Shows a coin amount set before the view existed, which setRewardCoin could not write to
        // the null text view.
        mTvAfterRewardGoldQuantity!!.text = rewardCoin.toString()
        Log.d("globalTest", "setText-----------------------$rewardCoin")
        // Reads rewardCoin at click time, so a later setRewardCoin changes the amount click
        // receives.
        mBtnAfterRewardAgain!!.setOnClickListener(View.OnClickListener { if (null != againBtnClick) againBtnClick!!.click(rewardCoin) })
        ivClose = view.findViewById(R.id.img_before_dialog_cancel)
        ivClose!!.setOnClickListener(View.OnClickListener { if (null != againBtnClick) againBtnClick!!.exit() })
        // findViewById returns null if the layout lacks a container, and showDialogBanner then
        // skips that banner.
        mInterAdFrameLayout = view.findViewById<FrameLayout>(R.id.frame_ad)
        mDialogTopBannerFrameLayout = view.findViewById<FrameLayout>(R.id.dialog_top_banner_container)
    }

    private fun showDialogBanner() {
        // Each banner gets its own BannerAdManager so that onDestroy can release both.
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

    fun show() {
        try {
            // If mainActivity is null or not an AppCompatActivity, the cast throws and the last
            // catch only logs it, so nothing is shown. The tag is empty.
            super.show((MainUtil.mainActivity as AppCompatActivity).supportFragmentManager, "")
        } catch (e: IllegalStateException) {
            // show throws IllegalStateException after state is saved. The fallback adds the
            // fragment with commitAllowingStateLoss, which allows that commit.
            LogUtils.e(e)
            (MainUtil.mainActivity as AppCompatActivity).supportFragmentManager.beginTransaction().add(this, "").commitAllowingStateLoss()
        } catch (t: Throwable) {
            LogUtils.e(t)
        }
        LogUtils.d("show")
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        LogUtils.d("dismissAllowingStateLoss")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("onDestroy")
        if (animationUtils != null) {
            animationUtils!!.destroy()
            animationUtils = null
        }
        // Safe calls skip a manager that was never created because its container was missing.
        dialogAdManager?.destroy()
        topDialogAdManager?.destroy()
    }

    override fun getTheme(): Int {
        return R.style.NoBackDialog
    }

    /**
     * Before onCreateView the text view is null, so only the field changes and initView displays
     * it later; afterwards the text updates at once.
     */
    fun setRewardCoin(rewardCoin: Int) {
        this.rewardCoin = rewardCoin
        mTvAfterRewardGoldQuantity?.text = "" + rewardCoin
    }

    fun addAgainBtnClick(againBtnClick: AgainBtnClick?) {
        this.againBtnClick = againBtnClick
    }

    /**
     * Acts only once views are bound and only for false. Passing true leaves the current look
     * unchanged and does not restore hidden views.
     */
    fun setAgainBtnShow(isAgainBtnShow: Boolean) {
        if (mBtnAfterRewardAgain != null) {
            if (!isAgainBtnShow) missAgainButton()
        }
    }

    /**
     * 不显示再次领取按钮
     */
    fun missAgainButton() {
        // Turns the dialog into a single exit: the button gets another background, the below-line
        // text and close icon are hidden, and the button calls exit instead of click. Views must
        // already be bound or the !! throws.
        mBtnAfterRewardAgain!!.setBackgroundResource(R.mipmap.after_reward_save_right_now)
        mTvBelowLine!!.visibility = View.GONE
        ivClose!!.visibility = View.GONE
        mBtnAfterRewardAgain!!.setOnClickListener {
            if (null != againBtnClick) againBtnClick!!.exit()
        }
    }

    override fun onPause() {
        super.onPause()
        // The animation is stopped under the same visibility condition under which onResume starts
        // it. The instance is kept for reuse on the next resume.
        if (mBtnAfterRewardAgain != null && mBtnAfterRewardAgain!!.visibility == View.VISIBLE) {
            if (animationUtils != null) {
                animationUtils!!.destroy()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (mBtnAfterRewardAgain != null && mBtnAfterRewardAgain!!.visibility == View.VISIBLE) {
            // Reuses an instance kept through onPause, or creates one on first resume.
            if (animationUtils == null) {
                animationUtils = AnimationUtils()
            }
            //缩放动画
            animationUtils!!.scale(mBtnAfterRewardAgain!!)
        }
    }

    /**
     * click receives the current coin amount. exit is used by the close icon, the below-line text,
     * and the again button after missAgainButton.
     */
    interface AgainBtnClick {
        fun click(goldQuantity: Int)
        fun exit()
    }
}
