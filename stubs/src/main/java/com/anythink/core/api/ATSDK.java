/*
 * Stand-in for the TopOn (com.anythink) ad SDK, an ad service that is not served anywhere.
 * Written from the app's calls only: loads succeed, shows fire the listener callbacks in the order
 * a real ad gives them, and banner, splash and native ads are a plain placeholder view.
 */
package com.anythink.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    private static final Map<String, Map<String, Object>> PLACEMENT_CUSTOM = new HashMap<>();
    private static String appId;

    public static void init(Context context, String id, String appKey) {
        appId = id;
    }

    public static boolean isInited() {
        return appId != null;
    }

    /** Custom values of a placement (the traffic group); every later ad of it carries them in its ext info. */
    public static void initPlacementCustomMap(String placementId, Map<String, Object> customMap) {
        PLACEMENT_CUSTOM.put(placementId, new HashMap<>(customMap));
    }

    public static Map<String, Object> getPlacementCustomMap(String placementId) {
        Map<String, Object> map = PLACEMENT_CUSTOM.get(placementId);
        return map == null ? new HashMap<>() : map;
    }
}
