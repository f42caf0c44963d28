/* Stand-in for the com.anythink ad SDK (an ad service, not served): see ATAutoLoadCache. */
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
