package com.selrinia.aprilIdiom.dto;

import java.util.List;
import java.util.Map;

/**
 * The audit ("review") config: status 1 turns ads on, group holds one flag per ad type, and
 * adDetailReflect maps report keys to the ad fields that AdMatterManager reads.
 */
public class HomeAuditInfo {
    public int status;
    public boolean showAnotherAd;
    public int groupId = -1;
    public String gameUrl;
    public String apiHost;
    public String sharedUrl;
    public String qqGroupAccount;
    public String qqJoinValue;
    public List<HomeAuditDetailInfo> group;
    public Map<String, String> adDetailReflect;
}
