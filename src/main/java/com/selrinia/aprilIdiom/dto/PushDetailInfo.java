/*
 * One row of the message list; ad marks rows that hold a native ad, which the message adapter
 * gives their own layout.
 */
package com.selrinia.aprilIdiom.dto;

public class PushDetailInfo {
    public String title;
    public String content;
    public String createTime;
    private boolean ad;

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }
}
