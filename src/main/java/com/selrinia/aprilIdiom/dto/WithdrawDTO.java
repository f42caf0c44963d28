/*
 * Answer of idiom/withdraw, holding an amount and a gold count.
 */
package com.selrinia.aprilIdiom.dto;

public class WithdrawDTO extends BaseDTO {
    public Info data;

    public static class Info {
        public int amount;
        public int gold;
    }
}
