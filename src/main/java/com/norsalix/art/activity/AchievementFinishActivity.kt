/*
 * Shows the celebration screen for an achievement level that has just been reached, then plays the
 * reward animation and credits the reward. onCreate looks up the achievement from the id extra,
 * fills in the badge, level, next-level text and reward row, and builds two animators; onStart
 * runs those animators and onStop cancels them. The tap listeners get this activity and an int
 * code, and the reward path then runs through showRewardAnimation, which picks a dialog, a hint
 * animation or a diamond counter by rewardType. rewardType and rewardCount are shared state, set
 * in onCreate, adjusted by updateRewardIcon and overwritten by showRewardAnimation.
 */
package com.norsalix.art.activity

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import com.facebook.internal.AchievementCloseClickListener
import com.ixvonix.lib.AchievementStore
import com.ixvonix.lib.ActivityAnimationListener
import com.ixvonix.lib.ActivityAnimatorListener
import com.ixvonix.lib.ActivityAnimatorUpdateListener
import com.ixvonix.lib.AnimIds
import com.ixvonix.lib.BillingCallback
import com.ixvonix.lib.BillingObserver
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.DebugFlag
import com.ixvonix.lib.DiamondViewModel
import com.ixvonix.lib.DiamondViewModelFactory
import com.ixvonix.lib.EventLogger
import com.ixvonix.lib.FeatureFlags
import com.ixvonix.lib.HintRewardViewModel
import com.ixvonix.lib.HintRewardViewModelFactory
import com.ixvonix.lib.LayoutIds
import com.ixvonix.lib.LifecycleHelperProvider
import com.ixvonix.lib.ObserverWrapper
import com.ixvonix.lib.ResourceIds
import com.ixvonix.lib.ResourceUtils
import com.ixvonix.lib.RewardClickListener
import com.ixvonix.lib.RewardDialog
import com.ixvonix.lib.RewardDialogCallback
import com.ixvonix.lib.StringIds
import com.ixvonix.lib.ViewIds
import com.norsalix.art.model.Achievement
import com.norsalix.art.view.AchievementFinishAnimationView
import com.norsalix.art.view.LoadingView

class AchievementFinishActivity : BaseActivity() {

    companion object {
        const val DEFAULT_REWARD_TYPE = 0

        /** Opens this screen for the achievement whose level was just reached. */
        @JvmStatic
        fun createIntent(context: Context, achievementId: Int): Intent =
            Intent(context, AchievementFinishActivity::class.java).putExtra("extra_achievement_id", achievementId)
    }

    /**
     * Every lateinit view and animator is assigned in onCreate only after the achievement lookup
     * succeeds, so none may be read if that lookup fails.
     */
    lateinit var clContainer : ConstraintLayout
    lateinit var ivFinishBadge : AppCompatImageView
    lateinit var ivFinishLevel : AppCompatImageView
    /**
     * Nullable because it is looked up by tag only when target-count badges are enabled and the
     * achievement can show a count.
     */
    var tvAchievementLevel : TextView? = null
    lateinit var animationView : AchievementFinishAnimationView
    lateinit var tvFinishDescription : AppCompatTextView
    lateinit var ivRewardIcon : AppCompatImageView
    lateinit var tvRewardText : AppCompatTextView
    lateinit var tvNextLevel : AppCompatTextView
    lateinit var vDivider1 : View
    lateinit var vDivider2 : View
    lateinit var tvNextLevelDescription : AppCompatTextView
    lateinit var clDoubleRewardBtn : ConstraintLayout
    lateinit var tvClaimButton : AppCompatTextView
    lateinit var ivClose : AppCompatImageView
    lateinit var hintImage : ImageView
    lateinit var hintAnimation : RelativeLayout
    lateinit var tvHintCount : AppCompatTextView
    lateinit var badgeAnimator : ValueAnimator
    lateinit var btnAnimator : ValueAnimator
    lateinit var tvDiamondRewardNotifyView : AppCompatTextView
    lateinit var group : Group
    lateinit var loadingAd : LoadingView
    lateinit var hintRewardViewModel : HintRewardViewModel
    lateinit var diamondViewModel : DiamondViewModel
    lateinit var mBillingViewModel : BillingViewModel
    /**
     * When set, these two flags override the achievement's own reward type the next time
     * updateRewardIcon runs; the hint flag wins over the ticket flag.
     */
    var isTicketReward = false
    var isHintReward = false

