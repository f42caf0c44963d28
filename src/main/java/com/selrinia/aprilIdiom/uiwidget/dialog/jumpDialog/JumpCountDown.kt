package com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * Counts down a dialog's wait: the seconds left in the text, then the close view shows.
 */
class JumpCountDown(private val dialog: DialogFragment, private val tvTips: TextView, private val ivClose: View,
                    millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        if (dialog.isAdded) tvTips.text = "${(millisUntilFinished + 999) / 1000}s"
    }

    override fun onFinish() {
        if (dialog.isAdded) ivClose.visibility = View.VISIBLE
    }
}
