/*
 * Runs the scratch-card event screen: a scratch area, a three-column grid of earned rewards, and
 * overlays for rules, reward popups and a merch email form. Reward state lives in ScratchcardInfo,
 * and each scratch or redemption writes there first and then calls refreshRewards, which reloads
 * the adapter and re-derives button states and the congratulation entry. Hint, ad-ticket,
 * card-event and thanks redemptions wait for an interstitial through runAfterAd, picture rewards
 * wait for a rewarded ad, and discounts go through BillingViewModel purchases. The ad loaders
 * follow the activity's resume, pause and destroy.
 */
package com.norsalix.art.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.free.drawing.coloring.book.paint.by.number.R
import com.ixvonix.lib.AdLoaders
import com.ixvonix.lib.AdStatus
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.FeatureFlags
import com.ixvonix.lib.ToastUtils
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.EventLogger
import com.ixvonix.lib.HintRewardViewModel
import com.ixvonix.lib.HintRewardViewModelFactory
import com.ixvonix.lib.TaskListPage
import com.ixvonix.lib.TaskListViewModel
import com.ixvonix.lib.TaskListViewModelFactory
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.ScratchcardInfo
import com.norsalix.art.model.ScratchcardReward
import com.ixvonix.lib.ServiceLocator
import com.norsalix.art.view.ScratchcardScratchAreaView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScratchcardEventActivity : BaseActivity() {

    lateinit var scrollView: NestedScrollView
    lateinit var vClose: View
    lateinit var loadingView: View
    lateinit var vRuleEntrance: View

    lateinit var vTestReward: View
    lateinit var scratchAreaView: ScratchcardScratchAreaView
    lateinit var vReward: View
    lateinit var ivReward: AppCompatImageView

    lateinit var tvYourCards: AppCompatTextView
    lateinit var vNext: View
    lateinit var vGetMore: View
    lateinit var vCongratulationDescription: View

    lateinit var vCongratulation: View
    lateinit var vCongratulationClose: View
    lateinit var etCongratulationInput: AppCompatEditText
    lateinit var tvCongratulationButton: AppCompatTextView

    lateinit var adapter: ScratchcardRewardAdapter
    lateinit var rvCardList: RecyclerView
    lateinit var ivScrollToTop: AppCompatImageView

    lateinit var vRule: View
    lateinit var vRuleClose: View

    // Ads
    var interstitialAd = AdLoaders.interstitialLoader
    /**
     * The interstitial backs runAfterAd and this rewarded loader backs picture redemption; both
     * have isResumed toggled in onResume and onPause and are destroyed in onDestroy.
     */
    var rewardedAd = AdLoaders.rewardedLoader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scratchcard_event)
        scrollView = findViewById(R.id.scroll_view)
        vClose = findViewById(R.id.v_close)
        vTestReward = findViewById(R.id.v_test_reward)
        vRuleEntrance = findViewById(R.id.iv_rules)
        vRule = findViewById(R.id.cl_rules)
        vRuleClose = findViewById(R.id.tv_rule_ok_button)
        scratchAreaView = findViewById(R.id.scratchcard_area_view)
        vGetMore = findViewById(R.id.v_get_more)
        vNext = findViewById(R.id.v_next)
        tvYourCards = findViewById(R.id.tv_your_cards)
        vReward = findViewById(R.id.cl_reward)
        ivReward = findViewById(R.id.iv_reward)
        vCongratulationDescription = findViewById(R.id.iv_scratchcard_congratulation_description)
        vCongratulation = findViewById(R.id.cl_congratulation)
        vCongratulationClose = findViewById(R.id.iv_congratulation_close)
        etCongratulationInput = findViewById(R.id.et_congratulation_email)
        tvCongratulationButton = findViewById(R.id.tv_congratulation_submit_button)
        rvCardList = findViewById(R.id.rv_card_list)
        ivScrollToTop = findViewById(R.id.iv_scroll_to_top)
        loadingView = findViewById(R.id.loading)

        // The scroll-to-top button appears only once the page has scrolled down, that is when
        // scrollY is above zero.
        scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            ivScrollToTop.visibility = if (scrollY > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        })

        vClose.setOnClickListener { finish() }

        vRuleEntrance.setOnClickListener {
            showRules(true)
        }

        vRuleClose.setOnClickListener {
            vRule.visibility = View.GONE
        }

        vCongratulationDescription.setOnClickListener {
            showCongratulation()
        }

        vCongratulationClose.setOnClickListener {
            vCongratulation.visibility = View.GONE
        }

        // Empty or blank input is ignored with no feedback; any other text is sent as typed, with
        // no format check here.
        tvCongratulationButton.setOnClickListener {
            val input = etCongratulationInput.text?.toString()
            if (!input.isNullOrBlank()) {
                submitEmail(input)
            }
        }

        vGetMore.setOnClickListener {
            openTaskList()
        }
        // The get-more button follows ScratchcardInfo.isEnable as read at creation and is not
        // re-evaluated in refreshRewards.
        vGetMore.isEnabled = ScratchcardInfo.isEnable
        vNext.setOnClickListener {
            finish()
        }

        ivScrollToTop.setOnClickListener {
            scrollView.smoothScrollTo(0, 0)
        }

        // Each kind of tapped reward is routed to its own redeem method. These callbacks reach
        // adapter through refreshRewards, and adapter is only assigned further down in onCreate.
        scratchAreaView.listener = object : ScratchcardScratchAreaView.ScratchcardListener {
            override fun onPicRedeem(reward: ScratchcardReward) {
                // Redeeming, showing the reward and opening the painting are bundled into one
                // lambda so they run after the rewarded ad's callback, or at once when ads are
                // off.
                val openPainting: () -> Unit = {
                    ScratchcardInfo.redeem(reward.index)
                    scratchAreaView.showReward(reward)
                    refreshRewards(reward)

                    reward.taskBrief?.let { task ->
                        PaintingApplication.setPaintingInfo(
                            task.gifPreview ?: "",
                            task.getPreview(false, false),
                            task.designerName ?: "",
                            task.taskType == 1
                        )
                        if (FeatureFlags.isPaintingDisabled()) {
                            throw RuntimeException("Should not be here")
                        }
                        safedkStartActivity(
                            this@ScratchcardEventActivity,
                            PaintingTaskActivity.createIntent(
                                this@ScratchcardEventActivity,
                                task.id,
                                "scratch_card_event"
                            )
                        )
                    }
                }
                // Unlike the other redemptions, this one uses the rewarded loader directly instead
                // of runAfterAd, with the same loading-view pattern.
                if (!AdStatus.isAdEnabled) {
                    openPainting()
                } else {
                    loadingView.visibility = View.VISIBLE
                    rewardedAd.show(this@ScratchcardEventActivity) {
                        hideLoading()
                        openPainting()
                    }
                }
                // Logged as soon as the tap is handled, not after the ad callback, so it records
                // the attempt rather than a completed redemption.
                EventLogger.logEvent(Bundle().apply {
                    putString("type", ScratchcardReward.getTypeForEventReport(reward.rewardType))
                }, "HalloweenScratch_GetButton_onClick")
            }

            override fun onHintRedeem(reward: ScratchcardReward) {
                // The redemption, the popup and the hint grant all run together after the
                // interstitial.
                runAfterAd {
                    ScratchcardInfo.redeem(reward.index)
                    showRewardPopup(reward)
                    scratchAreaView.showReward(reward)
                    refreshRewards(reward)

                    val viewModel = ViewModelProvider(
                        this@ScratchcardEventActivity,
                        HintRewardViewModelFactory(application)
                    ).get(HintRewardViewModel::class.java)
                    // Reward type 0 grants one hint and type 1 grants two; any other type reaching
                    // here adds zero.
                    viewModel.addHints(
                        when (reward.rewardType) {
                            0 -> 1
                            1 -> 2
                            else -> 0
                        }
                    )
                }
                EventLogger.logEvent(Bundle().apply {
                    putString("type", ScratchcardReward.getTypeForEventReport(reward.rewardType))
                }, "HalloweenScratch_GetButton_onClick")
            }

            override fun onCardEventRedeem(reward: ScratchcardReward) {
                runAfterAd {
                    ScratchcardInfo.redeem(reward.index)
                    scratchAreaView.showReward(reward)
                    refreshRewards(reward)

                    // Uses the event recorded for this card at scratch time in onScratch. If none
                    // was recorded or the key no longer resolves, it falls back to the current
                    // collecting event. If that is null too, no items are added and the task list
                    // opens with a null event id.
                    val eventKey = ScratchcardInfo.scratchcardSaveInfo.cardEventKeyMapping[reward.index]
                    val event = if (eventKey == null) {
                        CardEventInfo.lastCollectingEvent
                    } else {
                        CardEventInfo.getEvent(eventKey) ?: CardEventInfo.lastCollectingEvent
                    }
                    event?.addItem(100)

                    safedkStartActivity(
                        this@ScratchcardEventActivity,
                        PaintingTaskListActivity.createIntent(
                            this@ScratchcardEventActivity,
                            "scratch_card_event",
                            event?.id
                        )
                    )
                    // The event screen closes after launching the task list for that event.
                    finish()
                }
                EventLogger.logEvent(Bundle().apply {
                    putString("type", ScratchcardReward.getTypeForEventReport(reward.rewardType))
                }, "HalloweenScratch_GetButton_onClick")
            }

            override fun onScratch(reward: ScratchcardReward) {
                // The revealed card is drawn by ScratchcardInfo.scratch, not taken from the
                // argument, and a null result means the tap does nothing. The argument's index is
                // still the one mapped to the current event.
                val scratchedReward = ScratchcardInfo.scratch()
                if (scratchedReward != null) {
                    CardEventInfo.lastCollectingEvent?.let { event ->
                        ScratchcardInfo.recordCardEventKeyMapping(reward.index, event.id)
                    }
                    scratchAreaView.showReward(scratchedReward)
                    refreshRewards(scratchedReward)
                    EventLogger.logEvent("HalloweenScratch_ScratchButton_onClick")
                    EventLogger.logEvent(Bundle().apply {
                        putString("type", ScratchcardReward.getTypeForEventReport(scratchedReward.rewardType))
                    }, "HalloweenScratch_ScratchReward_show")
                }
            }

            override fun onThanksRedeem(reward: ScratchcardReward) {
                // Thanks rewards only redeem, update the views and close the screen.
                runAfterAd {
                    ScratchcardInfo.redeem(reward.index)
                    scratchAreaView.showReward(reward)
                    refreshRewards(reward)
                    finish()
                }
                EventLogger.logEvent(Bundle().apply {
                    putString("type", ScratchcardReward.getTypeForEventReport(reward.rewardType))
                }, "HalloweenScratch_GetButton_onClick")
            }

            override fun onDiscountRedeem(reward: ScratchcardReward) {
                val viewModel =
                    ViewModelProvider(this@ScratchcardEventActivity).get(BillingViewModel::class.java)
                // Users who are already subscribed only get a toast; nothing is redeemed and no
                // purchase starts.
                val isSubscribed = viewModel.isSubscribed()
                if (isSubscribed) {
                    ToastUtils.makeText(
                        this@ScratchcardEventActivity, R.string.toast_message_already_subscribe,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Redemption happens only when the purchase result emits true, so a cancelled
                    // or failed purchase leaves the reward unredeemed.
                    viewModel.purchaseResult.observe(this@ScratchcardEventActivity) { purchased ->
                        if (purchased) {
                            ScratchcardInfo.redeem(reward.index)
                            scratchAreaView.showReward(reward)
                            refreshRewards(reward)
                        }
                    }
                    // Reward types 8, 9 and 10 map to yearly, monthly and weekly discounted
                    // subscription products. Any other type yields null and no purchase is
                    // launched.
                    val productId = when (reward.rewardType) {
                        8 -> "8.99usd_year_discount"
                        9 -> "3.99usd_month_discount"
                        10 -> "1.99usd_week_discount"
                        else -> null
                    }
                    if (productId != null) {
                        viewModel.purchase(
                            this@ScratchcardEventActivity,
                            productId,
                            "subs"
                        )
                    }
                }
                EventLogger.logEvent(Bundle().apply {
                    putString("type", ScratchcardReward.getTypeForEventReport(reward.rewardType))
                }, "HalloweenScratch_GetButton_onClick")
            }

            override fun onOpenTaskList() {
                openTaskList()
                EventLogger.logEvent(Bundle().apply {
                    // The task-list entry has no reward object, so type 3 is passed explicitly for
                    // the report.
                    putString("type", ScratchcardReward.getTypeForEventReport(3))
                }, "HalloweenScratch_GetButton_onClick")
            }

            override fun onAdTicketRedeem(reward: ScratchcardReward) {
                runAfterAd {
                    ScratchcardInfo.redeem(reward.index)
                    showRewardPopup(reward)
                    scratchAreaView.showReward(reward)
                    refreshRewards(reward)

                    val viewModel = ViewModelProvider(
                        this@ScratchcardEventActivity,
                        AdTicketViewModelFactory(application)
                    ).get(AdTicketViewModel::class.java)
                    // Only reward type 2 grants a ticket; any other type adds zero.
                    viewModel.addTickets(
                        if (reward.rewardType == 2) {
                            1
                        } else {
                            0
                        }
                    )
                }
                EventLogger.logEvent(Bundle().apply {
                    putString("type", ScratchcardReward.getTypeForEventReport(reward.rewardType))
                }, "HalloweenScratch_GetButton_onClick")
            }
        }

        adapter = ScratchcardRewardAdapter(this)
        rvCardList.adapter = adapter
        adapter.listener = object : ScratchcardRewardAdapter.OnRewardClickListener {
            override fun onRewardClick(reward: ScratchcardReward) {
                // Taps are ignored while the scratch area is revealing, so the shown reward cannot
                // be swapped mid-reveal.
                if (scratchAreaView.isRevealing) {
                    return
                }
                scratchAreaView.showReward(reward)
            }

            override fun onRewardLongClick(reward: ScratchcardReward) {
                if (scratchAreaView.isRevealing) {
                    return
                }
                scratchAreaView.showReward(reward)
            }
        }
        rvCardList.layoutManager = GridLayoutManager(this, 3).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        // The rules are shown automatically once, on the first visit. The flag is recorded first,
        // so this display is logged as the guide source and later visits skip it.
        if (!ScratchcardInfo.scratchcardSaveInfo.shownRule) {
            ScratchcardInfo.recordShownRule()
            showRules(false)
        }

        // Whenever the task list loads successfully, its snapshot replaces ScratchcardInfo's task
        // data and the grid is refreshed with the selection kept.
        ViewModelProvider(this, TaskListViewModelFactory(application, "MGrfhk5e8e"))
            .get(TaskListViewModel::class.java)
            .getTaskList()
            .observe(this@ScratchcardEventActivity) { item ->
                if (item.isSuccess()) {
                    item.data?.let { list ->
                        ScratchcardInfo.updateTaskList(list.snapshot())
                        refreshRewards(null)
                    }
                }
            }

        EventLogger.logEvent("HalloweenScratchevent_show")
    }

    override fun onDestroy() {
        super.onDestroy()
        interstitialAd.destroy()
        rewardedAd.destroy()
    }

    override fun onPause() {
        super.onPause()
        interstitialAd.isResumed = false
        rewardedAd.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        // Passing null keeps the previous selection, which is then re-shown in the scratch area on
        // return to this screen. getOrNull covers an empty list or a selection of -1.
        refreshRewards(null)
        val selectedReward = adapter.rewardList.getOrNull(adapter.selectedPosition)
        selectedReward?.let { scratchAreaView.showReward(it) }
        interstitialAd.isResumed = true
        rewardedAd.isResumed = true
    }

    fun openTaskList() {
        // CLEAR_TOP clears any activities above an existing task-list instance in the task. The
        // list opens on the HALLOWEEN page with no subpage, and this screen then finishes.
        Intent(this, PaintingTaskListActivity::class.java).apply {
            putExtra("key_move_to_page", TaskListPage.HALLOWEEN.ordinal)
            putExtra("key_from", "scratch_card_event")
            putExtra("key_move_to_subpage_key", null as String?)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }.also {
            safedkStartActivity(this, it)
        }
        finish()
    }

    // Shows the loading view while an ad is displayed before running the action
    private fun runAfterAd(action: () -> Unit) {
        // The loading view stays up until the interstitial's completion callback hides it. When
        // ads are disabled, the action runs straight away on the calling thread.
        if (AdStatus.isAdEnabled) {
            loadingView.visibility = View.VISIBLE
            interstitialAd.show(this) {
                hideLoading()
                action.invoke()
            }
        } else {
            action.invoke()
        }
    }

    fun refreshRewards(selectedReward: ScratchcardReward?) {
        val rewards = ScratchcardInfo.rewardList
        adapter.rewardList = rewards
        // indexOf returns -1 when the reward is missing from the fresh list, so a stale reward
        // clears the selection; only a null argument keeps the old position.
        adapter.selectedPosition = selectedReward?.let { rewards.indexOf(selectedReward) }
                ?: adapter.selectedPosition
        adapter.notifyDataSetChanged()
        // Once isRewarded100 is true, every refresh shows and logs the merch entry, but the dialog
        // itself pops up automatically only the first time.
        if (ScratchcardInfo.isRewarded100()) {
            vCongratulationDescription.visibility = View.VISIBLE
            vCongratulationDescription.setOnClickListener {
                showCongratulation()
            }
            EventLogger.logEvent("HalloweenScratch_MerchEnter_show")
            if (!ScratchcardInfo.scratchcardSaveInfo.shownCongratulation) {
                ScratchcardInfo.recordShownCongratulation()
                showCongratulation()
            }
        }
        // Next is enabled only while scratchedCount is below rewardedCount: 3 scratched of 5
        // rewarded enables it, and 5 of 5 disables it.
        vNext.isEnabled = ScratchcardInfo.scratchcardSaveInfo.let { saveInfo ->
            saveInfo.scratchedCount < saveInfo.rewardedCount
        }

        // The count is the size of the whole reward list, rendered through HTML so the string
        // resource can carry markup.
        tvYourCards.text = HtmlCompat.fromHtml(
                getString(R.string.scratchcard_event_your_cards, rewards.size), HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showRewardPopup(scratchcardReward: ScratchcardReward) {
        vReward.visibility = View.VISIBLE
        // Consuming every touch keeps the popup modal, so taps do not reach the views beneath it.
        vReward.setOnTouchListener { _, _ -> true }
        // Types 0, 1 and 2 have images. Any other type hides the popup at once and passes resource
        // 0 to the image view.
        val rewardImageRes = when (scratchcardReward.rewardType) {
            0 -> R.drawable.img_scratch_cards_reward_hint_1
            1 -> R.drawable.img_scratch_cards_reward_hint_2
            2 -> R.drawable.img_scratch_cards_reward_ad_ticket
            else -> {
                vReward.visibility = View.GONE
                0
            }
        }
        ivReward.setImageResource(rewardImageRes)
        // The popup dismisses itself after two seconds. The job is tied to lifecycleScope, so it
        // is cancelled on destroy, and the hide is skipped while finishing.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(2000L)
            if (!isFinishing) {
                vReward.visibility = View.GONE
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showRules(byButton: Boolean) {
        vRule.visibility = View.VISIBLE
        vRule.setOnTouchListener { _, _ -> true }
        EventLogger.logEvent(Bundle().apply {
            // byButton separates a tap on the rules icon from the automatic first-visit display.
            putString("from", if (byButton) "button" else "guide")
        }, "HalloweenScratch_Rule_show")
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showCongratulation() {
        vCongratulation.visibility = View.VISIBLE
        vCongratulation.setOnTouchListener { _, _ -> true }

        // A previously saved email is shown read-only with the button locked, so a recorded
        // submission cannot be resent from this dialog.
        val email = ScratchcardInfo.scratchcardSaveInfo.submittedEmail
        if (!email.isBlank()) {
            etCongratulationInput.setText(email)
            etCongratulationInput.isEnabled = false
            tvCongratulationButton.isEnabled = false
            tvCongratulationButton.text = getString(R.string.thank_you)
        }

        EventLogger.logEvent("HalloweenScratch_MerchDialog_show")
    }

    fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    // Net
    private fun submitEmail(email: String) {
        // The call is enqueued asynchronously for the event id in ScratchcardInfo.eventItem.
        // EmailSubmitCallback holds this activity so it can lock the button on success.
        lifecycleScope.launch {
            ServiceLocator.getService().eventEmail(ScratchcardInfo.eventItem.id, email)
                .enqueue(EmailSubmitCallback(email, this@ScratchcardEventActivity))
        }
    }

    private fun safedkStartActivity(context: Context, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        // A null intent is ignored. Otherwise the intent goes through
        // BrandSafetyUtils.detectAdClick before it is started.
        if (intent == null) {
            return
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts")
        context.startActivity(intent)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every touch is passed to DetectTouchUtils before normal dispatch.
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }
}
