/*
 * Adapts the recommendation list shown after a painting task is finished, placing fixed rows
 * around the recommended tasks: a page header, an optional banner-ad row and, outside layout type
 * 1, a list header and a footer. getItemCount, getItemViewType and getItem must agree on these
 * rows, since the fixed rows shift every task position by the same offset. The page header is
 * inflated once and cached in headerView. On that first inflation, the presenter's target activity
 * has its views, click handlers, view models, ads, daily-quest progress and analytics events wired
 * up. The activity reads header views back through findHeaderViewById, so those lookups return
 * null until the header exists.
 */
package com.ixvonix.lib

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.ad.FinishBannerAdView
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PuzzleEventInfo
import com.norsalix.art.view.RewardNotifyView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Passes false, 0 or null for every base-class option and adds its own row layout on top.
 * layoutType 1 selects the wallpaper header and has no list header or footer row; every other
 * value gets both. When showRecommend is false, or the base list is empty, only the page header
 * row is shown.
 */
internal class FinishRecommendAdapter(val activity: TaskFinishedWithRecommendListActivity, val layoutType: Int, val showRecommend: Boolean) : RecommendListAdapter(activity, false, false, false, false, false, 0, false, 0, null, false, null) {

    /**
     * Holds the page header once it is inflated, so later holders of view type 8 reuse the same
     * view instead of inflating a new one. It stays null until the first header holder is created.
     */
    var headerView: View? = null
    /**
     * Always true, and hasFooter simply returns it.
     */
    val footerEnabled = true

    /**
     * Must be set before the first header is created, because the wiring block runs only on that
     * first inflation. It is cast twice there: its target to TaskFinishedWithRecommendListActivity
     * and its payload to FinishRecommendAdapter, so any other types would throw
     * ClassCastException.
     */
    var presenter: MultiCallbackHandler? = null
    /**
     * Recomputed on every read by scanning taskList. It is true only when the old recommend list
     * is in use, ads are enabled and no task has taskType 6, and it decides whether the banner-ad
     * row exists. Row counts, view types and item offsets all read it, so a change in taskList
     * between calls moves every row after the banner.
     */
    val hasNoTaskType6: Boolean
        get() = !AppSettings.useNewRecommendList && AdConfig.enabled && taskList.none { it.taskType == 6 }

    /**
     * Counts the fixed rows on top of the base items. For example, with layoutType 0, five tasks
     * and the banner row: 5 + 3 + 1 = 9. With layoutType 1 and no banner: 5 + 1 = 6. Without
     * recommendations, the count is always 1 (the header alone).
     */
    override fun getItemCount(): Int {
        return when {
            // The base count is read twice, so the base list must not change in between.
            showRecommend && super.getItemCount() > 0 -> super.getItemCount() + if (layoutType == 1) {
                1 + if (hasNoTaskType6) 1 else 0
            } else {
                3 + if (hasNoTaskType6) 1 else 0
            }

            else -> 1
        }
    }

    /**
     * Maps positions to view types 8 (page header), 9 (list header), 28 (banner ad) and 10
     * (footer), and leaves the rest to the base adapter. Example with layoutType 0, the banner and
     * nine rows: 0 is the header, 1 the list header, 2 the banner, 3 to 7 are tasks and 8 is the
     * footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (layoutType == 1) {
            when {
                // In layout type 1 the banner, when present, sits directly under the header at
                // position 1, and there is no footer type.
                position == 0 -> 8
                hasNoTaskType6 && position == 1 -> 28
                else -> super.getItemViewType(position)
            }
        } else {
            when {
                position == 0 -> 8
                position == 1 -> 9
                hasNoTaskType6 && position == 2 -> 28
                // Uses the overridden itemCount, so the last row is the footer only when that
                // count includes the fixed rows.
                position == itemCount - 1 -> 10
                else -> super.getItemViewType(position)
            }
        }
    }

    /**
     * Turns an adapter position into a base-list index by removing the fixed rows above the tasks:
     * 1 or 2 in layout type 1, and 2 or 3 otherwise, depending on the banner. For example, with
     * layoutType 0 and the banner, position 3 maps to base index 0. Returns null whenever
     * recommendations are hidden or the base list is empty.
     */
    override fun getItem(position: Int): PaintingTaskBrief? {
        return if (showRecommend && super.getItemCount() > 0) {
            if (layoutType == 1) {
                if (hasNoTaskType6) {
                    super.getItem(position - 2)
                } else {
                    super.getItem(position - 1)
                }
            } else {
                if (hasNoTaskType6) {
                    super.getItem(position - 3)
                } else {
                    super.getItem(position - 2)
                }
            }
        } else null
    }

