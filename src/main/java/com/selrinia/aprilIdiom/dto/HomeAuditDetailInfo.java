/*
 * Two int ad fields, adType and adStatus; the class holds no logic.
 */
package com.selrinia.aprilIdiom.dto;

public class HomeAuditDetailInfo {
    public int adType;
    public int adStatus;
}
