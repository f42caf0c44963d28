/*
 * Covers the start paths of SplashActivity. On first launch a ProtocolAndPrivacyDialog appears,
 * and cancel finishes without storing consent. Agree stores consent and asks for READ_PHONE_STATE.
 * After the permission answer, the audit response is written to preferences, a consent event is
 * reported and a splash ad is placed, and only after that does MainActivity start. Tests that
 * consent and grant the permission up front skip the dialog. With an unreachable base URL, or for
 * users 1004 and 1005, they reach MainActivity directly.
 */
package com.selrinia.aprilIdiom.module.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import com.selrinia.aprilIdiom.AppTest;
import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.module.main.MainActivity;
import com.selrinia.aprilIdiom.storage.pref.PermissionPref;
import com.selrinia.aprilIdiom.uiwidget.dialog.privacy.ProtocolAndPrivacyDialog;
import com.selrinia.aprilIdiom.util.PreferenceUtils;
import com.selrinia.aprilIdiom.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTest {

    @Test
    public void firstLaunchAsksForConsentAndCancelCloses() {
        // consented() is not called, so no consent is stored yet and the privacy dialog must show.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolAndPrivacyDialog && dialog.isShowing());

        dialog.findViewById(R.id.btn_privacy_cancel).performClick();
        assertTrue(splash.isFinishing());
        // Cancelling leaves the consent flag unset, so the next launch asks again.
        assertFalse(PermissionPref.isAgreeProtocolPrivacy());
    }

    @Test
    public void agreeLeadsThroughPermissionsAuditAndSplashAdToTheMainScreen() throws Exception {
        // This id is set before launch. After the flow, getUserId reads "0", which shows that a
        // clear ran in between.
        PreferencesUtils.putString("userId", "1001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_agree).performClick();

        assertTrue(PermissionPref.isAgreeProtocolPrivacy());
        // getLastRequestedPermission returns the arguments of the activity's latest
        // requestPermissions call.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked);
        // getNextStartedActivity removes the head of the started-activity queue. Draining it here
        // means the final check sees only an activity started later.
        shadowOf(splash).getNextStartedActivity();
        // Calling the callback directly stands in for a denied dialog. The flow must go on even
        // when the permission is denied.
        splash.onRequestPermissionsResult(SplashActivity.PERMISSION_REQUEST_CODE, asked, new int[]{PackageManager.PERMISSION_DENIED});

        // the first install's clear ran before the audit stored its values; consent survives it
        await(PreferencesUtils::reViewState);
        assertEquals("0", PreferenceUtils.getUserId());
        assertTrue(PermissionPref.isAgreeProtocolPrivacy());
        // These URLs and ad flags come from the audit response.
        assertEquals(BASE + "game", PreferencesUtils.getGameUrl());
        assertEquals(BASE, PreferencesUtils.getBaseApiUrl());
        assertEquals(BASE + "share?", PreferencesUtils.getShareUrl());
        // Each default is the opposite of the expected value, so a key that was never stored fails
        // the check. AdGroup3 must be stored explicitly as false.
        assertTrue(PreferencesUtils.getBoolean("AdGroup1", false));
        assertFalse(PreferencesUtils.getBoolean("AdGroup3", true));
        // The consent event goes to the report endpoint along with the audit.
        assertTrue(received("/idiom/report/data", "userAgreePrivate"));

        FrameLayout adContainer = splash.findViewById(R.id.splash_ad_container);
        // The ad view is added while the activity is still open. Finishing and opening
        // MainActivity follow only after the ad.
        await(() -> adContainer.getChildCount() > 0);
        assertFalse(splash.isFinishing());
        await(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedAuditWithAdsOffOpensTheMainScreenAtOnce() throws Exception {
        consented();
        // Granting up front means no permission request, and with consent already stored no dialog
        // is shown at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The audit request cannot connect, so the flow takes its failure path.
        PreferencesUtils.setBaseApiUrl("http://localhost:1/");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNull(ShadowDialog.getLatestDialog());
        await(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        FrameLayout adContainer = splash.findViewById(R.id.splash_ad_container);
        // On the failure path nothing is placed in the ad container.
        assertEquals(0, adContainer.getChildCount());
    }

    @Test
    public void anAuditWithoutAnotherAdOrWithoutDataStillOpensTheMainScreen() throws Exception {
        consented();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Each user gets a fresh SplashActivity, and its own shadow's queue is read.
        for (String user : new String[]{"1004", "1005"}) {
            PreferencesUtils.putString("userId", user);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            await(splash::isFinishing);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // The default true makes a missing key fail. Each run must store showAnotherAd as
            // false.
            assertFalse(PreferencesUtils.getBoolean("showAnotherAd", true));
        }
    }
}
