package com.selrinia.aprilIdiom.dto;

public class TaskRewardDTO extends BaseDTO {
    public Info data;

    public static class Info {
        /** Coins credited by this reward. */
        public int gold;
        /** The user's balance after it. */
        public int totalGold;
        /** Whether the user may watch again today. */
        public boolean showAgain;
    }
}
