package com.selrinia.aprilIdiom.util;

import android.app.Activity;

public class MainUtil {
    /** The main screen, set by MainActivity; ads and dialogs attach to it. */
    public static Activity mainActivity;
}
