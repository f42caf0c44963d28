/*
 * Answer of idiom/invite/detail; Gson fills Info's private fields directly, and they are read only
 * through the getters.
 */
package com.selrinia.aprilIdiom.dto;

public class InviterGoldAndStudentDTO extends BaseDTO {
    public Info data;

    public static class Info {
        private int inviteCnt;
        private int inviteGoldVal;

        public int getInviteCnt() {
            return inviteCnt;
        }

        public int getInviteGoldVal() {
            return inviteGoldVal;
        }
    }
}
