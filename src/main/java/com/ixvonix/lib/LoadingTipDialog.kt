/*
 * Builds an alert whose wait button only closes it and whose exit button hands the painting screen
 * to handleExit; under any other host activity, exit just closes it.
 */
package com.ixvonix.lib

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.norsalix.art.activity.PaintingTaskActivity

/** Shown when the picture takes long to load, or cannot be loaded: wait, or leave. */
class LoadingTipDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.loading_tip_message)
            .setPositiveButton(R.string.loading_tip_wait, null)
            .setNegativeButton(R.string.loading_tip_exit) { _, _ ->
                (activity as? PaintingTaskActivity)?.let { PaintingTaskActivity.handleExit(it) }
            }
            .create()

    /**
     * Clears the screen's loadingTipDialog only if it still points at this dialog, so a newer
     * dialog's reference is kept.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as? PaintingTaskActivity)?.let { if (it.loadingTipDialog === this) it.loadingTipDialog = null }
    }
}
