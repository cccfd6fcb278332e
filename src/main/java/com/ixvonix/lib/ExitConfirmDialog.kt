package com.ixvonix.lib

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Asks before leaving a started picture (argument percentage); "save and leave" goes to the listener. */
class ExitConfirmDialog : DialogFragment() {
    var listener: PaintingTaskListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.exit_confirm_message, arguments?.getString("percentage") ?: ""))
            .setPositiveButton(R.string.exit_confirm_leave) { _, _ -> listener?.onExitConfirmed() }
            .setNegativeButton(R.string.exit_confirm_stay, null)
            .create()
}
