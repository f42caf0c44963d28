/*
 * Picks a banner placement id from the requested position and page, then loads a banner into one
 * of two static BannerAdManager slots, and close destroys whichever slots exist. show shares
 * static state, loadAdTime and name, so it can tell a quick repeat call from the same page apart
 * from a new one. A repeat inside the window goes to the second slot instead of replacing the
 * first.
 */
package com.sdk;

import com.selrinia.aprilIdiom.ad.BannerAdManager;
import com.selrinia.aprilIdiom.util.LogUtils;
import com.selrinia.aprilIdiom.util.StringUtils;

import org.json.JSONObject;

public class AdBannerSelectUtil {
    public static BannerAdManager adBannerManagerUtil2;
    public static BannerAdManager adBannerManagerUtil;
    public static long loadAdTime;
    public static String name;


    /**
     * Null position or page makes this a no-op. 'top' gets one id. 'bottom' gets one id on the
     * sign-in page and another on other pages. Any other position gets the same id as bottom on
     * the sign-in page.
     */
    public static void show(String topOrBottom, String viewName) {
        LogUtils.d("AdBannerSelectUtil show  type = " + topOrBottom + "，viewName = " + viewName);
        if (topOrBottom != null && viewName != null) {
            String posId;
            if (topOrBottom.equals("top")) {
                posId = "b1f82rrvnr8kvd";
            } else {
                if (topOrBottom.equals("bottom")) {
                    if (!viewNameJudge(viewName)) {
                        posId = "b1f82rrvoh80vd";
                    } else {
                        posId = "b1f82rrvm8o38k";
                    }
                } else {
                    posId = "b1f82rrvm8o38k";
                }
            }
            long currentTime = System.currentTimeMillis();
            LogUtils.d("AdBannerSelectUtil currentTime = " + currentTime + "，loadAdTime = " + loadAdTime);
            // A call within 500 ms of the last recorded load, from the same page, fills the second
            // manager and leaves loadAdTime unchanged, so the next call starts a fresh window.
            if ((currentTime - loadAdTime < 500) && StringUtils.equals(viewName, name)) {
                adBannerManagerUtil2 = new BannerAdManager();
                adBannerManagerUtil2.loadBannerAd(posId);
                // Clearing name stops a third quick call from matching. For example, page A at
                // t=1000 sets loadAdTime=1000 and name=A. A again at t=1300 fills slot 2 and
                // clears name. A at t=1400 then takes the else branch, refills slot 1 and restarts
                // the window.
                name = "";
            } else {
                loadAdTime = System.currentTimeMillis();
                name = viewName;
                adBannerManagerUtil = new BannerAdManager();
                adBannerManagerUtil.loadBannerAd(posId);
            }

        }
    }


    /**
     * The match is exact and case-sensitive; show has already ruled out a null viewName.
     */
    private static Boolean viewNameJudge(String viewName) {

        if (viewName.equals("PageSigninView")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * data is only logged, so it must be non-null. The managers are destroyed, but the static
     * fields keep their references.
     */
    public static void close(JSONObject data) {
        LogUtils.d("AdBannerSelectUtil" + data.toString());
        if (adBannerManagerUtil != null) {
            adBannerManagerUtil.destroy();
        }
        if (adBannerManagerUtil2 != null) {
            adBannerManagerUtil2.destroy();
        }
    }
}
