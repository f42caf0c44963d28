/*
 * Asks for consent with two buttons, and each click dismisses the dialog before telling the
 * listener which button was hit. The listener is read at click time, so it may be set before or
 * after show(), and a null listener only dismisses.
 */
package com.selrinia.aprilIdiom.uiwidget.dialog.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.selrinia.aprilIdiom.R;

/**
 * The privacy terms of the first launch: Agree or Cancel, told to the listener.
 */
public class ProtocolAndPrivacyDialog extends Dialog {
    private OnProtocolAndPrivacyDialogClickListener listener;

    public interface OnProtocolAndPrivacyDialogClickListener {
        void onCancel();

        void onAgree();
    }

    public ProtocolAndPrivacyDialog(Activity activity) {
        super(activity, R.style.NoBackDialog);
        // Not cancelable, so back presses and outside taps cannot close it without an answer.
        setCancelable(false);
    }

    public void setOnProtocolAndPrivacyDialogClickListener(OnProtocolAndPrivacyDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_protocol_privacy);
        findViewById(R.id.btn_privacy_agree).setOnClickListener(v -> {
            // Dismissing before the callback lets the listener finish the activity or open another
            // screen with the dialog already gone.
            dismiss();
            if (listener != null) {
                listener.onAgree();
            }
        });
        findViewById(R.id.btn_privacy_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }
}
