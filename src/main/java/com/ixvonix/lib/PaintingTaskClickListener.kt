/*
 * Handles the painting screen's button clicks by kind: settings dialog, store, scale reset, hint,
 * double-hints reward, card award, and clearing the hint-ad cache. A kind with no branch, such as
 * 6, does nothing. A hint points at an unpainted section and switches the active group when
 * needed. It costs a hint unless hints are unlimited, and when none are left a rewarded ad is
 * offered instead.
 */
package com.ixvonix.lib

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.norsalix.art.activity.ChristmasPromotionStoreActivity
import com.norsalix.art.activity.PaintingTaskActivity

/** The painting screen's buttons, one per kind. */
class PaintingTaskClickListener(private val activity: PaintingTaskActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> showSettings()
            1 -> {
                EventLogger.logSimpleEvent("PaintingTaskActivity_Store_onClick")
                // The store opens for a result under request code 101.
                activity.startActivityForResult(
                    Intent(activity, ChristmasPromotionStoreActivity::class.java), 101
                )
            }
            2 -> activity.taskView.resetScale()
            3 -> useHint()
            4 -> {
                activity.clDoubleHints.visibility = View.GONE
                activity.showRewardAd(activity.doubleHintsRewardCount(), false, HintAdFrom.DOUBLE_HINT)
            }
            // the card award, once its progress is reached: a rewarded ad for a lottery prop of the card event
            5 -> {
                EventLogger.logSimpleEvent("PaintingTaskActivity_CardAward_onClick")
                // A missing progress counts as 0, so the award stays closed until the painting's
                // progress reaches the remote card-gift threshold.
                if ((activity.progressPercent ?: 0) >= RemoteConfig.provider.get().getCardGiftProgress()) {
                    activity.cardAwardView.visibility = View.GONE
                    activity.showRewardAd(1, false, HintAdFrom.CARD_EVENT_PROPS)
                }
            }
            7 -> activity.hintAdCompareManager().clearCache()
        }
    }

    private fun showSettings() {
        val keys = arrayOf("prefPlayPaintingMusic", "prefShowDoubleHints", "prefAnimEffectThumbnail")
        // A setting that was never saved counts as on, and the dialog's ticks start from these
        // values.
        val checked = BooleanArray(keys.size) { PrefsUtil.getBoolean(activity, keys[it], true) }
        // Each tick is saved as soon as it changes; the dialog has no confirm button.
        AlertDialog.Builder(activity)
            .setTitle(R.string.painting_settings)
            .setMultiChoiceItems(
                arrayOf(
                    activity.getString(R.string.painting_settings_music),
                    activity.getString(R.string.painting_settings_double_hints),
                    activity.getString(R.string.painting_settings_animation)
                ), checked
            ) { _, which, isChecked -> PrefsUtil.putBoolean(activity, keys[which], isChecked) }
            .show()
    }

    /** A hint shows an unpainted section of the active group (or of any group) and costs one hint. */
    private fun useHint() {
        val task = activity.paintingTask ?: return
        activity.guideAnchorView?.visibility = View.GONE
        // Without unlimited hints and with no hints left, the user is offered a rewarded ad
        // instead of a hint.
        if (!activity.hasUnlimitedHints && activity.hintRewardCount <= 0) {
            activity.showRewardAd(HintRewardConfig.rewardHintCount, false, HintAdFrom.HINT)
            return
        }
        // Unpainted sections of the active group come first. If there are none, any unpainted
        // section is used, and if everything is painted nothing happens and no hint is spent.
        val section = task.sections.firstOrNull { it.groupId == task.activatedGroup && !task.isSectionExecuted(it) }
            ?: task.sections.firstOrNull { !task.isSectionExecuted(it) } ?: return
        if (section.groupId != task.activatedGroup) {
            task.activatedGroup = section.groupId
            activity.updateGroupProgress()
        }
        // Zooms to at least 3x but keeps a larger current scale, so a view already at 5x stays at
        // 5x.
        activity.taskView.pointAt(section, maxOf(activity.taskView.getScale(), 3f))
        // The hint is charged only after a section has been found and shown.
        if (!activity.hasUnlimitedHints) activity.hintRewardViewModel.useHint()
        EventLogger.logEvent(bundleOf("cardName" to task.id), "PaintingTaskActivity_Hint_onClick")
    }
}
