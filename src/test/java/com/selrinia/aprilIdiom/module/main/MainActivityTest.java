/*
 * Checks the main screen as host of the game page. It must register itself in both static holders,
 * load the game URL set by the test base, fetch the home config and the ad cache, and pass calls
 * to the page as JavaScript. A second test reruns application startup with consent already stored
 * and expects a 36-character OAID, saved and returned alike.
 */
package com.selrinia.aprilIdiom.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.selrinia.aprilIdiom.AppTest;
import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.ad.AdManager;
import com.selrinia.aprilIdiom.application.MyApplication;
import com.selrinia.aprilIdiom.manager.HomeConfigManager;
import com.selrinia.aprilIdiom.nativeInteraction.NativeApi;
import com.selrinia.aprilIdiom.storage.pref.PermissionPref;
import com.selrinia.aprilIdiom.util.MainUtil;
import com.selrinia.aprilIdiom.util.PreferencesUtils;
import com.selrinia.aprilIdiom.util.device.NewOaidHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {

    @Test
    public void hostsTheGameClientAndLoadsTheHomeConfigAndAds() throws Exception {
        consented();
        // Cleared first, so the later await proves the main screen fetched the config itself.
        HomeConfigManager.INSTANCE.setHomeConfigData(null);
        MainActivity main = mainScreen();
        assertSame(main, MainUtil.mainActivity);
        assertSame(main, MainActivity.getInstance());
        WebView game = main.findViewById(R.id.wv_game);
        assertEquals(BASE + "game", shadowOf(game).getLastLoadedUrl());

        await(() -> HomeConfigManager.INSTANCE.getHomeConfigData() != null);
        assertEquals(2, (int) HomeConfigManager.INSTANCE.getHomeConfigData().groupId);
        await(() -> AdManager.getInstance().getAdCacheInfoModel().getRid() != null);

        NativeApi.callClient("videoAdComplete", new JSONObject().put("coin", 5));
        // The call becomes a guarded window.callClient invocation with the event name and the JSON
        // payload, which does nothing if the page defines no such function.
        assertEquals("window.callClient && window.callClient(\"videoAdComplete\", {\"coin\":5})",
                shadowOf(game).getLastEvaluatedJavascript());
    }

    @Test
    public void aLaterLaunchStartsTheSdksWhichFillTheOaid() {
        PermissionPref.saveAgreeProtocolPrivacyState();
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        String oaid = PreferencesUtils.getString("oaid", "");
        assertEquals(36, oaid.length());
        assertEquals(oaid, NewOaidHelper.getOaid());
    }
}
