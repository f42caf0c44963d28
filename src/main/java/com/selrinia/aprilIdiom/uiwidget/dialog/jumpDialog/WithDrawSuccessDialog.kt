/*
 * Shows a full-screen popup with the withdrawn quantity, two controls that close it, and two
 * banner ads. onCreate reads the quantity from the arguments. onCreateView inflates the layout and
 * runs initView before showDialogBanner, so the ad frames are found before ads are loaded into
 * them. The window is set to full size with hidden bars in onCreate, onCreateView and onStart, and
 * onDestroy destroys whichever ad managers were created.
 */
package com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.hjq.toast.ToastUtils
import com.selrinia.aprilIdiom.R
import com.selrinia.aprilIdiom.ad.BannerAdManager
import com.selrinia.aprilIdiom.util.LogUtils

/**
 * Success popup that shows withdrawQuantity as given. Both buttons only dismiss it. The quantity is
 * kept in the arguments, so a dialog that the framework re-creates shows it too.
 */
class WithDrawSuccessDialog(private var withdrawQuantity : String? = null) :
    DialogFragment() {

    init {
        // bundleOf keeps a null quantity as a null entry, so getString returns null for it in
        // onCreate.
        arguments = bundleOf("withdrawQuantity" to withdrawQuantity)
    }

    private var mFragmentView: View? = null
    private var activity: Activity? = null
    private lateinit var mBtnWithdrawContinue: Button
    private lateinit var mTvWithdrawQuantity : TextView
    private var mCountDownTimer: JumpCountDown? = null //倒计时
    var mInterAdFrameLayout: FrameLayout? = null
    var mDialogTopBannerFrameLayout: FrameLayout? = null
    private var dialogAdManager: BannerAdManager? = null
    private var topDialogAdManager: BannerAdManager? = null
    override fun getTheme(): Int {
        return R.style.NoBackDialog //自定义dialog 禁止手机返回键事件取消
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d("onCreate")
        // The text comes from the bundle, not from the constructor parameter, so the popup shows
        // whatever the arguments hold.
        withdrawQuantity = requireArguments().getString("withdrawQuantity")
        this.setStyle(STYLE_NORMAL, R.style.ProgressDialog);
        //全屏显示并隐藏状态栏和导航栏
        if (dialog != null) {
            dialog!!.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            // Cutout modes exist only from API 28; older versions keep the default cutout
            // handling.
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
        mFragmentView = inflater.inflate(R.layout.withdraw_success_dialog, container, false)
        // showDialogBanner loads ads only into frames that initView has found.
        initView()
        showDialogBanner()

        return getFragmentView()
    }



    /**
     * With no inflated view, this shows an error toast and leaves the lateinit fields unset. No
     * listener is attached and no ad frame is found.
     */
    fun initView() {
        if (null == getFragmentView()) {
            ToastUtils.show("系统异常, 请稍后重试")
            return
        }
        mBtnWithdrawContinue = getFragmentView()!!.findViewById<Button>(R.id.btn_withdraw_continue)
        mBtnWithdrawContinue.setOnClickListener {
            dismissAllowingStateLoss()
        }
        mTvWithdrawQuantity = getFragmentView()!!.findViewById<TextView>(R.id.tv_withdraw_quantity)
        // The value is shown exactly as given: "12.50" appears as 12.50. A null quantity shows as
        // empty text, because TextView treats null as an empty string.
        mTvWithdrawQuantity.text = withdrawQuantity
        getFragmentView()!!.findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener {
            dismissAllowingStateLoss()
        }

        mInterAdFrameLayout = getFragmentView()!!.findViewById<FrameLayout>(R.id.frame_ad)
        mDialogTopBannerFrameLayout = getFragmentView()!!.findViewById<FrameLayout>(R.id.dialog_top_banner_container)
    }

    /**
     * The BannerAdManager instances are kept, so onDestroy releases them when the dialog goes away.
     */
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
     * Returns null before onCreateView has run.
     */
    fun getFragmentView(): View? {
        return mFragmentView
    }


    /**
     * Runs on each start, so full screen comes back after the system has shown the bars.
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
     * If show throws IllegalStateException, the popup is added with commitAllowingStateLoss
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
     * Adds only a log line to the framework's dismissal.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        LogUtils.d("dismissAllowingStateLoss")
    }

    /**
     * The safe calls skip any slot whose frame was missing and so never got a manager.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("onDestroy")
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
            mCountDownTimer = null
        }
        dialogAdManager?.destroy()
        topDialogAdManager?.destroy()
    }


}
