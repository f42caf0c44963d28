/*
 * Event names for reports; each origin string equals its constant's name.
 */
package com.selrinia.aprilIdiom.network.logReport;

/**
 * Events reported to the backend.
 */
public enum TrackTypeEnum {
    openNoDeviceId("openNoDeviceId"),
    userAgreePrivate("userAgreePrivate"),
    exitMessageList("exitMessageList");

    private final String origin;

    TrackTypeEnum(String origin) {
        this.origin = origin;
    }

    public String getOrigin() {
        return origin;
    }
}
