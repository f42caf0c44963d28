/*
 * Sends a physical reward redemption and shows a toast for each outcome: the backend's msg on
 * success or on a non-success code, and a fixed message when the call fails.
 */
package com.selrinia.aprilIdiom.module.wheel;

import com.hjq.toast.ToastUtils;
import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.dto.TaskRewardDTO;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;

public class WheelUtils {
    private static final WheelUtils INSTANCE = new WheelUtils();

    public static WheelUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the exchange of a physical reward with the user's contact and shows the backend's answer.
     */
    public void redeemReward(String requestId, Integer rewardId, String userId, String address, String email,
                             String mobile, String name) {
        IdiomCommonApi.redeemReward(requestId, rewardId, userId, address, email, mobile, name, new HttpCallback<TaskRewardDTO>() {
            @Override
            public void onRequestSuccess(TaskRewardDTO result) {
                // Success shows only the backend's msg; the reward data in the answer goes unused
                // here.
                ToastUtils.show(result.msg);
            }

            @Override
            public void onRequestError(BaseDTO result) {
                ToastUtils.show(result.msg);
            }

            @Override
            public void onNetworkFailure(Exception e) {
                // A fixed text, since a failed call brings no backend message.
                ToastUtils.show("网络异常, 请稍后重试");
            }
        });
    }
}
