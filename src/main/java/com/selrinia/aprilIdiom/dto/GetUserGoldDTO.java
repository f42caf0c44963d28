/*
 * Backend answer carrying the user's gold as an int in data.
 */
package com.selrinia.aprilIdiom.dto;

public class GetUserGoldDTO extends BaseDTO {
    public Info data;

    public static class Info {
        public int gold;
    }
}
