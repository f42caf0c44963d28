package com.selrinia.aprilIdiom.dto;

import java.util.Map;

/**
 * One ad lifecycle report. status: 4 video end, 5 error, 7 click, 8 show, 10 close, 19 reward.
 */
public class AdReportConfig {
    public String adsenseId;
    public String adsenseName;
    public int status;
    public int reason;
    public String adCodeId;
    public String adCodeName;
    public String type;
    public String boxId;
    public String transId;
    public String adReportId;
    public String revenue;
    public String adRequestId;
    public String ecpm;
    public Object error;
    public String adFormat;
    public int headerBidding;
    public Map adExtInfo;
}
