/*
 * Shows the current user's push messages in a vertical list, inserting an ad placeholder after
 * every third message. onCreate prepares a native ad manager sized from the screen width, then
 * builds the adapter before any data exists and starts the request. The success callback rebuilds
 * the whole list and hands it to the adapter. Error and network failures only show the empty view.
 * Resume, pause and destroy are forwarded to the adapter, and destroy also reports an exit event.
 */
package com.selrinia.aprilIdiom.module.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.ad.group.RecycleNativeAdManager;
import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.dto.PushAdDetailInfo;
import com.selrinia.aprilIdiom.dto.PushDTO;
import com.selrinia.aprilIdiom.dto.PushDetailInfo;
import com.selrinia.aprilIdiom.module.base.BaseActivity;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.network.logReport.DataReporterUtilsKt;
import com.selrinia.aprilIdiom.network.logReport.TrackTypeEnum;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;
import com.selrinia.aprilIdiom.util.PreferenceUtils;
import com.selrinia.aprilIdiom.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NewsActivity extends BaseActivity implements View.OnClickListener {


    private View mTextEmpty;      //空页面
    private RecyclerView mNewsRecyclerView;
    private ImageView mIvNewsBack;  //返回
    private List<PushDetailInfo> pushDetailInfoList;
    private NewsRecyclerViewAdapter adapter;

    /**
     * Field initializers run when the activity object is built, so ScreenUtils.screenWidthPx must
     * already be set by then. Width is the screen width less 56dp and height is half of it: if the
     * screen is 1080px and dip2px(56) gives 168, the ad is 912 by 456.
     */
    private int width = ScreenUtils.screenWidthPx - ScreenUtils.dip2px(56.0f);
    private int height = (int) (width * 0.5f);
    private RecycleNativeAdManager recycleNativeAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // Created before initView because the adapter takes this manager in its constructor.
        recycleNativeAdManager = new RecycleNativeAdManager();
        String codeId = "b1f82rrvllffa1";
        // The ad size passed here comes from the two fields above, so the ad box keeps a 2:1
        // shape.
        recycleNativeAdManager.initRecycleNativeAd(this, width, height, codeId);
        initView();
        initListener();
    }

    private void initView() {
        mTextEmpty = findViewById(R.id.text_empty);
        mNewsRecyclerView = findViewById(R.id.rv_news_List);
        mIvNewsBack = findViewById(R.id.iv_news_back);
        adapter = new NewsRecyclerViewAdapter(this, pushDetailInfoList, recycleNativeAdManager);
        mNewsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mNewsRecyclerView.setAdapter(adapter);
        requestPushInfoList();
    }

    private void initListener() {
        mIvNewsBack.setOnClickListener(this);
    }

    private void requestPushInfoList() {
        showProgressLoading();
        mTextEmpty.setVisibility(View.GONE);
        // The stored user id must be a decimal integer string, or Integer.parseInt throws before
        // the request is sent; the loading indicator shown just above is only dismissed by the
        // callbacks.
        IdiomCommonApi.showPushList(Integer.parseInt(PreferenceUtils.getUserId()), new HttpCallback<PushDTO>() {
            @Override
            public void onRequestSuccess(PushDTO result) throws JSONException {
                dismissProgressLoading();
                List<PushDetailInfo> list = result.getData().getList();
                // A fresh list is built on every success, so a repeated request replaces the shown
                // rows instead of appending to them.
                pushDetailInfoList = new ArrayList<>();
                // The empty view is shown for both a null list and a zero-length list.
                boolean isEmpty = (list == null || list.size() == 0);
                mTextEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        pushDetailInfoList.add(list.get(i));
                        // An ad entry follows only a complete group of three. Seven messages give
                        // m1 m2 m3 AD m4 m5 m6 AD m7, nine rows in all. Six messages end with an
                        // ad.
                        if ((i + 1) % 3 == 0) {//添加广告
                            PushAdDetailInfo pushAdDetailInfo = new PushAdDetailInfo();
                            // The ad row is a PushAdDetailInfo stored in the same
                            // List<PushDetailInfo>, and setAd(true) is the marker that sets it
                            // apart from real messages.
                            pushAdDetailInfo.setAd(true);
                            pushDetailInfoList.add(pushAdDetailInfo);
                        }
                    }
                }
                adapter.setListData(pushDetailInfoList);
                // The adapter is told the whole data set changed, so every row is rebound after
                // the list swap.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequestError(BaseDTO result) {
                // On a server error the previous adapter data is left as it is, and only the empty
                // view is shown over it.
                super.onRequestError(result);
                dismissProgressLoading();
                mTextEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNetworkFailure(Exception e) {
                super.onNetworkFailure(e);
                dismissProgressLoading();
                mTextEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出消息列表
        DataReporterUtilsKt.reporterData(TrackTypeEnum.exitMessageList.getOrigin(), null);
        // The null checks cover lifecycle calls that arrive before initView has created the
        // adapter.
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
        }
    }


    @Override
    public void onClick(View v) {
        // The back icon is the only view given this listener, so the default branch does nothing.
        switch (v.getId()) {
            case R.id.iv_news_back: //返回
                this.finish();
                break;

            default:
                break;
        }
    }
}
