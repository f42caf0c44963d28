package com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog;

import java.util.List;
import java.util.Map;

/**
 * The outcome of a reward video: shown, then rewarded or not with its rid, network placement and
 * URL check results.
 */
public interface AdDialogHelperInterface extends AdDialogInterface {
    void showAdSuccess();

    void onRewardVerify(boolean isGetReward, String requestId, String adCodeId,
                        List<Map<String, Object>> checkHttpData) throws InterruptedException;
}
