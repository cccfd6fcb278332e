/*
 * Shows the details of one achievement, chosen by the "achievementId" extra on the launching
 * intent. onCreate inflates the layout and looks up each child view by id, throwing a
 * NullPointerException that names any missing resource. It packs the views into
 * AchievementDetailBinding before calling setContentView. With the binding in scope, it fills in
 * the icon, title, subtitle, progress bar, percentage and completion date from the Achievement
 * held in AchievementStore. Theme-map achievements and other achievements follow different rules
 * for the date and for the visibility of the progress group. Finally it sets up the list with a
 * two-span spacing decoration, gives the back button a throttled click listener, and logs an event
 * tagged with the title.
 */
package com.norsalix.art.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.ixvonix.lib.AchievementDetailAdapter
import com.ixvonix.lib.AchievementDetailBinding
import com.ixvonix.lib.AchievementStore
import com.ixvonix.lib.DensityUtil
import com.ixvonix.lib.DetailClickListener
import com.ixvonix.lib.EventLogger
import com.ixvonix.lib.LayoutIds
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.SpacingItemDecoration
import com.ixvonix.lib.TextFormatter
import com.ixvonix.lib.ResourceUtils
import com.ixvonix.lib.ViewClickUtils
import com.ixvonix.lib.ViewIds
import com.norsalix.art.model.Achievement

class AchievementDetailActivity : BaseActivity() {

    /**
     * Assigned in onCreate before setContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AchievementDetailBinding

    companion object {
        /**
         * Zero has two roles: it is the fallback when the intent has no id, and it marks the
         * absence of a subtitle resource in the subtitle check below.
         */
        const val DEFAULT_ID = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflating with a null parent means the root's own layout_* attributes are not applied at
        // this point.
        val rootView = layoutInflater.inflate(LayoutIds.activity_achievement_detail_layout, null, false)

        // Every child view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))

