/*
 * Loads the game URL stored in preferences into a WebView with JavaScript enabled, then starts the
 * home config load. The activity publishes itself as a static instance, and in MainUtil, so that
 * NativeApi can reach the game view from outside. On destroy the static reference is cleared only
 * if it still points at this activity, and the WebView is destroyed.
 */
package com.selrinia.aprilIdiom.module.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.manager.HomeConfigManager;
import com.selrinia.aprilIdiom.util.MainUtil;
import com.selrinia.aprilIdiom.util.PreferencesUtils;

/**
 * The main screen: hosts the game client (a WebView on the audit's game URL) and the banner.
 */
public class MainActivity extends AppCompatActivity {
    private static MainActivity instance;
    private WebView mGameView;
    private FrameLayout mBannerContainer;

    public static MainActivity getInstance() {
        return instance;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before setContentView, so until the views are found getGameView and
        // getBannerContainer return null.
        instance = this;
        MainUtil.mainActivity = this;
        setContentView(R.layout.activity_main);
        mGameView = findViewById(R.id.wv_game);
        mBannerContainer = findViewById(R.id.fl_banner_container);
        // The game client needs JavaScript for the callClient bridge and DOM storage for its web
        // storage.
        mGameView.getSettings().setJavaScriptEnabled(true);
        mGameView.getSettings().setDomStorageEnabled(true);
        mGameView.setWebViewClient(new WebViewClient());
        mGameView.loadUrl(PreferencesUtils.getGameUrl());
        HomeConfigManager.INSTANCE.initHomeConfig(null);
    }

    public WebView getGameView() {
        return mGameView;
    }

    public FrameLayout getBannerContainer() {
        return mBannerContainer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced this one, so only a reference to this
        // activity is cleared.
        if (instance == this) {
            instance = null;
            MainUtil.mainActivity = null;
        }
        mGameView.destroy();
    }
}
