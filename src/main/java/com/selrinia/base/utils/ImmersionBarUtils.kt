package com.selrinia.base.utils

import android.app.Activity
import android.graphics.Color
import android.view.View

/**
 * Lays the screen out under a transparent status bar with dark icons.
 */
fun initBar(activity: Activity) {
    val window = activity.window
    window.statusBarColor = Color.TRANSPARENT
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
}