        // Each lookup searches the descendants of rootView; a null result goes to missingView,
        // which throws, so every local below is non-null.
        val progressGroup = ViewBindings.findChildViewById<Group>(rootView, ViewIds.gp_progress)
            ?: missingView(ViewIds.gp_progress)
        val achievementIcon = ViewBindings.findChildViewById<ImageView>(rootView, ViewIds.iv_achievement_icon)
            ?: missingView(ViewIds.iv_achievement_icon)
        val backButton = ViewBindings.findChildViewById<AppCompatImageView>(rootView, ViewIds.iv_back)
            ?: missingView(ViewIds.iv_back)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, ViewIds.pb_achievement_progress)
            ?: missingView(ViewIds.pb_achievement_progress)
        val achievementList = ViewBindings.findChildViewById<RecyclerView>(rootView, ViewIds.rv_achievement)
            ?: missingView(ViewIds.rv_achievement)
        val descView = ViewBindings.findChildViewById<AppCompatTextView>(rootView, ViewIds.tv_achievement_desc)
            ?: missingView(ViewIds.tv_achievement_desc)
        val nameView = ViewBindings.findChildViewById<AppCompatTextView>(rootView, ViewIds.tv_achievement_name)
            ?: missingView(ViewIds.tv_achievement_name)
        val completeProgressView =
            ViewBindings.findChildViewById<AppCompatTextView>(rootView, ViewIds.tv_complete_progress)
                ?: missingView(ViewIds.tv_complete_progress)
        val completeProgressValueView =
            ViewBindings.findChildViewById<AppCompatTextView>(rootView, ViewIds.tv_complete_progress_value)
                ?: missingView(ViewIds.tv_complete_progress_value)
        val completedDateView = ViewBindings.findChildViewById<AppCompatTextView>(rootView, ViewIds.tv_completed_date)
            ?: missingView(ViewIds.tv_completed_date)
        // tv_next is only checked for presence and the result is discarded, so the binding has no
        // field for it, but the layout must still contain it or creation fails.
        ViewBindings.findChildViewById<AppCompatTextView>(rootView, ViewIds.tv_next)
            ?: missingView(ViewIds.tv_next)
        val targetCountView = ViewBindings.findChildViewById<AppCompatTextView>(rootView, ViewIds.tv_target_count)
            ?: missingView(ViewIds.tv_target_count)

        // The cast requires the layout's root to be a FrameLayout; otherwise it throws
        // ClassCastException.
        val root = rootView as FrameLayout
        binding = AchievementDetailBinding(
            root,
            progressGroup,
            achievementIcon,
            backButton,
            progressBar,
            achievementList,
            descView,
            nameView,
            completeProgressView,
            completeProgressValueView,
            completedDateView,
            targetCountView
        )
        setContentView(root)

        val achievementId: Int = intent.getIntExtra("achievementId", DEFAULT_ID)
        with(binding) {
            // `with` is inline, so this `return` exits onCreate itself: an unknown id leaves the
            // already attached views with their layout defaults and logs no event.
            val achievement: Achievement = AchievementStore.getAchievement(achievementId) ?: return
            val newAchievementLevel: Int = achievement.achieveLevel

            val lastCollectedAchievementCount = achievement.lastCollectedAchievementCount
            // The count is shown only when it is positive; otherwise the layout text stays.
            // Example: a count of 10 with collectedLevel 0 shows "10" as disabled.
            if (lastCollectedAchievementCount > 0) {
                tvTargetCount.text = lastCollectedAchievementCount.toString()
                tvTargetCount.isEnabled = achievement.collectedLevel > 0
            }

            ivAchievementIcon.setImageBitmap(
                achievement.getBadgeBitmap(
                    this@AchievementDetailActivity,
                    newAchievementLevel
                )
            )
            tvAchievementName.text = achievement.getTitle(this@AchievementDetailActivity)

            tvAchievementDesc.text = if (achievement.subTitleResId != DEFAULT_ID) {
                getString(achievement.subTitleResId, achievement.getCompletedCount())
            } else {
                achievement.getSubtitle(
                    this@AchievementDetailActivity,
                    achievement.getCompletedCount()
                )
            }

            val progress = achievement.currentProgressValue
            pbAchievementProgress.progress = progress
            tvCompleteProgress.text = achievement.currentProgressString

            // The text is built from the bar's progress read back after assignment, so it shows
            // the value clamped to the bar's range. Example: a raw 130 on a bar with max 100 reads
            // back as 100.
            val progressText = TextFormatter.withSuffix(pbAchievementProgress.progress, "%")
            tvCompleteProgressValue.text = progressText

            if (achievement.isThemeMapAchievement) {
                // The number of finished theme-map ids saved in preferences serves as the source
                // of the date index.
                val themeMapAchievements =
                    PrefsUtil.getStringSet("prefMapAchievementFinishedIdSet")
                val finishedMapCount: Int = themeMapAchievements.size

                if (achievement.isCurrentLevelFinished && (finishedMapCount > 0)) {
                    // With 3 finished maps the date at index 2 is shown; the check for a count
                    // above 0 keeps the index from reaching -1.
                    tvCompletedDate.text = achievement.getCompletedDateStr(finishedMapCount - 1)
                } else {
                    tvCompletedDate.visibility = View.GONE
                }

                gpProgress.visibility =
                    if (achievement.isCurrentLevelFinished) View.GONE else View.VISIBLE
            } else {
                if (achievement.collectedLevel > 0) {
                    // Example: collectedLevel 2 shows the date at index 1, the last collected
                    // level.
                    tvCompletedDate.text =
                        achievement.getCompletedDateStr(achievement.collectedLevel - 1)
                } else {
                    tvCompletedDate.visibility = View.GONE
                }

                // The progress group is hidden once the level equals the number of targets, for
                // example level 4 when targetAmount has 4 entries.
                gpProgress.visibility =
                    if (newAchievementLevel == achievement.targetAmount.size) View.GONE else View.VISIBLE
            }

            val spanCount = 2
            // The dp values are converted to pixels and truncated by toInt.
            val spacingHorizontal: Int =
                DensityUtil.dpToPx(6f).toInt()
            val spacingVertical: Int =
                DensityUtil.dpToPx(20f).toInt()

            val itemDecoration = SpacingItemDecoration(
                spanCount = spanCount,
                spacingHorizontal = spacingHorizontal,
                spacingVertical = spacingVertical
            )
            rvAchievement.addItemDecoration(itemDecoration)

            rvAchievement.adapter = AchievementDetailAdapter(achievement)
            // Clicks on the back arrow are throttled with a value of 200 and handled by a
            // DetailClickListener with index 2.
            ViewClickUtils.setThrottledClickListener(
                200L,
                ivBack,
                DetailClickListener(this@AchievementDetailActivity, 2)
            )


            // The event's "type" entry is the achievement's title, resolved from titleResId.
            EventLogger.logEvent(
                Bundle().apply {
                    putString(
                        "type",
                        ResourceUtils.getString(this@AchievementDetailActivity, achievement.titleResId)
                    )
                },
                "Horror_Level2_onCreate"
            )
        }
    }
}
