/*
 * Builds an events tab with a header above a RecyclerView: a paged strip of up to three latest
 * events, a horizontal album list and a title over the theme list. onViewCreated binds the views,
 * registers onEventListData for the view model's data and starts the load, then sets up the pager,
 * the floating purchase button and the header. Each data delivery fills the three adapters,
 * switches to the normal state, may open a sub page named by the arguments and starts the pager's
 * auto scroll. The lazily computed isLocked is read by the adapters, the lock overlay, auto
 * scroll, deep links and the floating button, and is fixed once first read. Lifecycle callbacks
 * stop auto scroll, report time on the page and drive eventAdSpace.
 */
package com.norsalix.art.ui.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.ixvonix.lib.EventLogger
import com.ixvonix.lib.BaseFragment
import com.ixvonix.lib.HorizontalSpaceItemDecoration
import com.free.drawing.coloring.book.paint.by.number.R
import com.ixvonix.lib.HeaderMultiLayerEventLayoutBinding
import com.ixvonix.lib.LatestEventAdapter
import com.ixvonix.lib.DisplayUtils
import com.ixvonix.lib.LaunchSource
import com.ixvonix.lib.EventGuideViewModel
import com.ixvonix.lib.EventLauncher
import com.ixvonix.lib.EventListLoader
import com.ixvonix.lib.MultiLayerEventViewModel
import com.ixvonix.lib.AlbumsAdapter
import com.ixvonix.lib.AdSpace
import com.ixvonix.lib.ThemeEventAdapter
import com.ixvonix.lib.AdSpaces
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import com.ixvonix.lib.ViewClickUtils
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.ToastUtils
import com.norsalix.art.model.EventItem
import com.norsalix.art.repository.model.MultiEventInfo
import com.norsalix.art.view.GradientTextView
import com.norsalix.art.view.ListNoDataView
import com.norsalix.art.view.LoadingView
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Everything runs on the main thread except the auto scroll TimerTask, which posts its work back
 * to Main.
 */
class MultiLayerEventFragment : BaseFragment() {
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A detached fragment returns here before any view field is bound.
        val activity = activity ?: return

        // Views must be bound before getEventListData, because its callback and the show methods
        // touch them, and before floatAnimator is first built, since it captures
        // buyCouponFloatButtonIV.
        rvContent = view.findViewById(R.id.rv_content)
        noDataView = view.findViewById(R.id.no_data_view)
        loadingView = view.findViewById(R.id.loading)
        eventLockView = view.findViewById(R.id.event_lock_view)
        buyCouponFloatButtonIV = view.findViewById(R.id.iv_buy_coupon_float_button)
        // The unlock text lives inside the lock overlay, so it is looked up there rather than in
        // the root view.
        tvUnlockDesc = eventLockView.findViewById(R.id.tv_unlock_desc)

        // 请求数据
        getEventListData()

        // 初始化最新活动页面
        initLatestEventPage()

        // 初始化浮动解锁事件视图
        initFloatingUnlockEventView()

        val adapter = eventAdapter
        val header = headerBinding.root
        // The header is added as the next child of the adapter's headerLayout; a new vertical
        // LinearLayout spanning the width is created first when headerLayout is still null.
        val headerContainer = adapter.headerLayout

        if (headerContainer == null) {
            eventAdapter.headerLayout = LinearLayout(header.context).also { it.orientation = LinearLayout.VERTICAL }
            eventAdapter.headerLayout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val headerLayout = eventAdapter.headerLayout
        // A header kept from an earlier view of this fragment is still in headerLayout: it is taken
        // out, then added again.
        headerLayout.removeView(header)
        val position = headerLayout.childCount
        headerLayout.addView(header, position)
        // Only the first child inserts row 0; later children go into an existing row.
        if (eventAdapter.headerLayout.childCount == 1) {
            eventAdapter.notifyItemInserted(0)
        }
        rvContent.adapter = adapter
        // 锁定时拦截所有触摸事件
        eventLockView.setOnTouchListener { _, _ -> true }
        // This is the same count that makes isLocked true when it is above zero.
        val unlockCount = eventGuideViewModel.getUnlockCount(activity)
        tvUnlockDesc.text = context?.getString(R.string.unlock_event_desc, unlockCount)
        noDataView.setButtonOnClickListener {
            // 重试加载数据
            showLoading()
            // Retry repeats only the load call from getEventListData; the result comes back
            // through the callback registered there.
            viewModel.viewModelScope.launch(block = EventListLoader(viewModel, null))
        }

        // 用户到达 event 子页面
        EventLogger.logWithParam("from", "tab", "TabEventPage_onCreate")
    }

