/*
 * Shows a list of achievements and plays the hint and diamond reward animations on the same
 * screen. onCreate binds the views and sets up an AchievementAdapter that carries a reward
 * handler. It then subscribes to six LiveData streams from four view models, passing each an
 * ObserverCallback with its own index from 0 to 5. The companion's static helpers reset and
 * animate the diamond notice and the hint overlay, which are lateinit fields, so they must not run
 * before onCreate assigns them. updateAchievementLimit switches the adapter's display limit
 * between achievementLimit and Int.MAX_VALUE, depending on isShowAll.
 */
package com.norsalix.art.activity

import android.animation.ValueAnimator
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.AchievementAdapter
import com.ixvonix.lib.AchievementRewardHandler
import com.ixvonix.lib.HintRewardViewModel
import com.ixvonix.lib.HintRewardViewModelFactory
import com.ixvonix.lib.AnimIds
import kotlin.jvm.internal.Ref
import com.ixvonix.lib.BadgeViewModel
import com.ixvonix.lib.BadgeViewModelFactory
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.DiamondViewModel
import com.ixvonix.lib.DiamondViewModelFactory
import com.ixvonix.lib.DiamondAnimationUpdater
import com.ixvonix.lib.DiamondRewardAnimatorListener
import com.ixvonix.lib.EventLogger
import com.ixvonix.lib.HintAnimationListener
import com.ixvonix.lib.LayoutIds
import com.ixvonix.lib.ObserverCallback
import com.ixvonix.lib.ResourceIds
import com.ixvonix.lib.StringIds
import com.ixvonix.lib.AchievementStore
import com.ixvonix.lib.ViewIds

class AchievementActivity : BaseActivity() {


    /**
     * When true, onStart asks AchievementStore to reload achievements each time the activity
     * becomes visible; it starts false, so the first start does not reload.
     */
    var shouldRefreshAchievements = false
    lateinit var hintRewardViewModel: HintRewardViewModel
    lateinit var achievementListViewModel: BadgeViewModel
    lateinit var diamondViewModel: DiamondViewModel
    lateinit var mBillingViewModel: BillingViewModel

    /**
     * The cap that updateAchievementLimit applies while isShowAll is false; it starts at 0.
     */
    var achievementLimit = 0
    @JvmField
    var isShowAll = false

    @JvmField
    var isRewardPending = false
    lateinit var rvAchievementList: RecyclerView

    lateinit var achievementAdapter: AchievementAdapter

    lateinit var containerLayout: ConstraintLayout
    lateinit var emptyView: View
    lateinit var hintImage: ImageView
    lateinit var hintAnimation: RelativeLayout
    lateinit var tvHintCount: AppCompatTextView
    lateinit var tvDiamondRewardNotifyView: AppCompatTextView

    @JvmField
    var hasPendingReward = false

