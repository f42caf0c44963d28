/*
 * Answer of idiom/goldBox/list; each box carries an id, a reward and whether that reward was
 * already received.
 */
package com.selrinia.aprilIdiom.module.bank;

import com.selrinia.aprilIdiom.dto.BaseDTO;

import java.util.List;

/**
 * The gold boxes of a user.
 */
public class BankListDTO extends BaseDTO {
    public List<Item> data;

    public static class Item {
        public int id;
        public int reward;
        public boolean received;
    }
}
