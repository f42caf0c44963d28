/*
 * Checks which banner slot the banner helper picks for each position and page. It also checks that
 * a second show soon after the first goes to a second banner holder, and that close() then empties
 * the container. Each test starts on the main screen after consent, with the second holder reset
 * to null.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.selrinia.aprilIdiom.AppTest;
import com.selrinia.aprilIdiom.module.main.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class AdBannerSelectUtilTest extends AppTest {
    private FrameLayout banner;

    @Before
    public void mainScreenShown() {
        consented();
        MainActivity main = mainScreen();
        banner = main.getBannerContainer();
        // Reset so a holder left by an earlier test cannot decide the null and not-null checks.
        AdBannerSelectUtil.adBannerManagerUtil2 = null;
    }

    private String slot(String position, String page) {
        // Zeroing the last load time puts every call made through this helper outside the 500 ms
        // window, so each call counts as a fresh load.
        AdBannerSelectUtil.loadAdTime = 0;
        AdBannerSelectUtil.show(position, page);
        // The text of the first child inside the banner view in the container is what each
        // assertion compares.
        return ((TextView) ((ATBannerView) banner.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void theSlotFollowsThePositionAndThePage() {
        assertEquals("Banner AD b1f82rrvnr8kvd", slot("top", "PageHomeView"));
        assertEquals("Banner AD b1f82rrvoh80vd", slot("bottom", "PageHomeView"));
        assertEquals("Banner AD b1f82rrvm8o38k", slot("bottom", "PageSigninView"));
        // The expected ids show that an unlisted position gets the same slot as the sign-in page.
        assertEquals("Banner AD b1f82rrvm8o38k", slot("middle", "PageHomeView"));
        assertNull(AdBannerSelectUtil.adBannerManagerUtil2);
    }

    @Test
    public void aSecondCallWithin500msGoesToTheSecondBannerAndCloseRemovesThem() throws Exception {
        slot("top", "PageHomeView");
        // The load time is not reset here, so this call lands right after the previous one and
        // goes to the second holder while the container keeps one child.
        AdBannerSelectUtil.show("bottom", "PageHomeView");
        assertNotNull(AdBannerSelectUtil.adBannerManagerUtil2);
        assertEquals(1, banner.getChildCount());

        AdBannerSelectUtil.close(new JSONObject());
        assertEquals(0, banner.getChildCount());
    }
}
