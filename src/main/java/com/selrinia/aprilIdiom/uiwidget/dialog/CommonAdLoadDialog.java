/*
 * A loading dialog that cannot be cancelled and whose only exit is its close view. A click
 * dismisses it first and then runs the optional onClose callback, so the callback's code sees the
 * dialog already gone.
 */
package com.selrinia.aprilIdiom.uiwidget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.util.LogUtils;

/**
 * Shown while an ad loads; its close button dismisses it and runs onClose.
 */
public class CommonAdLoadDialog extends Dialog {
    private final Runnable onClose;

    public CommonAdLoadDialog(Activity activity, String adScene, Runnable onClose) {
        super(activity, R.style.ProgressDialog);
        this.onClose = onClose;
        // Back presses and outside taps do nothing, so the close view stays the only way out.
        setCancelable(false);
        LogUtils.d("ad loading: " + adScene);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_ad_load);
        findViewById(R.id.iv_ad_load_close).setOnClickListener(v -> {
            dismiss();
            if (onClose != null) {
                onClose.run();
            }
        });
    }
}