    override fun hasHeader() = false

    override fun hasFooter() = footerEnabled

    /**
     * The base binding runs first. After that, only the header holder gets extra work: its pager
     * is shown only when recommendations exist and the old recommend list is active, and is hidden
     * otherwise. Banner and recommend-item holders get nothing beyond the base binding.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        when (viewHolder) {
            is HeaderViewHolder -> {
                val visibility = if (showRecommend && super.getItemCount() > 0 && !AppSettings.useNewRecommendList) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // The pager may be null, in which case nothing changes.
                viewHolder.pager?.visibility = visibility
            }

            is BannerAdViewHolder -> {

            }

            is RecommendItemViewHolder -> {

            }
        }
    }

    /**
     * Creates holders for the four fixed row types and hands every other type to the base adapter.
     * The header holder reuses the cached headerView when it exists, so the layout is chosen and
     * the activity is wired only on the first creation of type 8, and only if presenter is
     * non-null at that moment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            8 -> {
                val mHeaderView = headerView ?: let {
                    // Layout type 1 always uses the wallpaper header. Otherwise the simple header
                    // is used when PaintingApplication.useSimpleFinishLayout is set, and the full
                    // header when it is not.
                    val headerId = if (layoutType == 1) {
                        R.layout.layout_wallpaper_task_finished_with_scroll_down
                    } else if (PaintingApplication.useSimpleFinishLayout) {
                        R.layout.layout_task_finished_with_scroll_down_simple
                    } else {
                        R.layout.layout_task_finished_with_scroll_down
                    }
                    // The header is stored in headerView before the wiring runs. That is what lets
                    // the findHeaderViewById calls below find views in the freshly inflated
                    // header, as long as activity.recommendAdapter is this adapter.
                    LayoutInflater.from(activity).inflate(headerId, parent, false).also {
                        headerView = it
                        if (layoutType == 1) {
                            // Inflating with the parent and attachToRoot false gives the root
                            // layout params from the RecyclerView. Only their height is replaced,
                            // with the value computed by calcHeaderHeight.
                            val layoutParams = (it as? ViewGroup)?.layoutParams
                            if (layoutParams != null) {
                                layoutParams.height = calcHeaderHeight(activity)
                            }
                            (headerView as? ViewGroup)?.layoutParams = layoutParams
                        }
                        // The activity's finish page is wired up once, when the header is first inflated
                        presenter?.let { p ->
                            val activity = p.target as TaskFinishedWithRecommendListActivity
                            // cardName falls back to the literal "Null" when the extra is missing,
                            // while id falls back to an empty string. Both come from the same
                            // "extra_id" extra.
                            val cardName = activity.intent.getStringExtra("extra_id") ?: "Null"
                            val from = activity.intent.getStringExtra("from")
                            val id = activity.intent.getStringExtra("extra_id") ?: ""
                            val rewardNotifyView: RewardNotifyView? = activity.findViewById(R.id.reward_notify)
                            val resources = activity.resources
                            // Resolves the mask view by resource name at runtime rather than
                            // through a generated R id.
                            activity.v_mask = activity.findViewById(ResourceUtils.getIdentifier(resources, "v_reward_mask", "id", activity.packageName))
                            val recommendAdapter = activity.recommendAdapter
                            val adapterHeaderView = recommendAdapter?.headerView
                            // The continue-loading view is searched only inside the activity's
                            // adapter header. It stays null when that adapter or its header is
                            // missing.
                            activity.loadingContinue = if (recommendAdapter != null && adapterHeaderView != null) {
                                adapterHeaderView.findViewById<View>(ResourceUtils.getIdentifier(recommendAdapter.activity.resources, "loading_continue", "id", recommendAdapter.activity.packageName))
                            } else {
                                null
                            }
                            // Views that are looked up by id from the activity are assigned to
                            // activity fields so that its other methods can reach them later. Each
                            // one may be null and is used only through safe calls.
                            activity.tv_continue = activity.findCachedViewById(R.id.tv_continue) as AppCompatTextView?
                            activity.tv_continue?.setOnClickListener { activity.showRewardNotify(true) }
                            (activity.findCachedViewById(R.id.iv_close) as AppCompatImageView?)?.setOnClickListener { activity.finish() }
                            activity.tv_more_features = activity.findCachedViewById(R.id.tv_more_features) as AppCompatTextView?
                            activity.tv_more_features?.setOnClickListener { activity.goToMorePage() }
                            (activity.findCachedViewById(R.id.iv_set_as_wallpaper) as AppCompatImageView?)?.setOnClickListener { activity.setAsWallPaper() }
                            activity.tv_set_as_wallpaper = activity.findCachedViewById(R.id.tv_set_as_wallpaper) as AppCompatTextView?
                            activity.tv_set_as_wallpaper?.setOnClickListener { activity.setAsWallPaper() }
                            // The container and several views below are searched only within this
                            // header, not in the whole activity.
                            activity.cl_container = activity.recommendAdapter?.findHeaderViewById(R.id.cl_container) as ConstraintLayout?
                            activity.iv_download = activity.findCachedViewById(R.id.iv_download) as AppCompatImageView?
                            activity.iv_download?.isEnabled = activity.gcgsRes != null
                            // Downloads right away when saving images is allowed, and otherwise
                            // asks for the storage permission first.
                            activity.iv_download?.setOnClickListener { if (activity.canSaveImage()) activity.download() else activity.askDownLoadPermission() }
                            activity.tv_download = activity.findCachedViewById(R.id.tv_download) as AppCompatTextView?
                            activity.tv_download?.isEnabled = activity.gcgsRes != null
                            activity.tv_download?.setOnClickListener { if (activity.canSaveImage()) activity.download() else activity.askDownLoadPermission() }
                            activity.iv_header = activity.recommendAdapter?.findHeaderViewById(R.id.iv_header) as AppCompatImageView?
                            activity.iv_preview_bg = activity.recommendAdapter?.findHeaderViewById(R.id.iv_preview_bg) as AppCompatImageView?
                            activity.lottie_preview_animation = activity.findCachedViewById(R.id.lottie_preview_animation) as LottieAnimationView?
                            activity.mDownloadVideoHelper = DownloadVideoHelper(activity.lifecycleScope, activity.lottie_preview_animation, activity::print)
                            activity.mColorCfgSampler = ColorCfgSampler(activity.lifecycleScope, activity::DemoLayoutParams)
                            activity.mColorCheckerSet = ColorCheckerSet(activity.lifecycleScope, activity::convertPath, activity::onLibLoadFailed)
                            activity.tv_download_video = activity.findCachedViewById(R.id.tv_download_video) as AppCompatTextView?
                            activity.iv_download_video = activity.findCachedViewById(R.id.iv_download_video) as AppCompatImageView?
                            activity.iv_download_video?.setOnClickListener {
                                activity.downloadVideo()
                            }
                            activity.tv_download_video?.setOnClickListener {
                                activity.downloadVideo()
                            }
                            activity.iv_share = activity.findCachedViewById(R.id.iv_share) as AppCompatImageView?
                            activity.iv_share?.isEnabled = activity.gcgsRes != null
                            activity.iv_share?.setOnClickListener { activity.shareImage() }
                            activity.tv_share = activity.findCachedViewById(R.id.tv_share) as AppCompatTextView?
                            activity.tv_share?.isEnabled = activity.gcgsRes != null
                            activity.tv_share?.setOnClickListener { activity.shareImage() }
                            // The close-ad button is looked up in the content root when
                            // bannerLayoutType is 1, and in the header container otherwise.
                            // Tapping it calls loadBanner.
                            activity.banner_ad = activity.findCachedViewById(R.id.banner_ad) as FinishBannerAdView?
                            activity.iv_close_ad = if (activity.bannerLayoutType == 1) {
                                activity.contentRoot?.findViewWithTag("iv_close_ad")
                            } else {
                                activity.cl_container?.findViewWithTag("iv_close_ad")
                            }
                            activity.iv_close_ad?.setOnClickListener { activity.loadBanner() }
                            // Whenever the banner reports that its close button is available, the
                            // close view is shown only if activity.conversion is true.
                            activity.banner_ad?.setOnCloseButtonAvailable {
                                if (activity.conversion) {
                                    activity.iv_close_ad?.visibility = View.VISIBLE
                                } else {
                                    activity.iv_close_ad?.visibility = View.GONE
                                }
                            }
                            // The banner is registered as an observer of the activity lifecycle.
                            activity.banner_ad?.let { ad -> activity.lifecycle.addObserver(ad) }
                            val adController = AdController.instance
                            // Ads being disabled hides the close view right away. This runs after
                            // the banner callback is set, so a later callback can still change it.
                            if (!AdConfig.enabled) {
                                activity.iv_close_ad?.visibility = View.GONE
                            }
                            // Registers the activity's watermark-config observer with the shared
                            // AdController instance.
                            adController.addListener(activity.mWaterMarkConfigObserver)
                            val tagLabelId = ResourceUtils.getIdentifier(activity.resources, "iv_tag_label", "id", activity.packageName)
                            activity.iv_tag_label = activity.recommendAdapter?.findHeaderViewById(tagLabelId) as AppCompatImageView?
                            activity.iv_watermark = if (activity.finishLayoutType != 1) activity.recommendAdapter?.findHeaderViewById(R.id.iv_watermark) as AppCompatImageView? else activity.findViewById<AppCompatImageView>(ResourceUtils.getIdentifier(activity.resources, "iv_watermark", "id", activity.packageName))
                            val eventLogger = EventLoggerProvider.instance
                            // This event is logged whenever the wiring runs, whether or not a
                            // watermark view was found.
                            EventLogger.logEvent("WaterMark_CloseButton_show")
                            activity.iv_watermark?.setOnClickListener { activity.closeWaterMark() }
                            // An existing controller reference is kept. Either way, the controller
                            // starts hidden and its clicks go through ClickUtils with an 800 ms
                            // argument and the task id.
                            if (activity.iv_video_controller == null) {
                                activity.iv_video_controller = activity.findCachedViewById(R.id.iv_video_controller) as AppCompatImageView?
                            }
                            activity.iv_video_controller?.visibility = View.GONE
                            activity.iv_video_controller?.let { controller ->
                                ClickUtils.setOnSingleClickListener(800L, controller) {
                                    activity.onVideoControllerClick(id)
                                }
                            }
                            activity.daily_quest = activity.findCachedViewById(R.id.daily_quest) as ConstraintLayout?
                            activity.badge_quest_guide = activity.findViewById(R.id.badge_quest_guide)
                            // The diamond-add container starts hidden. Only its click handler is
                            // set here.
                            val diamondAddContainer = activity.recommendAdapter?.findHeaderViewById(R.id.cl_diamond_add_container) as ConstraintLayout?
                            if (diamondAddContainer != null) {
                                diamondAddContainer.visibility = View.GONE
                                diamondAddContainer.setOnClickListener {
                                    activity.onDiamondAddClick()
                                }
                            }
                            activity.tv_diamond_count = activity.recommendAdapter?.findHeaderViewById(R.id.tv_diamond_count) as AppCompatTextView?
                            activity.anim_diamond_count = activity.recommendAdapter?.findHeaderViewById(R.id.anim_diamond_count) as AppCompatTextView?
                            activity.light = activity.recommendAdapter?.findHeaderViewById(R.id.light) as ImageView?
                            activity.hint_animation = activity.recommendAdapter?.findHeaderViewById(R.id.hint_animation) as RelativeLayout?
                            activity.tv_hint_count = activity.recommendAdapter?.findHeaderViewById(R.id.tv_hint_count) as AppCompatTextView?
                            val dateTime = SimpleDateFormat("yy_MM_dd", Locale.getDefault()).format(Date())
                            // The daily-quest counters are per day, keyed by a yy_MM_dd string in
                            // the default locale. On the first finish page of a new day, the shown
                            // set is emptied and the count and level are set to 0.
                            if (dateTime != PrefsUtil.getString("prefKeepPaintingTodayDate")) {
                                PrefsUtil.putString("prefKeepPaintingTodayDate", dateTime)
                                PrefsUtil.putStringSet("prefKeepPaintingShownSet", HashSet())
                                PrefsUtil.putInt(0, "prefDailyQuestCount")
                                PrefsUtil.putInt(0, "prefDailyQuestLevel")
                            }
                            // Each wiring run adds one to today's count. Example: the first finish
                            // of the day stores 1 and shows 1 out of 3, the fourth shows 4 out of
                            // 5, the sixth shows 6 out of 10, and from the eleventh on the quest
                            // view is hidden.
                            val count = PrefsUtil.getPrefs().getInt("prefDailyQuestCount", 0) + 1
                            PrefsUtil.putInt(count, "prefDailyQuestCount")
                            if (count > 10) {
                                activity.daily_quest?.visibility = View.GONE
                            } else {
                                EventLogger.logEvent("DailyTask_Notification_onCreate")
                                // Lite mode only flags the badge-quest log and skips resetting the
                                // dialog layout.
                                if (AppSettings.isLiteMode) {
                                    activity.log2FinishBadgeQuest = true
                                } else {
                                    activity.resetDailyQuestDialogLayout()
                                }
                                val level = when {
                                    count > 5 -> 10
                                    count > 3 -> 5
                                    else -> 3
                                }
                                // The progress text, description and bar all use the same count
                                // and level, so the bar's max matches the target shown in the
                                // text.
                                val descTv = activity.daily_quest?.findViewById<TextView>(R.id.desc)
                                val countTv = activity.daily_quest?.findViewById<TextView>(R.id.tv_progress)
                                val progressBar = activity.daily_quest?.findViewById<ProgressBar>(R.id.daily_progress)
                                descTv?.text = activity.getString(R.string.daily_quest_des, level)
                                countTv?.text = activity.getString(R.string.m_over_n, count, level)
                                progressBar?.max = level
                                progressBar?.progress = count
                            }
                            val hasSharedElement = activity.intent.getBooleanExtra("extra_transition", false)
                            // The enter transition is postponed only for finishLayoutType 0 when
                            // the caller asked for a shared-element transition. The listener is
                            // added to the window's shared-element enter transition.
                            if (activity.finishLayoutType == 0 && hasSharedElement) {
                                activity.supportPostponeEnterTransition()
                                activity.window.sharedElementEnterTransition.addListener(SharedElementTransitionListener(activity))
                            }
                            activity.iv_preview_animation = activity.findCachedViewById(R.id.iv_preview_animation) as AppCompatImageView?
                            val previewMaskId = ResourceUtils.getIdentifier(activity.resources, "iv_preview_mask", "id", activity.packageName)
                            activity.iv_preview_mask = activity.recommendAdapter?.findHeaderViewById(previewMaskId) as AppCompatImageView?
                            if (!AppSettings.isLiteMode) {
                                activity.loadPreview()
                            }
                            // ViewModelProvider hands back the activity-scoped instance if one
                            // already exists. cardName (possibly "Null") is passed to the factory.
                            activity.model = ViewModelProvider(activity, TaskViewModelFactory(activity.application, cardName)).get(TaskViewModel::class.java)
                            CoroutineUtils.launch { activity.preloadTask(cardName) }
                            val desId = activity.intent.getStringExtra("extra_id")
                            // Without a non-empty task id, task and download observers are not set
                            // up, and onTaskIdMissing is called instead.
                            if (desId != null && !TextUtils.isEmpty(desId)) {
                                // The same progress view model is shared by the task observer and
                                // the download-state observer.
                                val returnedProgressViewModelFactory = ProgressViewModelFactory()
                                val returnedProgressViewModel = ViewModelProvider(activity, returnedProgressViewModelFactory).get(ProgressViewModel::class.java)
                                activity.model.taskLiveData.observe(activity, SyncObserver(activity, desId, returnedProgressViewModel))
                                activity.download_progress = activity.recommendAdapter?.findHeaderViewById(R.id.download_progress) as ProgressBar?
                                val downloadState = activity.model.downloadState
                                downloadState.observe(activity, DownloadStateObserver(downloadState, activity, desId, returnedProgressViewModel, 1))
                            } else {
                                activity.onTaskIdMissing()
                            }
                            // Each of the two banner ads is loaded on its own, when its
                            // shouldLoad(false) check passes.
                            if (AdConfig.enabled) {
                                if (activity.mFirstOpenBannerAd.shouldLoad(false)) {
                                    activity.mFirstOpenBannerAd.load(activity, null)
                                }
                                if (activity.mCloseCountBannerAd.shouldLoad(false)) {
                                    activity.mCloseCountBannerAd.load(activity, null)
                                }
                            }
                            if (AdConfig.enabled) {
                                val finishInterstitialAd = activity.mFinishInterstitialCountAd
                                // When this interstitial is due, hasFinishInterstitialAd is set
                                // and the should-show event is logged. The ad is shown at once
                                // only if it is already loaded and the activity is not
                                // pausedWithoutConfigData. Otherwise the flag stays set, and in
                                // the paused case needShowFinishInterstitialAd records the pending
                                // show.
                                if (finishInterstitialAd.shouldLoad(true)) {
                                    // Fails fast when the model has not been initialized yet
                                    activity.model
                                    activity.hasFinishInterstitialAd = true
                                    eventLogger.logAdEvent(AdEventCode.AD_EVENT_CODE_SHOULD_SHOW_AD, false)
                                    if (finishInterstitialAd.isLoaded()) {
                                        if (!activity.pausedWithoutConfigData) {
                                            activity.interstitialAdHasBeenUsed = true
                                            finishInterstitialAd.show(activity, OnAdShowListener(activity))
                                            // The pending flag is cleared only after show has been
                                            // called.
                                            activity.hasFinishInterstitialAd = false
                                            eventLogger.logAdShow("finish")
                                        } else {
                                            activity.needShowFinishInterstitialAd = true
                                        }
                                    }
                                }
                            }
                            // Tip-payment, invitation, ad-ticket and reward view models are all
                            // scoped to the activity and observed with it as the lifecycle owner,
                            // so updates stop when it is destroyed.
                            activity.mBillingViewModel.mTipPaymentCache.observe(activity) { activity.onTipPaymentChanged(it) }
                            val invitationFactory = InvitationViewModelFactory(activity.application)
                            val invitationViewModel = ViewModelProvider(activity, invitationFactory).get(InvitationViewModel::class.java)
                            activity.invitationViewModel = invitationViewModel
                            invitationViewModel.invitationLiveData.observe(activity) { activity.dealInvitation(it) }
                            activity.adTicketViewModel = ViewModelProvider(activity, AdTicketViewModelFactory(activity.application)).get(AdTicketViewModel::class.java)
                            val rewardViewModel = ViewModelProvider(activity, TaskRewardViewModelFactory(activity.application, cardName)).get(TaskRewardViewModel::class.java)
                            activity.rewardViewModel = rewardViewModel
                            rewardViewModel.rewardState.observe(activity, TaskStateObserver(activity, activity, cardName, from))
                            // initData runs only after the view models above have been assigned to
                            // the activity.
                            activity.initData()
                            val rewardSingle = jm0(MultiTaskCallable(21, activity, cardName), 0).G(zh0.c)
                            val mainScheduler = Q4.a()
                            val rewardObserver = MultiCallbackHandler(12, activity, cardName)
                            // Subscription failures are rethrown: a NullPointerException
                            // unchanged, and any other Throwable wrapped by
                            // CommonUtils.subscribeFailure with the message "subscribeActual
                            // failed".
                            try {
                                rewardSingle.E(mm0(rewardObserver, mainScheduler))
                            } catch (e: NullPointerException) {
                                throw e
                            } catch (e: Throwable) {
                                throw CommonUtils.subscribeFailure(e, "subscribeActual failed", e)
                            }
                            TokenEventTracker.record(TokenEvent.TokenTaskFinishPageShow)
                            val from2 = from

                            // The six sources listed here get the "_TaskFinishedActivity" infix,
                            // and every other source gets "_TaskFinish".
                            val suffix2 = when (true) {
                                from2 == "module_detail" -> "_TaskFinishedActivity"
                                from2 == "voting" -> "_TaskFinishedActivity"
                                from2 == "gallery" -> "_TaskFinishedActivity"
                                from2 == "spd" -> "_TaskFinishedActivity"
                                from2 == "ugc" -> "_TaskFinishedActivity"
                                from2 == "daily" -> "_TaskFinishedActivity"
                                else -> "_TaskFinish"
                            }
                            // Maps the source to an event prefix. Sources not listed give null,
                            // and then no creation event is logged.
                            val suffix = when (from2) {
                                "easter" -> "EasterEvent"
                                "princess_event" -> "PrincessEvent"
                                "card_event" -> "CardEvent"
                                "constellations" -> "GachaEvent"
                                "badge_event" -> "BadgeEvent"
                                "badge_quest" -> "CollectionCategory"
                                "theme_detail" -> "Theme"
                                "furious_racing" -> "RacingEvent"
                                "puzzle_event" -> "PuzzleEvent"
                                "module_detail" -> "Collection"
                                "spd" -> "StPatrickEvent"
                                "voting" -> "VoteEvent"
                                "ugc" -> "UGC"
                                "gallery" -> "Gallery"
                                "daily" -> "Daily"
                                else -> null
                            }
                            if (suffix != null) {
                                // Example: from "gallery" gives
                                // "Gallery_TaskFinishedActivity_onCreate", and from "easter" gives
                                // "EasterEvent_TaskFinish_onCreate".
                                val event = "${suffix}${suffix2}_onCreate"
                                val bundle = bundleOf("cardName" to cardName)
                                // Adds an event key when the card belongs to a badge event or to a
                                // server puzzle event. If several events contain the card, the
                                // last match in map order wins.
                                when (from2) {
                                    "theme_detail" -> {
                                        val themeKey = activity.intent.getStringExtra("extra_theme_key")
                                        bundle.putString("themeKey", themeKey ?: "")
                                    }
                                    "badge_event" -> BadgeEventInfo.badgeInfoMap.values.forEach { badgeInfo ->
                                        if (badgeInfo.resList.map { res -> res.id }.contains(cardName)) {
                                            bundle.putString("eventKey", badgeInfo.id ?: "")
                                        }
                                    }
                                    "puzzle_event" -> PuzzleEventInfo.puzzleInfoMap.values.filter { it.isFromServer }.forEach { puzzleEventInfo ->
                                        if (puzzleEventInfo.resList.map { res -> res.id }.contains(cardName)) {
                                            bundle.putString("eventKey", puzzleEventInfo.id ?: "")
                                        }
                                    }
                                    "card_event" -> CardEventInfo.cardInfoMap.values.forEach { cardEventInfo ->
                                        if (cardEventInfo.resList.map { res -> res.id }.contains(cardName)) {
                                            // For card events, each matching event logs its own
                                            // "CardEvent_PaintingTask_onCreate" event, and the
                                            // main bundle keeps only cardName.
                                            val cardBundle = Bundle()
                                            cardBundle.putString("eventKey", cardEventInfo.id ?: "")
                                            EventLogger.logBundleEvent(cardBundle, "CardEvent_PaintingTask_onCreate")
                                        }
                                    }
                                }
                                EventLogger.logBundleEvent(bundle, event)
                            }
                            // These two sources have no prefix above, so each logs its own
                            // single-parameter event instead.
                            when (from2) {
                                "luckyFlop" -> CommonUtils.logSingleParamEvent("cardName", cardName, "Flop_TaskFinish_onCreate")
                                "exhibition" -> CommonUtils.logSingleParamEvent("cardName", cardName, "Exhibition_TaskFinish_onCreate")
                            }
                            // Outside finishLayoutType 1, the header image's top margin is raised
                            // to at least the status bar height, and larger margins are kept.
                            // Example: a 20 px margin with a 24 px status bar becomes 24, while a
                            // 30 px margin stays 30.
                            if (activity.finishLayoutType != 1) {
                                val statusBarHeight = DensityUtil.getStatusBarHeight(activity)
                                val headerImage = activity.iv_header
                                if (headerImage != null) {
                                    val mLayoutParams = headerImage.layoutParams as ViewGroup.MarginLayoutParams
                                    if (mLayoutParams.topMargin < statusBarHeight) {
                                        mLayoutParams.topMargin = statusBarHeight
                                    }
                                    headerImage.layoutParams = mLayoutParams
                                }
                            }
                            (p.payload as FinishRecommendAdapter).isFullSize = activity.isFullSize
                            // The back view is found by resource name in the adapter header. It
                            // gets the status-bar margin and closes the activity when tapped.
                            activity.recommendAdapter?.let { adapter ->
                                adapter.findHeaderViewById(ResourceUtils.getIdentifier(activity.resources, "iv_finish_back", "id", activity.packageName))?.let { view ->
                                    activity.setStateBarMargin(view)
                                    view.setOnClickListener { activity.finish() }
                                }
                            }
                            // This is logged last, after all wiring steps above have run without
                            // throwing.
                            EventLogger.logEvent("FinishedRecommend_Guide_onCreate")
                        }
                    }
                }
                // The holder also receives the presenter, which may be null.
                HeaderViewHolder(mHeaderView, presenter)
            }
            // The list-header and footer rows are inflated fresh on every creation, unlike the
            // cached page header.
            9 -> {
                val mListHeaderView = LayoutInflater.from(activity).inflate(R.layout.layout_finish_recommend_list_header, parent, false)
                ListHeaderViewHolder(mListHeaderView)
            }
            10 -> {
                val mListFooterView = LayoutInflater.from(activity).inflate(R.layout.layout_finish_recommend_list_footer, parent, false)
                ListFooterViewHolder(mListFooterView)
            }
            // The banner-ad row is inflated from its own layout. Its binding adds nothing beyond
            // the base adapter's.
            28 -> {
                val bannerAdView = LayoutInflater.from(activity).inflate(R.layout.layout_finish_banner_ad, parent, false)
                BannerAdViewHolder(bannerAdView)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * Every observer registered with this adapter is wrapped in an AdapterObserverWrapper before
     * the base registration sees it.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(AdapterObserverWrapper(observer))
    }

    /**
     * Gets the wallpaper header height in pixels by subtracting from the second value of
     * DensityUtil.getScreenSize the margin above the list, less the list-header margin and the
     * pager height. The dimensions used depend on which recommend list is active. Example: 2000 -
     * (300 - 100 - 50) = 1850.
     */
    fun calcHeaderHeight(context: Context): Int {
        val usableSize = DensityUtil.getScreenSize(context).second
        val pagerHeight = context.resources.getDimension(R.dimen.wallpaper_recommend_title_height)
        val marginTop: Float
        val listHeaderMarginTop: Float
        if (AppSettings.useNewRecommendList) {
            marginTop = context.resources.getDimension(R.dimen.wallpaper_finish_recommend_list_margin_top)
            listHeaderMarginTop = context.resources.getDimension(R.dimen.wallpaper_recommend_list_visible_height)
        } else {
            marginTop = context.resources.getDimension(R.dimen.wallpaper_finish_old_recommend_list_margin_top)
            listHeaderMarginTop = context.resources.getDimension(R.dimen.finish_wallpaper_recommend_list_header_margin_top)
        }
        // A negative difference inside the parentheses makes the header taller than the usable
        // size. roundToInt rounds half up.
        return (usableSize - (marginTop - listHeaderMarginTop - pagerHeight)).roundToInt()
    }

    /**
     * Returns null until the header has been inflated, and also when the header has no view with
     * that id.
     */
    fun findHeaderViewById(id: Int): View? {
        return headerView?.findViewById(id)
    }

}
