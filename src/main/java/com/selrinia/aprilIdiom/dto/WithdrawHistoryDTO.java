/*
 * Answer of idiom/withdraw/detail: one item per past withdrawal, with its amount, serve type and
 * time.
 */
package com.selrinia.aprilIdiom.dto;

import java.util.List;

public class WithdrawHistoryDTO extends BaseDTO {
    public List<Item> data;

    public static class Item {
        public int amount;
        public int serveType;
        public String createTime;
    }
}