    override fun scrollToTop() {

    }

    /**
     * Wires a button that can be dragged vertically, bobs when idle and starts a purchase when
     * tapped.
     */
    private fun initFloatingUnlockEventView() {
        activity ?: return

        // When locked, the button stays hidden and billingViewModel is never assigned, so no click
        // or touch code reaches it.
        if (isLocked) {
            buyCouponFloatButtonIV.visibility = View.GONE
            return
        }

        billingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]

        // These holders keep values across the separate touch events handled by the listener
        // below.
        val viewStartY = Ref.FloatRef() // 按下时控件的y坐标
        val maxMoveY = Ref.FloatRef() // 移动的最大距离

        // e() true is also the case in which a tap shows the already-purchased toast.
        if (billingViewModel.e()) {
            buyCouponFloatButtonIV.visibility = View.GONE
        } else {
            buyCouponFloatButtonIV.visibility = View.VISIBLE
            floatAnimator.start()
            buyCouponFloatButtonIV.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // startY keeps the finger's offset from the view's top, so the view does
                        // not jump to the finger.
                        startY = event.rawY - v.y
                        viewStartY.element = v.y
                        maxMoveY.element = 0f
                        // The bob animation is stopped so it does not fight the drag.
                        floatAnimator.cancel()
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val offsetY = event.rawY - startY
                        // With a 2000 px screen and a 150 px view, maxY is 1850; offsetY -20 gives
                        // 0 and 1900 gives 1850.
                        val maxY = resources.displayMetrics.heightPixels - v.height
                        val moveY = if (offsetY < 0) {
                            0f
                        } else if (offsetY > maxY) {
                            maxY.toFloat()
                        } else {
                            offsetY
                        }

                        // maxMoveY keeps the largest distance reached from the press position
                        // during this gesture.
                        if (Math.abs(viewStartY.element - moveY) >= maxMoveY.element) {
                            maxMoveY.element = Math.abs(viewStartY.element - moveY)
                        }

                        v.y = moveY
                    }

