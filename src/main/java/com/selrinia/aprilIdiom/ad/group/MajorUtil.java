package com.selrinia.aprilIdiom.ad.group;

import com.anythink.core.api.ATSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the backend's ad group to the ad SDK, which then fills the placement for that group.
 */
public class MajorUtil {

    public static void selectAdGroup(int groupId, String placementId) {
        Map<String, Object> custom = new HashMap<>();
        custom.put("group_id", groupId);
        ATSDK.initPlacementCustomMap(placementId, custom);
    }
}
