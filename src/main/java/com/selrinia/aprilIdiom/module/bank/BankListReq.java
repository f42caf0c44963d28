/*
 * Body of idiom/goldBox/reward, naming the user and a box id.
 */
package com.selrinia.aprilIdiom.module.bank;

public class BankListReq {
    public Integer userId;
    public Integer id;

    public BankListReq(Integer userId, Integer id) {
        this.userId = userId;
        this.id = id;
    }
}