    /**
     * Example: with achievementLimit 3, isShowAll false sets displayLimit to 3 and isShowAll true
     * sets it to Int.MAX_VALUE, which no real count can exceed. Only position 0 is notified, so
     * other rows are not rebound by this call.
     */
    fun updateAchievementLimit() {
        if (isShowAll) {
            achievementAdapter.displayLimit = Int.MAX_VALUE
            achievementAdapter.notifyItemChanged(0)
        } else {
            achievementAdapter.displayLimit = achievementLimit
            achievementAdapter.notifyItemChanged(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_achievement)

        containerLayout = findViewById(ViewIds.cl_container)
        rvAchievementList = findViewById(ViewIds.achievement_list)

        // Inside apply, `this` is the adapter, so the activity must be named explicitly as the
        // reward handler's argument.
        achievementAdapter = AchievementAdapter(this).apply {
            rewardHandler = AchievementRewardHandler(this@AchievementActivity)
        }
        rvAchievementList.adapter = achievementAdapter
        // With a span count of 1 and vertical orientation, the grid lays items out as a single
        // column.
        rvAchievementList.layoutManager = GridLayoutManager(this, 1).apply {
            orientation = GridLayoutManager.VERTICAL
        }

        emptyView = findViewById(ViewIds.empty)
        hintImage = findViewById(ViewIds.light)
        hintAnimation = findViewById(ViewIds.hint_animation)
        tvHintCount = findViewById(ViewIds.tv_hint_count)
        tvDiamondRewardNotifyView = findViewById(ViewIds.tv_reward_diamond_count)

        // The second argument selects which observer callback runs
        achievementListViewModel = ViewModelProvider(
            viewModelStore,
            BadgeViewModelFactory(application)
        )[BadgeViewModel::class.java]
        // Index 0 belongs to the badge list stream; every observer below uses a different index so
        // the shared callback class can tell the sources apart.
        achievementListViewModel.liveData.observe(this, ObserverCallback(this, 0))

        hintRewardViewModel =
            ViewModelProvider(viewModelStore, HintRewardViewModelFactory(application))[HintRewardViewModel::class.java].also {
                it.hintCount.observe(this, ObserverCallback(this, 1))
            }

        diamondViewModel = ViewModelProvider(
            this,
            DiamondViewModelFactory(application)
        )[DiamondViewModel::class.java]
        diamondViewModel.diamondCount.observe(this@AchievementActivity, ObserverCallback(this, 2))

        // No factory is passed, so the owner's default factory creates this view model; its three
        // streams take indices 3, 4 and 5.
        mBillingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        mBillingViewModel.purchaseLiveData.observe(this, ObserverCallback(this, 3))
        mBillingViewModel.restoreLiveData.observe(this, ObserverCallback(this, 4))
        mBillingViewModel.productLiveData.observe(this, ObserverCallback(this, 5))

        EventLogger.logEvent("Horror_Level1_onCreate")
    }

    /**
     * onStart runs after onCreate and again on each return from the stopped state, so the refresh
     * can repeat within one activity instance.
     */
    override fun onStart() {
        super.onStart()
        if (shouldRefreshAchievements) {
            AchievementStore.loader.value.loadAchievements()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun showDiamondRewardNotify(activity: AchievementActivity, rewardCount: Int) {
            with(activity) {
                tvDiamondRewardNotifyView.apply {
                    visibility = View.VISIBLE
                    scaleX = 1f
                    scaleY = 1f
                    translationX = 0f
                    translationY = 0f
                    text = activity.getString(StringIds.add_n, rewardCount)
                }

                ValueAnimator.ofFloat(
                    0f,
                    1f
                ).apply {

                    // Four fresh float holders, each starting at 0, are made on every call and
                    // handed to the updater, so separate runs never share these values.
                    val startX = Ref.FloatRef()
                    val startY = Ref.FloatRef()
                    val endX = Ref.FloatRef()
                    val endY = Ref.FloatRef()

                    addUpdateListener(
                        DiamondAnimationUpdater(
                            startX,
                            startY,
                            activity,
                            endX,
                            endY
                        )
                    )
                    // The end-of-animation listener gets the activity and index 0.
                    addListener(DiamondRewardAnimatorListener(activity, 0))

                    duration = 500L
                    startDelay = 2000L

                    start()
                }
            }
        }

        @JvmStatic
        fun showHintAnimation(activity: AchievementActivity, hintCount: Int) {
            activity.tvHintCount.text =
                activity.getString(StringIds.achievement_task_list_get_hint_animation, hintCount)
            activity.hintImage.setImageResource(ResourceIds.hint_animation_change_image)
            (activity.hintImage.drawable as AnimationDrawable).start()
            activity.hintAnimation.visibility = View.VISIBLE
            val animation: Animation =
                AnimationUtils.loadAnimation(activity, AnimIds.hint_animation_scale)
            animation.setAnimationListener(HintAnimationListener(activity, 0))
            activity.hintAnimation.startAnimation(animation)
        }
    }


}
