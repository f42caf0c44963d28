package com.selrinia.aprilIdiom.dto;

/**
 * An ad detail report: event 103 carries in extra what the audit's adDetailReflect picked out.
 */
public class ElementAdData {
    public String adReportId;
    public String adsenseId;
    public String type;
    public int event;
    public String adCodeId;
    public String ecpm;
    public int adType;
    public String extra;

    public ElementAdData(String adReportId, String adsenseId, String type, int event, String adCodeId,
                         String ecpm, int adType) {
        this.adReportId = adReportId;
        this.adsenseId = adsenseId;
        this.type = type;
        this.event = event;
        this.adCodeId = adCodeId;
        this.ecpm = ecpm;
        this.adType = adType;
    }
}
