/*
 * Shows a two-button dialog whose message carries the hint count, and passes the chosen button to
 * the callback.
 */
package com.ixvonix.lib

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Offers hints for watching an ad (argument rewardCount). */
class RewardBreakDialogFragment : DialogFragment() {
    interface Callback {
        fun onWatch()
        fun onSkip()
    }

    /**
     * Held only by this instance; when it is null, either button just closes the dialog.
     */
    var callback: Callback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments or a missing key both give 0.
        val count = arguments?.getInt("rewardCount") ?: 0
        return AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.reward_break_message, count))
            .setPositiveButton(R.string.reward_break_watch) { _, _ -> callback?.onWatch() }
            .setNegativeButton(R.string.reward_break_skip) { _, _ -> callback?.onSkip() }
            .create()
    }
}
