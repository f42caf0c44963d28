/*
 * Shows a full-screen form for a physical reward. When the form is complete it passes the name,
 * phone, email and address, together with the stored ids, to WheelUtils.redeemReward. onCreate
 * copies the ids and the title from the arguments bundle into the fields. onCreateView then
 * inflates the layout, calls initView to bind the widgets and listeners, and calls
 * showDialogBanner to fill the two ad frames that initView found. The window is set to full size
 * with hidden bars in onCreate, onCreateView and onStart, and onDestroy releases the ad managers.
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
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.hjq.toast.ToastUtils
import com.selrinia.aprilIdiom.R
import com.selrinia.aprilIdiom.ad.BannerAdManager
import com.selrinia.aprilIdiom.module.wheel.WheelUtils
import com.selrinia.aprilIdiom.util.LogUtils
import com.selrinia.aprilIdiom.util.MainUtil
import com.selrinia.aprilIdiom.util.StringUtils

/**
 * Form dialog for redeeming a physical reward. It collects name, phone, email and address, then
 * submits them with requestId, rewardId and userId. showName is only displayed as the reward
 * title. The values are kept in the arguments, so a dialog that the framework re-creates has them
 * too.
 */
class ExchangeFragmentDialog(private var requestId: String? = null, private var rewardId: Int? = null,
                             private var userId: String? = null,private var showName: String? = null) :
    DialogFragment() {

    init {
        // bundleOf keeps null values as null entries, so a missing id is read back as null in
        // onCreate rather than being dropped.
        arguments = bundleOf("requestId" to requestId, "rewardId" to rewardId, "userId" to userId, "showName" to showName)
    }

    private var mFragmentView: View? = null
    private var rewardCoin = 0 //跳转的金果数量

    private var mCountDownTimer: JumpCountDown? = null //倒计时
    private var countDownTime = 4000L //单位毫秒

    private var activity: Activity? = null

    /**
     * These are lateinit and set only in initView. Reading any of them before onCreateView, or
     * after initView has returned early, throws UninitializedPropertyAccessException.
     */
    private lateinit var mEtName: EditText
    private lateinit var mEtTelephone: EditText
    private lateinit var mEtEmail : EditText
    private lateinit var mEtAddress : EditText
    private lateinit var mBtnRewardConfirm : Button
    private lateinit var mTvFragmentRewardName: TextView
    /**
     * These are filled by initView. They stay null if initView returned early, and
     * showDialogBanner then skips that slot.
     */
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
        // requireArguments throws if no bundle is set; the init block sets one on every
        // construction.
        requireArguments().let {
            requestId = it.getString("requestId")
            // get with a nullable cast keeps an absent or null id as null, where getInt would turn
            // it into 0.
            rewardId = it.get("rewardId") as Int?
            userId = it.getString("userId")
            showName = it.getString("showName")
        }
        this.setStyle(STYLE_NORMAL, R.style.ProgressDialog);
        //全屏显示并隐藏状态栏和导航栏
        if (dialog != null) {
            dialog!!.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            // Cutout modes exist only from API 28, so older versions keep the default. SHORT_EDGES
            // lets the window draw into a cutout on the short screen edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = dialog!!.window!!.attributes
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                dialog!!.window!!.attributes = lp
            }
            // ORing the flags keeps any bits already set on the decor view and adds the four
            // full-screen flags.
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
        // The same size and flag setup is repeated here, so it is in place before the inflated
        // content is attached.
        if (dialog != null) {
            dialog!!.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            val uiVisibility = dialog!!.window!!.decorView.systemUiVisibility
            dialog!!.window!!.decorView.systemUiVisibility =
                uiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        mFragmentView = inflater.inflate(R.layout.dialog_exchange_fragment, container, false)
        // initView must run before showDialogBanner, because initView finds the two ad frames. If
        // it returns early, the frames stay null and no ad loads.
        initView()
        showDialogBanner()

        return getFragmentView()
    }



    /**
     * Binds the widgets and attaches the close and confirm listeners. With no inflated view it
     * shows an error toast and binds nothing, so neither button reacts.
     */
    fun initView() {
        if (null == getFragmentView()) {
            ToastUtils.show("系统异常, 请稍后重试")
            return
        }
        mTvFragmentRewardName = getFragmentView()!!.findViewById<TextView>(R.id.tv_fragment_reward_name)
        mTvFragmentRewardName.text = showName
        mEtName = getFragmentView()!!.findViewById<EditText>(R.id.et_name)
        mEtTelephone = getFragmentView()!!.findViewById<EditText>(R.id.et_telephone)
        mEtEmail = getFragmentView()!!.findViewById<EditText>(R.id.et_email)
        mEtAddress = getFragmentView()!!.findViewById<EditText>(R.id.et_address)
        mBtnRewardConfirm = getFragmentView()!!.findViewById<Button>(R.id.btn_reward_confirm)
        getFragmentView()!!.findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener {
                dismissAllowingStateLoss()
        }

        mInterAdFrameLayout = getFragmentView()!!.findViewById<FrameLayout>(R.id.frame_ad)
        mDialogTopBannerFrameLayout = getFragmentView()!!.findViewById<FrameLayout>(R.id.dialog_top_banner_container)

        // The check runs on every tap, and the dialog stays open until all four fields pass, so
        // the user can fill a gap and tap again.
        mBtnRewardConfirm.setOnClickListener {
            val name = mEtName.text.toString()
            val telephone = mEtTelephone.text.toString()
            val email = mEtEmail.text.toString()
            val address = mEtAddress.text.toString()
            // One empty field fails the whole form. For example, a blank email with the other
            // three filled shows the toast and submits nothing. StringUtils.isEmpty decides what
            // counts as empty.
            if(StringUtils.isEmpty(name) || StringUtils.isEmpty(telephone) || StringUtils.isEmpty(email) || StringUtils.isEmpty(address)){
                Toast.makeText(MainUtil.mainActivity,"请完整填写信息并核实",Toast.LENGTH_SHORT).show()
            }else{
                //信息填写完整后提交实物兑换
                WheelUtils.getInstance().redeemReward(requestId, rewardId, userId,mEtAddress.text.toString(),mEtEmail.text.toString(),mEtTelephone.text.toString(),mEtName.text.toString())
                // Dismisses right after redeemReward is called and does not use its return value.
                // The call takes address, email, telephone and name in that order, the reverse of
                // the form.
                dismissAllowingStateLoss()
            }
        }


    }

    /**
     * Creates one BannerAdManager for each frame that was found and loads a fixed unit id into it.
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


    fun getFragmentView(): View? {
        return mFragmentView
    }


    /**
     * onStart runs each time the dialog becomes visible again, so re-adding the flags brings back
     * full screen after the system has shown the bars.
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
     * Stores the caller's activity and shows the dialog. If show throws IllegalStateException, for
     * example after the manager's state is saved, the dialog is added with commitAllowingStateLoss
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
     * The close icon and a successful confirm go through this override. A plain dismiss() call
     * skips these resets.
     */
    override fun dismissAllowingStateLoss() {
        rewardCoin = 0
        countDownTime = 0L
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
            countDownTime = 0L
        }
        dialogAdManager?.destroy()
        topDialogAdManager?.destroy()
    }


}