    var achievement: Achievement? = null
    var rewardCount = 0
    /**
     * Reward codes as used in this class: 0 means hints, 2 means ad tickets, and any other value
     * means diamonds.
     */
    var rewardType = 1
    /**
     * True from onStart until onStop, which is the span in which the badge and button animators
     * run.
     */
    var isAnimating = false

    /**
     * Shared helper that is attached at the end of onCreate and then gets this activity's pause,
     * resume and destroy calls.
     */
    val lifecycleHelper = LifecycleHelperProvider.instance.value

    /**
     * Passing 0, 0 removes the exit transition, so the screen closes without an animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Hides the summary UI, plays the animation for the current rewardType and credits the reward
     * as soon as it is called, before any animation ends.
     */
    fun showRewardAnimation(forDoubleReward: Boolean) {
        // Example: if notifyCollectLevel returns 5, a double claim gives 10 and a normal claim
        // gives 5. This replaces the count that updateRewardIcon showed on the button.
        rewardCount = achievement!!.notifyCollectLevel(this) * (if (forDoubleReward) 2 else 1)
        clContainer.setBackgroundColor(Color.TRANSPARENT)
        group.visibility = View.GONE
        tvNextLevel.visibility = View.GONE
        vDivider1.visibility = View.GONE
        vDivider2.visibility = View.GONE
        tvNextLevelDescription.visibility = View.GONE
        ivClose.visibility = View.GONE
        // Ad tickets go through a non-cancelable RewardDialog that receives the doubled count; its
        // callback carries this activity and code 0.
        if (rewardType == 2) {
            val dialog = RewardDialog()
            dialog.isCancelable = false
            val args = Bundle()
            args.putInt("type", 1)
            args.putInt("count", rewardCount)
            dialog.arguments = args
            dialog.rewardCallback = RewardDialogCallback(this, 0)
            dialog.show(supportFragmentManager, "RewardDialog")
        } else if (rewardType == 0) {
            // The hint image's resource must be an AnimationDrawable, or the cast below throws.
            tvHintCount.text = getString(StringIds.achievement_task_list_get_hint_animation, rewardCount)
            hintImage.setImageResource(ResourceIds.hint_animation_change_image)
            val frameAnimation = hintImage.drawable as AnimationDrawable
            frameAnimation.start()
            hintAnimation.visibility = View.VISIBLE
            val scaleAnimation = AnimationUtils.loadAnimation(this, AnimIds.hint_animation_scale)
            // Listener code 1 tells the shared animation listener class which animation finished.
            scaleAnimation.setAnimationListener(ActivityAnimationListener(this, 1))
            hintAnimation.startAnimation(scaleAnimation)
        } else {
            // Scale and translation are reset because an earlier run of the diamond animation may
            // have left the view moved or scaled.
            tvDiamondRewardNotifyView.visibility = View.VISIBLE
            tvDiamondRewardNotifyView.scaleX = 1f
            tvDiamondRewardNotifyView.scaleY = 1f
            tvDiamondRewardNotifyView.translationX = 0f
            tvDiamondRewardNotifyView.translationY = 0f
            tvDiamondRewardNotifyView.text = getString(StringIds.add_n, rewardCount)
            // The animator waits 2000 ms and then runs 0 to 1 over 500 ms; its listeners get code
            // 2.
            ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener(ActivityAnimatorUpdateListener(this@AchievementFinishActivity,2))
                addListener(ActivityAnimatorListener(this@AchievementFinishActivity,2))
                duration = 500
                startDelay = 2000
            }.start()
        }
        // Hints and diamonds are credited here; type 2 (ad tickets) is credited by the dialog.
        if (rewardType == 0) {
            hintRewardViewModel.addHints(rewardCount)
        } else if (rewardType != 2) {
            diamondViewModel.addDiamonds(rewardCount)
        }
    }

    /**
     * Chooses the final reward type and sets the reward row to match, using the rewardCount
     * computed in onCreate. Example: with neither flag set and targetRewardType 1, the type
     * becomes 2 and the ad ticket icon is shown; targetRewardType 0 keeps hints; any other value
     * shows diamonds.
     */
    fun updateRewardIcon() {
        if (isHintReward) {
            rewardType = 0
        } else if (isTicketReward) {
            rewardType = 2
        } else if(achievement?.targetRewardType == 1){
            rewardType = 2
        }
        when (rewardType) {
            0 -> {
                // Only the hint case uses the hint string; the ticket and diamond cases share one
                // string and differ only in their icon.
                tvRewardText.text = getString(StringIds.achievement_task_list_get_hint, rewardCount)
                ivRewardIcon.setImageResource(ResourceIds.achievement_finish_button_icon)
            }
            2 -> {
                tvRewardText.text = getString(StringIds.achievement_finish_get_hint_animation, rewardCount)
                ivRewardIcon.setImageResource(ResourceIds.ic_ad_ticket_enabled)
            }
            else -> {
                tvRewardText.text = getString(StringIds.achievement_finish_get_hint_animation, rewardCount)
                ivRewardIcon.setImageResource(ResourceIds.ic_achievement_button_diamond)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar and dims the system bars while the celebration is on screen.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE

        // The extra falls back to 0 when it is missing, and the store lookup then decides whether
        // the screen can open.
        val achievementId = intent.getIntExtra("extra_achievement_id", 0)
        val achievement = AchievementStore.getAchievement(achievementId)
        this.achievement = achievement
        // The activity finishes before any view is bound. When finish() is called in onCreate,
        // Android goes straight to onDestroy, so onStart never reaches the unset animators.
        if (this.achievement == null) {
            if (DebugFlag.isDebug()) {
                Log.d("AchievementFinishActivity", "achievement is null $achievementId")
            }
            finish()
            return
        }
        val achieveLevel = achievement!!.achieveLevel

        setContentView(LayoutIds.activity_achievement_finish)
        clContainer = findViewById(ViewIds.cl_container)

        ivFinishBadge = findViewById(ViewIds.iv_achievement_finish_badge)
        ivFinishLevel = findViewById(ViewIds.iv_achievement_finish_level)
        animationView = findViewById(ViewIds.animation_view)
        tvFinishDescription = findViewById(ViewIds.tv_achievement_finish_description)

        ivRewardIcon = findViewById(ViewIds.iv_reward_icon)
        tvRewardText = findViewById(ViewIds.iv_reward_text)
        tvNextLevel = findViewById(ViewIds.tv_next_level)
        vDivider1 = findViewById(ViewIds.v_divider_1)
        vDivider2 = findViewById(ViewIds.v_divider_2)
        tvNextLevelDescription = findViewById(ViewIds.tv_next_level_description)
        clDoubleRewardBtn = findViewById(ViewIds.cl_double_reward)
        tvClaimButton = findViewById(ViewIds.tv_claim)
        ivClose = findViewById(ViewIds.iv_achievement_finish_close)

        hintImage = findViewById(ViewIds.light)
        hintAnimation = findViewById(ViewIds.hint_animation)
        tvHintCount = findViewById(ViewIds.tv_hint_count)
        tvDiamondRewardNotifyView = findViewById(ViewIds.tv_reward_diamond_count)

        group = findViewById(ViewIds.group)
        loadingAd = findViewById(ViewIds.loading_ad)

        ivFinishBadge.setImageResource(achievement.badgeResId)
        tvFinishDescription.text = achievement.getSubtitle(this, achieveLevel, true)

        // The flag chooses between a numeric target count, found by its view tag, and a rendered
        // level bitmap for the badge.
        if (FeatureFlags.useTargetCountBadge) {
            if (achievement.canShowTargetCount()) {
                tvAchievementLevel = clContainer.findViewWithTag(getString(StringIds.view_tag_achievement_level))
                tvAchievementLevel?.text = achievement.targetCount.toString()
            }
        } else {
            ivFinishLevel.setImageBitmap(achievement.getBadgeLevelBitmap(this, achieveLevel))
        }

        // Below the max level the next-level goal is shown. At the max level those views become
        // INVISIBLE, so they keep their space in the layout.
        if (achieveLevel < achievement.maxLevel) {
            tvNextLevel.visibility = View.VISIBLE
            vDivider1.visibility = View.VISIBLE
            vDivider2.visibility = View.VISIBLE
            tvNextLevelDescription.visibility = View.VISIBLE
            val text: CharSequence = achievement.getSubtitleHighlight(this, achieveLevel + 1)
            if (FeatureFlags.useTargetCountBadge) {
                // Colors the first run of digits in the next-level text. Example: for "Color 30
                // pictures" the match covers indices 6 to 7, "Color " is added as is, "30" gets
                // the yellow span, and " pictures" follows. The pieces are added as plain strings,
                // so the digit span is the only styling left.
                val matchResult = Regex("\\d+").find(text)
                if (matchResult != null) {
                    try {
                        val highlighted = SpannableStringBuilder()
                        highlighted.append(text.subSequence(0, matchResult.range.first).toString())
                        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#FFE169"))
                        val start = highlighted.length
                        highlighted.append(text.subSequence(matchResult.range.first, matchResult.range.last + 1).toString())
                        highlighted.setSpan(foregroundColorSpan, start, highlighted.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        highlighted.append(text.subSequence(matchResult.range.last + 1, text.length).toString())
                        tvNextLevelDescription.text = highlighted
                    } catch (e: Exception) {
                        e.printStackTrace(System.err)
                    }
                } else {
                    tvNextLevelDescription.text = text
                }
            } else {
                tvNextLevelDescription.text = text
            }
        } else {
            tvNextLevel.visibility = View.INVISIBLE
            vDivider1.visibility = View.INVISIBLE
            vDivider2.visibility = View.INVISIBLE
            tvNextLevelDescription.visibility = View.INVISIBLE
        }

        // Reward count for the level just reached; rewardType starts as the achievement's own type
        // before updateRewardIcon applies the flags.
        rewardCount = achievement.getRewardCountAtLevel(achieveLevel)
        rewardType = achievement.targetRewardType

        updateRewardIcon()

        val title: String = ResourceUtils.getString(this, achievement.titleResId)

        // One listener class serves both reward buttons, with the title and a code telling it
        // which button was tapped; the close icon gets code 2.
        clDoubleRewardBtn.setOnClickListener(RewardClickListener(this, title,  0))
        tvClaimButton.setOnClickListener(RewardClickListener(this, title, 1))
        ivClose.setOnClickListener(AchievementCloseClickListener(this, 2))

        // Runs over 2000 ms; its three values split the time in halves, so the value goes from 0
        // to 1 in the first 1000 ms and holds at 1 for the rest.
        badgeAnimator = ValueAnimator.ofFloat(0f, 1f, 1f).apply {
            addUpdateListener(ActivityAnimatorUpdateListener(this@AchievementFinishActivity,0))
            addListener(ActivityAnimatorListener(this@AchievementFinishActivity,0))
            duration = 2000
        }

        // Pulses from 1 to 1.1 and back in 400 ms. repeatCount 1 plays it twice, which takes 800
        // ms after a 500 ms delay.
        btnAnimator = ValueAnimator.ofFloat(1f, 1.1f, 1f).apply {
            addUpdateListener(ActivityAnimatorUpdateListener(this@AchievementFinishActivity,1))
            addListener(ActivityAnimatorListener(this@AchievementFinishActivity,1))
            duration = 400
            repeatCount = 1
            startDelay = 500
        }

        EventLogger.logEvent(Bundle().apply {
            putInt("badge", achieveLevel)
            putString("type", title)
        }, "Honor_Animation_onCreate")
        // The hint and diamond view models credit rewards in showRewardAnimation, so they must
        // exist before any tap can reach that method.
        hintRewardViewModel = ViewModelProvider(this, HintRewardViewModelFactory(getApplication())).get(HintRewardViewModel::class.java)
        diamondViewModel = ViewModelProvider(this, DiamondViewModelFactory(getApplication())).get(DiamondViewModel::class.java)
        mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)

        // The three billing streams are observed with this activity as the lifecycle owner, so
        // updates arrive only while it is started.
        mBillingViewModel.billingState.observe(this, (ObserverWrapper(0, BillingCallback(this, 0))))
        mBillingViewModel.billingResult.observe(this, (ObserverWrapper(0, BillingCallback(this, 1))))
        mBillingViewModel.billingData.observe(this, (BillingObserver(this, 0)))

        lifecycleHelper.attach(this, null)
    }

    public override fun onDestroy() {
        super.onDestroy()
        lifecycleHelper.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        lifecycleHelper.onPause()
    }

    override fun onResume() {
        super.onResume()
        lifecycleHelper.onResume(this)
    }

    /**
     * The animators start on every start of the activity, so returning to the screen replays the
     * badge and button animations.
     */
    override fun onStart() {
        super.onStart()
        isAnimating = true
        badgeAnimator.start()
        btnAnimator.start()
    }

    override fun onStop() {
        super.onStop()
        isAnimating = false
        badgeAnimator.cancel()
        btnAnimator.cancel()
    }
}
