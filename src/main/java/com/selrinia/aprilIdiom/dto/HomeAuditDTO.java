/*
 * Backend answer whose data is a HomeAuditInfo, within the BaseDTO envelope.
 */
package com.selrinia.aprilIdiom.dto;

public class HomeAuditDTO extends BaseDTO {
    public HomeAuditInfo data;
}
