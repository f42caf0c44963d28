/*
 * Lazily builds a single non-cancelable progress dialog per screen and reuses it for every later
 * show, so show and dismiss can be called in any number. onDestroy dismisses it so that a showing
 * dialog does not outlive its activity.
 */
package com.selrinia.aprilIdiom.module.base;

import android.app.Dialog;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.selrinia.aprilIdiom.R;

/**
 * A screen with a progress dialog for its requests.
 */
public class BaseActivity extends AppCompatActivity {
    private Dialog progressDialog;

    public void showProgressLoading() {
        // Built on first use and then kept, so repeated shows reuse the same dialog.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.ProgressDialog);
            progressDialog.setContentView(new ProgressBar(this));
            progressDialog.setCancelable(false);
        }
        // Skipped while the activity is finishing, when its window may already be going away.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressLoading();
        super.onDestroy();
    }
}
