/*
 * Sends a watched reward video's claim and hands the credited coins to the video ad flow. The
 * request model is flattened to a map so that a checkHttpData list of URL check results can travel
 * in the same body.
 */
package com.selrinia.aprilIdiom.module.task;

import com.sdk.VideoAdUtil;
import com.selrinia.aprilIdiom.dto.TaskRewardDTO;
import com.selrinia.aprilIdiom.dto.TaskRewardReqModel;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.network.converter.JsonRequestBodyKt;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;
import com.selrinia.aprilIdiom.uiwidget.dialog.AfterRewardAgainDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskUtils {
    private static final TaskUtils INSTANCE = new TaskUtils();

    public static TaskUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Saves a watched video's reward with the ad URL checks (checkHttpData), then shows the coins
     * the backend credited through VideoAdUtil.adCompleteDialog.
     */
    public void saveTaskReward(TaskRewardReqModel model, AfterRewardAgainDialog dialog, List<Map<String, Object>> checkHttpData) {
        HashMap<String, Object> params = JsonRequestBodyKt.toRequestMap(model);
        // Added after flattening because the model has no field for it; each map holds one URL
        // check result.
        params.put("checkHttpData", checkHttpData);
        IdiomCommonApi.saveTaskReward(params, new HttpCallback<TaskRewardDTO>() {
            @Override
            public void onRequestSuccess(TaskRewardDTO result) {
                // Only success acts here; errors and failed calls fall back to HttpCallback's
                // default logging.
                VideoAdUtil.getInstance().adCompleteDialog(result.data.gold, result.data.showAgain, model.getMoreId());
            }
        });
    }
}
