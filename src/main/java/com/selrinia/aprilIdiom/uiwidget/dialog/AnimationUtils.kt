/*
 * Runs one endless scale pulse on a view at a time, and destroy() must be called when the view
 * goes away, since an infinite animator never stops by itself.
 */
package com.selrinia.aprilIdiom.uiwidget.dialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

/**
 * A breathing scale (1 to 1.1 and back) that repeats until destroy().
 */
class AnimationUtils {
    private var animator: ObjectAnimator? = null

    fun scale(view: View) {
        // Cancelling first means a repeated call, on the same or another view, leaves only one
        // animator running.
        animator?.cancel()
        animator = ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f)).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun destroy() {
        animator?.cancel()
        animator = null
    }
}
