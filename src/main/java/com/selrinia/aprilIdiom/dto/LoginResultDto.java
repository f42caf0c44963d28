/*
 * Answer of idiom/login: the user id, profile, coin balance and whether the account is new.
 */
package com.selrinia.aprilIdiom.dto;

public class LoginResultDto extends BaseDTO {
    public Info data;

    public static class Info {
        public int userId;
        public String nickName;
        public String headImg;
        public int gold;
        public boolean newUser;
    }
}
