/*
 * Backend answer carrying the user's invite id inside the BaseDTO envelope.
 */
package com.selrinia.aprilIdiom.dto;

public class GetInviteIdDTO extends BaseDTO {
    public Info data;

    public static class Info {
        public String inviteId;
    }
}
