package com.selrinia.aprilIdiom.uiwidget.dialog;

import android.app.Activity;

public class DialogUtils {

    /** Whether a dialog may be shown on the activity: it exists and is not finishing or destroyed. */
    public static boolean isActivityAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
