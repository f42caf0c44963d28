/*
 * Values of one ad reward dialog: task id, money text, double flag and ad fields.
 */
package com.selrinia.aprilIdiom.dto;

public class AdDialogRewardInfo {
    public int taskid;
    public String money;
    public boolean isDouble;
    public String doubleReward;
    public int adShowType;
    public String adId;
}
