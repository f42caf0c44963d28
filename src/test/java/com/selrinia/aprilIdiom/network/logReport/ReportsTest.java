/*
 * Checks three reporting paths. AppReportUtils.reportLoad posts an event and an ad result to their
 * report endpoints. AdMatterManagerKt.reportAdDetail resolves the class fields named by audit
 * rules into JSON for its callback. AdIpCheckManager probes host:port entries and URLs, reporting
 * unreachable hosts and collecting a status per URL.
 */
package com.selrinia.aprilIdiom.network.logReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.selrinia.ad.check.AdMatterManagerKt;
import com.selrinia.aprilIdiom.AppTest;
import com.selrinia.aprilIdiom.dto.AdReportConfig;
import com.selrinia.aprilIdiom.manager.AdIpCheckManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ReportsTest extends AppTest {

    @Test
    public void eventAndAdReportsReachTheBackend() throws Exception {
        consented();
        AppReportUtils.reportLoad("evt-load");
        AdReportConfig config = new AdReportConfig();
        config.adsenseId = "b1f82rrvperu2o";
        config.status = 5;
        config.error = new IllegalStateException("boom");
        AppReportUtils.reportLoad(config);
        // Both reports are sent asynchronously, so they are polled together. The ad report carries
        // the exception as its toString text.
        await(() -> received("/idiom/report/data", "\"event\":\"evt-load\"")
                && received("/idiom/report/ad", "\"status\":5", "java.lang.IllegalStateException: boom"));
    }

    @Test
    public void adDetailCarriesWhatTheAuditsRulesPickOut() {
        Map<String, String> rules = new HashMap<>();
        // Each rule names a class, a static field after "#", and a property after the dot.
        // CACHE.format on the reward video class resolves to "RewardedVideo".
        rules.put("adFormat", "com.anythink.rewardvideo.api.ATRewardVideoAutoAd#CACHE.format");
        // A rule naming a field that does not exist drops out of the JSON without failing the
        // other rules.
        rules.put("gone", "com.anythink.rewardvideo.api.ATRewardVideoAutoAd#NO_SUCH.field");
        Object[] got = new Object[2];
        AdMatterManagerKt.reportAdDetail((inAction, extra) -> {
            got[0] = inAction;
            got[1] = extra;
            return null;
        }, rules);
        assertEquals(true, got[0]);
        assertEquals("{\"adFormat\":\"RewardedVideo\"}", got[1]);

        got[0] = null;
        // With null rules the callback is never invoked, so got[0] stays null.
        AdMatterManagerKt.reportAdDetail((inAction, extra) -> {
            got[0] = inAction;
            return null;
        }, null);
        assertNull(got[0]);
    }

    @Test
    public void unreachableAdHostsAreReportedAndUrlsChecked() throws Exception {
        consented();
        AdIpCheckManager.INSTANCE.checkAdIp("rid-ip", "net", Arrays.asList("127.0.0.1:8868", "127.0.0.1:1"));
        await(() -> received("/idiom/ad/ipError", "\"ip\":\"127.0.0.1:1\"", "\"requestId\":\"rid-ip\""));
        assertFalse(received("/idiom/ad/ipError", "\"ip\":\"127.0.0.1:8868\""));

        Object[] results = new Object[1];
        AdIpCheckManager.INSTANCE.checkAdHttp(Arrays.asList(BASE + "ad/check"), Arrays.asList("http://127.0.0.1:1/x"), list -> {
            results[0] = list;
            return null;
        });
        await(() -> results[0] != null);
        // Each result lists url, method and code. The first list is checked with GET and the
        // second with POST. An unreachable URL gets code -1. The time field varies, so the regex
        // removes it before comparing.
        assertEquals("[{url=" + BASE + "ad/check, method=GET, code=200}, {url=http://127.0.0.1:1/x, method=POST, code=-1}]",
                results[0].toString().replaceAll(", time=\\d+", ""));
    }
}