                    MotionEvent.ACTION_UP -> {
                        // On release, bobbing restarts from wherever translationY now is.
                        floatAnimator.setFloatValues(buyCouponFloatButtonIV.translationY,buyCouponFloatButtonIV.translationY + FLOAT_BUTTON_TRANSLATION_VALUE)
                        floatAnimator.start()
                    }
                }

                // The event is consumed once the drag went past 60 px: a press at 400 that reaches
                // 480 moves 80 and returns true.
                maxMoveY.element > 60
            }

            ViewClickUtils.setThrottledClickListener(500L, buyCouponFloatButtonIV) {
                // 点击开始购买流程
                val fragmentActivity = activity ?: return@setThrottledClickListener
                val billingViewModel = billingViewModel
                if (billingViewModel.e()) {
                    ToastUtils.makeText(fragmentActivity, R.string.toast_message_already_purchase, Toast.LENGTH_SHORT).show()
                } else {
                    EventLogger.logEvent(bundleOf("from" to "float_icon"), "event_pay_entry_click")
                    // The purchase callback hides the button through a Main dispatcher coroutine,
                    // so the view change runs on the UI thread.
                    billingViewModel.f(
                        fragmentActivity,
                        "19.99_unlock_all_event_pics",
                        "inapp",
                        { success ->
                            if (success) {
                                EventLogger.logEvent(bundleOf("from" to "float_icon"), "event_pay_success")
                                lifecycleScope.launch(Dispatchers.Main) {
                                    buyCouponFloatButtonIV.visibility = View.GONE
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Shows neighbouring pages at the sides: each page is moved by -(pageWidth + pageMargin) ×
     * position; if dpToPx gave 324 and 30, a page at position 1 would move 354 px left.
     */
    private fun initLatestEventPage() {
        // Keeping three pages on each side laid out lets the shifted neighbours be drawn.
        val offScreenLimit = 3  // 缓存的个数
        val pageWidth = DisplayUtils.dpToPx(108f)  // 每个item的宽度
        val pageMargin = DisplayUtils.dpToPx(10f) // 每个item间距
        val pageCurrentWidth = pageWidth + pageMargin // 当前item的宽度
        val offSetPx = pageMargin.roundToInt()   // 左右第一张图片距离屏幕的距离
        val edgePageTransformer = ViewPager2.PageTransformer { page, position ->
            page.translationX = -pageCurrentWidth * position
        }
        val decoration = HorizontalSpaceItemDecoration(offSetPx)
        // 活动
        val vpLatestEvent = headerBinding.vpLatestEvent
        // With clipToPadding off, pages moved into the padding are still drawn.
        vpLatestEvent.clipToPadding = false
        vpLatestEvent.offscreenPageLimit = offScreenLimit
        vpLatestEvent.setPageTransformer(edgePageTransformer)
        vpLatestEvent.addItemDecoration(decoration)
    }

    private val eventGuideViewModel by viewModels<EventGuideViewModel>()

    /**
     * Ad state follows the fragment: resumed on resume, paused on pause, destroyed on destroy.
     */
    private var eventAdSpace: AdSpace = AdSpaces.eventUnlockAd.value

    private val viewModel by viewModels<MultiLayerEventViewModel>()

    private lateinit var rvContent: RecyclerView

    private lateinit var noDataView: ListNoDataView

    private lateinit var loadingView: LoadingView

    private lateinit var eventLockView: View

    private lateinit var tvUnlockDesc: TextView

    private lateinit var buyCouponFloatButtonIV: AppCompatImageView

    //购买模块相关逻辑 start

    //浮动解锁事件图标变量
    private val floatAnimator by lazy { createFloatAnimator() }

    /**
     * Moves between the current translationY and 50 px, 1.5 s each way, reversing forever until
     * cancelled by a touch.
     */
    private fun createFloatAnimator(): ObjectAnimator {
        val floatAnimator = ObjectAnimator.ofFloat(
            buyCouponFloatButtonIV,
            "translationY",
            buyCouponFloatButtonIV.translationY,
            FLOAT_BUTTON_TRANSLATION_VALUE
        )
        floatAnimator.duration = 1500
        floatAnimator.repeatCount = ValueAnimator.INFINITE
        floatAnimator.repeatMode = ValueAnimator.REVERSE
        return floatAnimator
    }

    /**
     * Read once and cached; requireActivity throws if the fragment is detached on first access,
     * and a later unlock is not seen by this instance.
     */
    private val isLocked by lazy { computeIsLocked() }

    private fun computeIsLocked(): Boolean {
        val activity = requireActivity()
        return eventGuideViewModel.getUnlockCount(activity) > 0
    }

    private lateinit var billingViewModel: BillingViewModel
    //end 购买模块相关逻辑

    private val latestEventAdapter by lazy { LatestEventAdapter(isLocked, ::onEventItemClick) }

    /**
     * Both this adapter and the ones around it take isLocked when first built.
     */
    private val albumsAdapter by lazy { AlbumsAdapter(isLocked) }

    /**
     * Taps on theme rows go to onEventItemClick through onEventClick.
     */
    private val eventAdapter by lazy {
        ThemeEventAdapter(isLocked).also {
            it.onEventClick = ::onEventItemClick
        }
    }

    /**
     * First access inflates the header and attaches its adapters.
     */
    private val headerBinding: HeaderMultiLayerEventLayoutBinding by lazy { createHeaderBinding() }

    /**
     * Advanced by one on each auto scroll tick and passed to the pager.
     */
    private var currentPage = 0
    /**
     * Non-null only while auto scroll runs; startAutoScroll checks it to avoid a second timer.
     */
    private var timer: Timer? = null

    // 按下时触摸点与控件顶部的偏移
    private var startY = 0f

    /**
     * Set in onStart and read in onStop to measure time on the page.
     */
    private var eventPageEnterTime: Long = 0

    /**
     * Inflates the header with no parent, then fails fast with a NullPointerException naming the
     * resource when a required view is absent.
     */
    private fun createHeaderBinding(): HeaderMultiLayerEventLayoutBinding {
        val headerView = LayoutInflater.from(context).inflate(R.layout.header_multi_layer_event_layout, null, false)

        // 缺少必需的控件时抛出异常
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(id))

        val groupAlbums = ViewBindings.findChildViewById<Group>(headerView, R.id.group_albums) ?: missingView(R.id.group_albums)
        val groupLatestEvent = ViewBindings.findChildViewById<Group>(headerView, R.id.group_latest_event) ?: missingView(R.id.group_latest_event)
        val lineAlbums = ViewBindings.findChildViewById<View>(headerView, R.id.line_albums) ?: missingView(R.id.line_albums)
        val lineLatestEvent = ViewBindings.findChildViewById<View>(headerView, R.id.line_latest_event) ?: missingView(R.id.line_latest_event)
        val rvAlbum = ViewBindings.findChildViewById<RecyclerView>(headerView, R.id.rv_albums) ?: missingView(R.id.rv_albums)
        // These two title views are checked for presence but not kept.
        ViewBindings.findChildViewById<GradientTextView>(headerView, R.id.tv_albums) ?: missingView(R.id.tv_albums)
        ViewBindings.findChildViewById<GradientTextView>(headerView, R.id.tv_latest_event) ?: missingView(R.id.tv_latest_event)
        val tvMore = ViewBindings.findChildViewById<AppCompatTextView>(headerView, R.id.tv_more) ?: missingView(R.id.tv_more)
        val tvThemeEvent = ViewBindings.findChildViewById<GradientTextView>(headerView, R.id.tv_theme_event) ?: missingView(R.id.tv_theme_event)
        val vpLatestEvent = ViewBindings.findChildViewById<ViewPager2>(headerView, R.id.vp_latest_event) ?: missingView(R.id.vp_latest_event)
        val header = HeaderMultiLayerEventLayoutBinding(
            headerView as ConstraintLayout,
            groupAlbums,
            groupLatestEvent,
            lineAlbums,
            lineLatestEvent,
            rvAlbum,
            tvMore,
            tvThemeEvent,
            vpLatestEvent
        )
        // Adapters are attached here, so every later access to headerBinding finds them in place.
        vpLatestEvent.adapter = latestEventAdapter
        val decoration = HorizontalSpaceItemDecoration(DisplayUtils.dpToPx(5f).toInt())
        rvAlbum.addItemDecoration(decoration)
        rvAlbum.adapter = albumsAdapter
        ViewClickUtils.setThrottledClickListener(500L, tvMore) {
            onAlbumsMoreClick()
        }

        return header
    }

    /**
     * Does nothing when detached; otherwise passes a new AlbumsListFragment with
     * android.R.id.content as its container to the fragment manager.
     */
    private fun onAlbumsMoreClick() {
        val activity = activity ?: return

        //进入相册列表子页面
        val fm = activity.supportFragmentManager
        fm.beginTransaction().let {
            it.add(android.R.id.content, AlbumsListFragment(), null)
            it.commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_multi_layer_event_layout, container, false)
    }

    /**
     * Registers onEventListData with viewLifecycleOwner, then starts the load in the view model.
     */
    private fun getEventListData() {
        viewModel.eventListData.observe(viewLifecycleOwner, ::onEventListData)
        viewModel.viewModelScope.launch(block = EventListLoader(viewModel, null))
    }

    /**
     * Empty is shown only when the info is null or all three sections are null; a section whose
     * list is empty just hides its header part.
     */
    private fun onEventListData(eventListInfo: MultiEventInfo?) {
        if (eventListInfo == null || (eventListInfo.latestEventInfo == null && eventListInfo.albumsEventInfo == null && eventListInfo.themeEventInfo == null)) {
            showEmpty()
            return
        }

        val headerBinding = headerBinding

        if (!eventListInfo.latestEventInfo?.eventList.isNullOrEmpty()) {
            headerBinding.groupLatestEvent.visibility = View.VISIBLE
            // 最多展示3个最新活动
            val eventList = eventListInfo.latestEventInfo?.eventList
            // With five latest events, count is 3 and the sublist holds items 0 to 2.
            val count = if ((eventList?.size ?: 0) > 3) 3 else eventList?.size ?: 0
            val subList = eventList?.subList(0, count)
            latestEventAdapter.events.clear()
            if (!subList.isNullOrEmpty()) {
                latestEventAdapter.events.addAll(subList)
            }
            // Each delivery launches a coroutine that calls startAutoScroll on every resume; the
            // timer check keeps repeated calls from adding timers, and onStop clears the timer so
            // the next resume starts a fresh one.
            lifecycleScope.launch {
                lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    startAutoScroll()
                }
            }
        } else {
            headerBinding.groupLatestEvent.visibility = View.GONE
        }

        if (!eventListInfo.albumsEventInfo?.albumsEventList.isNullOrEmpty()) {
            headerBinding.groupAlbums.visibility = View.VISIBLE
            albumsAdapter.setData(eventListInfo.albumsEventInfo?.albumsEventList)
        } else {
            headerBinding.groupAlbums.visibility = View.GONE
        }

        if (!eventListInfo.themeEventInfo?.themeEventList.isNullOrEmpty()) {
            headerBinding.tvThemeEvent.visibility = View.VISIBLE
        } else {
            headerBinding.tvThemeEvent.visibility = View.GONE
        }
        // The theme list is always passed, even when null, so old rows are replaced.
        eventAdapter.setData(eventListInfo.themeEventInfo?.themeEventList)

        // 准备完毕显示
        showNormal()

        // When locked, the deep link arguments are left untouched.
        if (!isLocked) {
            // 跳转至子页面
            checkLaunchSubPage()
        }

        // 打印日志
        eventListInfo.latestEventInfo?.eventList?.forEach { event -> logEventCreate(event) }

        eventListInfo.themeEventInfo?.themeEventList?.forEach {
            it.eventList?.forEach { event -> logEventCreate(event) }
        }
        eventListInfo.albumsEventInfo?.albumsEventList?.forEach {
            it.eventList?.forEach { event -> logEventCreate(event) }
        }
    }

    /**
     * The reported type comes from viewModel.getEventType for that event.
     */
    private fun logEventCreate(event: EventItem) {
        val type = viewModel.getEventType(event)
        EventLogger.logEvent(bundleOf("type" to type, "eventKey" to event.id), "EventPage_Event_onCreate")
    }

    // 活动跳转至子页面
    private fun checkLaunchSubPage() {
        // Without arguments there is nothing to open.
        val arguments = arguments ?: return

        // The source tag is key_from first, then LaunchSource.from, then "event".
        var fromKey = arguments.getString("key_from") ?: LaunchSource.from ?: "event"
        var subPageTargetValue = arguments.getString("key_move_to_subpage_key")

        // 推送打开入口
        val targetValue = arguments.getString("targetValue")
        // A push target overrides the sub page key and marks the source as "push".
        if (targetValue != null) {
            subPageTargetValue = targetValue
            fromKey = "push"
        }

        // 0 means the page was not opened from a widget.
        val widgetId = arguments.getInt("widget_id", 0)
        // 依次在主题、相册、最新活动中查找目标活动
        var event: EventItem? = null
        // Themes are searched first, then albums, then latest events; the first id match wins.
        if (!subPageTargetValue.isNullOrBlank()) {
            val info = viewModel.eventListData.value as MultiEventInfo?
            if (info != null) {
                event = info.themeEventInfo?.themeEventList?.firstNotNullOfOrNull { theme ->
                    theme.eventList?.firstOrNull { it.id == subPageTargetValue }
                }
                if (event == null) {
                    event = info.albumsEventInfo?.albumsEventList?.firstNotNullOfOrNull { album ->
                        album.eventList?.firstOrNull { it.id == subPageTargetValue }
                    }
                }
                if (event == null) {
                    event = info.latestEventInfo?.eventList?.firstOrNull { it.id == subPageTargetValue }
                }
            }
        }
        // When no event matches, nothing opens, but the keys below are still removed.
        if (event != null) {
            // 是否来自 Widget，是则上报点
            if (widgetId != 0) {
                fromKey = "widget"
                EventLogger.logEvent("widget_homepage_Event_onClick")
            }
            getActivity()?.let { EventLauncher.openEvent(loadingView, it, event, fromKey) }
        }
        // Removing both keys stops later deliveries, such as a retry, from opening the page again;
        // key_from and widget_id are kept.
        arguments.remove("key_move_to_subpage_key")
        arguments.remove("targetValue")
    }

    /**
     * requireActivity throws if the fragment is detached when the tap arrives.
     */
    private fun onEventItemClick(event: EventItem) {
        val activity = requireActivity()
        EventLauncher.openEvent(loadingView, activity, event, "event")
    }

    override fun onStart() {
        super.onStart()
        eventPageEnterTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        stopAutoScroll()
        val afterTime = System.currentTimeMillis()
        // Integer division drops the fraction: 59999 ms is reported as "59".
        val duration = ((afterTime - eventPageEnterTime) / 1000)
        EventLogger.logEvent(Bundle().apply { putString("total", duration.toString()) }, "event_page_duration")
    }
    
    override fun onResume() {
        super.onResume()
        eventAdSpace.resume(activity ?: return)
    }

    override fun onPause() {
        super.onPause()
        eventAdSpace.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        eventAdSpace.destroy()
    }

    /**
     * The lock overlay keeps whatever visibility it had.
     */
    private fun showLoading() {
        rvContent.visibility = View.GONE
        noDataView.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
    }

    /**
     * The overlay is hidden so the retry button can be reached.
     */
    private fun showEmpty() {
        eventLockView.visibility = View.GONE
        rvContent.visibility = View.GONE
        noDataView.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
    }

    /**
     * The overlay is shown over the list whenever the page is locked.
     */
    private fun showNormal() {
        eventLockView.visibility = if (isLocked) View.VISIBLE else View.GONE
        rvContent.visibility = View.VISIBLE
        noDataView.visibility = View.GONE
        loadingView.visibility = View.GONE
    }

    /**
     * Does nothing when locked, when there are no latest events or when a timer already runs; the
     * first tick fires at once, then every 3 s.
     */
    fun startAutoScroll() {
        if (isLocked) {
            return
        }
        if (latestEventAdapter.events.isEmpty()) {
            return
        }
        if (timer == null) {
            val delay: Long = 0
            val period: Long = 3000
            timer = Timer()
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer's own thread, so the pager change is posted to
                    // Main.
                    lifecycleScope.launch(Dispatchers.Main) {
                        currentPage++
                        headerBinding.vpLatestEvent.setCurrentItem(currentPage, true)
                    }
                }
            }, delay, period)
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so it is dropped and the next start
     * makes a new one.
     */
    private fun stopAutoScroll() {
        timer?.let {
            it.cancel()
            it.purge()
        }
        timer = null
    }

    companion object {
        /**
         * Pixel distance the floating button moves down in each bob.
         */
        private const val FLOAT_BUTTON_TRANSLATION_VALUE = 50f
    }
}
