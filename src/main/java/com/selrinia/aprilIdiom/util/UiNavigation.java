/*
 * Opens the main screen from the given activity with a plain explicit intent and no flags, so
 * finishing the caller is up to the caller.
 */
package com.selrinia.aprilIdiom.util;

import android.app.Activity;
import android.content.Intent;

import com.selrinia.aprilIdiom.module.main.MainActivity;

public class UiNavigation {

    public static void startMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
