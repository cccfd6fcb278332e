package com.ixvonix.lib

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Shows a reward (arguments type, 1: ad tickets, and count); its button credits it, saves it with
 * the cloud save following, and tells rewardCallback.
 */
class RewardDialog : DialogFragment() {
    var rewardCallback: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val count = requireArguments().getInt("count")
        return AlertDialog.Builder(context)
            .setMessage(getString(R.string.reward_dialog_ad_tickets, count))
            .setPositiveButton(R.string.achievement_claim) { _, _ ->
                if (requireArguments().getInt("type") == 1) {
                    PrefsUtil.setValue(context, "prefAdTicketCount", PrefsUtil.getPrefs(context).getInt("prefAdTicketCount", 0) + count)
                    SaveGameSync.sync(context, "type_ad_ticket")
                }
                rewardCallback?.invoke()
            }
            .create()
    }
}
