package com.selrinia.aprilIdiom.dto;

/**
 * Envelope of every backend answer. code 200 is success; any other code carries msg.
 */
public class BaseDTO {
    public static final int SUCCESS = 200;

    public int code;
    public String msg;
}
