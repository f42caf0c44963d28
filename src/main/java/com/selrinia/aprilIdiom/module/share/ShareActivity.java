/*
 * Invite screen that shows how many users the current user has invited and the total reward value
 * earned, and lets them share a QR-coded invite link to WeChat. onCreate must bind the views
 * before getShareDetail and initListener, because both the callback and the listeners write to
 * those fields. The share link uses the share URL prefix saved by SplashActivity from its config
 * response. In the request callback, every override except onRequestSuccess only delegates to the
 * superclass.
 */
package com.selrinia.aprilIdiom.module.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selrinia.api.WeChatClient;
import com.selrinia.api.enums.Scene;
import com.selrinia.apiutils.util.LogUtils;
import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.dto.InviterGoldAndStudentDTO;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;
import com.selrinia.aprilIdiom.util.PreferenceUtils;
import com.selrinia.aprilIdiom.util.PreferencesUtils;
import com.selrinia.aprilIdiom.util.qrcode.QRCodeUtil;
import com.selrinia.base.utils.ImmersionBarUtilsKt;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

public class ShareActivity extends AppCompatActivity {

    private Button mBtnShareInvite;     //立即邀请
    private TextView mTvInviteGoldValue;    //邀请成功获得元宝值
    private TextView mTvInviteUserNumber;   //邀请人数
    private ImageView mIvShareBack;         //返回按钮

    /**
     * Both counters keep their default 0 when the response has no data, so the screen then shows
     * "0".
     */
    private int inviteCnt;  //用户邀请总人数
    private int inviteGoldVal;  //邀请总获得元宝值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The immersive bar is set up before the content view is inflated and attached.
        ImmersionBarUtilsKt.initBar(this);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_share, null);
        setContentView(view);
        initView();
        getShareDetail();
        initListener();
    }

    private void initView() {
        mBtnShareInvite = findViewById(R.id.btn_share_invite);
        mTvInviteGoldValue = findViewById(R.id.tv_share_invite_gold_value);
        mTvInviteUserNumber = findViewById(R.id.tv_share_invite_user_number);
        mIvShareBack = findViewById(R.id.iv_share_return);
    }

    /*
     * 获取详细数据
     * */
    private void getShareDetail() {
        IdiomCommonApi.inviterAndStudent(Integer.parseInt(PreferenceUtils.getUserId()), new HttpCallback<InviterGoldAndStudentDTO>() {
            @Override
            public void onRequestSuccess(InviterGoldAndStudentDTO result) throws JSONException {
                // When data is null, the fields keep their earlier values, which are 0 on first
                // load, and the text views are still updated.
                if (result.data != null) {
                    inviteCnt = result.data.getInviteCnt();
                    inviteGoldVal = result.data.getInviteGoldVal();
                }
                mTvInviteUserNumber.setText(String.valueOf(inviteCnt));
                mTvInviteGoldValue.setText(String.valueOf(inviteGoldVal));
            }

            // These overrides only call super, so their behaviour is the same as HttpCallback's.
            @Override
            public void onResponse(Call<InviterGoldAndStudentDTO> call, Response<InviterGoldAndStudentDTO> response) {
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<InviterGoldAndStudentDTO> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestError(BaseDTO result) {
                super.onRequestError(result);
            }

            @Override
            public void onNetworkFailure(Exception e) {
                super.onNetworkFailure(e);
            }
        });
    }

    /*
     * 立即邀请点击事件
     * */
    private void initListener() {
        mBtnShareInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query is appended directly to the stored prefix, so the prefix must already
                // end with a separator such as "?" or "&". For user id 42 the link is the prefix
                // followed by "appId=349&inviteId=42".
                String shareUrl = PreferencesUtils.getShareUrl() + "appId=349&inviteId=" + PreferenceUtils.getUserId();
                //转入二维码
                Bitmap bitmap = QRCodeUtil.Create2DCode(shareUrl);
                LogUtils.iTag("shareUrl", shareUrl);
                // The bitmap is sent through WeChatClient to the Session scene, with the two
                // numeric arguments passed through unchanged.
                WeChatClient.INSTANCE.shareImage(bitmap, Scene.Session, null, 35, 70);
            }
        });
        mIvShareBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareActivity.this.finish();
            }
        });
    }
}
