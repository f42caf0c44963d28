/*
 * Answer of idiom/ad/get: whether a reward video may show, with the hosts and URLs to check first;
 * groupId stays -1 when the field is absent.
 */
package com.selrinia.aprilIdiom.dto;

import java.util.List;

public class JudgeRewardAdShowDTO extends BaseDTO {
    public Info data;

    public static class Info {
        public boolean show;
        public String msg;
        public boolean showAnotherAd;
        public int groupId = -1;
        public List<String> adIps;
        public List<String> adHttps;
        public List<String> adHttpsPost;
    }
}
