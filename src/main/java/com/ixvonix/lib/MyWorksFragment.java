/*
 * Builds a four-page ViewPager2 of work lists with a tab strip, plus an account card that switches
 * between four layouts, a row of achievement badges and a scroll-to-top button. onViewCreated does
 * all the setup: it finds the views, attaches the pager adapter and tab click listeners, and
 * subscribes observers to LiveData from the account, sync, badge and ad-ticket view models,
 * passing this fragment to each. updateTabSelection and updateScrollToTopButton both work from the
 * pager's current item and the adapter's fragment for it. The status listener is added to
 * ListenerRegistry in onViewCreated and removed from it in onDestroyView, so those two calls pair
 * up.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.norsalix.art.activity.DeveloperActivity;
import com.norsalix.art.view.GradientTextView;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Hosts the "my works" pager with four tabs and the account sync card above it. Most view fields
 * are set in onViewCreated. If that method returns early for lack of an activity, later methods
 * that need those fields throw through Intrinsics.throwUninitializedPropertyAccessException.
 */
public final class MyWorksFragment extends BaseFragment {
    public ViewGroup clContainer;
    public ViewPager2 pager;
    /**
     * Set in onViewCreated before setAdapter. scrollToTop quietly does nothing while it is null.
     * updateScrollToTopButton throws inside its try block instead, which hides the button.
     */
    public MyWorksPagerAdapter pagerAdapter;

    public ConstraintLayout clTabInProgress;

    public AppCompatTextView tvTabDoneLabel;
    public AppCompatTextView tvTabDoneCount;
    public AppCompatTextView tvTabCollectionLabel;
    public AppCompatTextView tvTabInProgressLabel;
    public AppCompatTextView tvTabUploadLabel;

    /**
     * The second view is found by the resource name "not_highlight_area_tab" through ViewUtils,
     * not by a generated id like the first.
     */
    public View notHighlightArea; public View notHighlightAreaTab;


    public ConstraintLayout clTabUpload;
    /**
     * updateScrollToTopButton shows ivScrollToTop and hides ivNew, or the reverse, so at most one
     * of the two is visible after it runs. tvFloatingAdTicketCount is found by resource name, and
     * its parent may become floatingAdCardView.
     */
    public AppCompatImageView ivScrollToTop; public AppCompatTextView tvFloatingAdTicketCount; public AppCompatImageView ivNew;

    public ConstraintLayout clTabCollection; public ConstraintLayout clTabDone;

    public View topSpace;
    public View topView;


    /**
     * onViewCreated opens on page 0 by using the literal rather than this constant.
     */
    public static final int INITIAL_TAB = 0;

    public AppCompatImageView ivAccountImage;

    public RecyclerView achievementBadgeList;
    public ConstraintLayout achievementBadgeLayout;
    /**
     * Holds the parent of tvFloatingAdTicketCount only when that parent is a CardView; otherwise
     * it is null.
     */
    public CardView floatingAdCardView;
    public AchievementBadgeAdapter achievementBadgeAdapter;

    /**
     * Final and built at construction, so the null branch in onDestroyView is never taken for it.
     * It is added to ListenerRegistry in onViewCreated and removed in onDestroyView.
     */
    public final StatusListener statusListener = new StatusListener(this, 1);

    /**
     * llNotLogIn, llLogInSyncing, logInSyncedLayout and loggingOutLayout are the four account card
     * states. showSyncing and showSignedIn make one VISIBLE and the others INVISIBLE, which keeps
     * their layout space so the card does not change size.
     */
    public LinearLayout llNotLogIn;

    public LinearLayout llLogInSyncing;
    public AppCompatTextView tvSyncingAccountName;
    public AppCompatTextView tvSyncingDescription;

    public ConstraintLayout logInSyncedLayout;
    public AppCompatTextView syncedAccountName;
    public AppCompatTextView syncedFinishedPicturesValue;
    public AppCompatTextView syncedBadgeCountValue;
    public AppCompatTextView lastSyncTimeValue;

    public LinearLayout loggingOutLayout;
    public AppCompatTextView loggingOutAccountName;
    public AppCompatTextView clickToSyncText;

    /**
     * onResume throws an uninitialized-property error reported as "model" if this was never set.
     */
    public SyncViewModel syncViewModel;
    /**
     * Unlike the sync and account view models, which come from this fragment's ViewModelStore,
     * this one is obtained with the activity as owner, so it outlives this fragment's view.
     */
    public AdTicketViewModel adTicketViewModel;
    public AccountViewModel accountViewModel;

    public PagerViewModel pagerState;

    /**
     * Does nothing when the fragment has no activity. forced is passed straight to
     * SaveGameSync.syncAllData.
     */
    public static final void syncAccount(MyWorksFragment fragment, boolean forced) {
        // Both the null check and the sync call use the activity rather than the fragment as
        // context, so a fragment that is no longer attached starts no sync.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            ValueHolder config = SaveGameSync.holder;
            // The callback is given the activity and the fragment, so its results can reach this
            // fragment's views.
            SaveGameSync.syncAllData(activity, new SyncCallback(activity, fragment, 1), forced);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        int layoutState = LayoutState.current;
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here as well would add it twice.
        return inflater.inflate(LayoutIds.fragment_local_task_list_container, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The activity is needed below for resource-name lookups, view model factories and click
        // listeners. Without it the method stops before any field is set or any listener is
        // registered.
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        // Matched by the removal in onDestroyView.
        ListenerRegistry.instance.register(this.statusListener);

        clContainer = (ViewGroup) view.findViewById(ViewIds.cl_container);

        this.pager = (ViewPager2) view.findViewById(ViewIds.pager);
        // Both adapter listeners are set before setAdapter, so they are in place when the pager
        // first binds its pages.
        MyWorksPagerAdapter adapter = new MyWorksPagerAdapter(this);
        pagerAdapter = adapter;
        adapter.pagerListener = new MyWorksCallback(this, 1);
        adapter.pagerSelectListener = new FragmentAction(this, 17);

        // Throws if the inflated layout has no view with the pager id.
        ViewPager2 pagerForAdapter = this.pager;
        if (pagerForAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }
        pagerForAdapter.setAdapter(adapter);

        ViewPager2 pagerForCallback = this.pager;
        if (pagerForCallback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }
        // The page-change callback is given this fragment, so swipes reach it as well as tab
        // clicks.
        pagerForCallback.registerOnPageChangeCallback(new PageChangeCallback(this));

        this.clTabInProgress = (ConstraintLayout) view.findViewById(ViewIds.tab_in_progress);

        this.notHighlightArea = view.findViewById(ViewIds.not_highlight_area);
        Resources resources = getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        notHighlightAreaTab = ViewUtils.findViewByResourceName(activity, resources, "not_highlight_area_tab", "id", view);

        this.clTabDone = (ConstraintLayout) view.findViewById(ViewIds.tab_done);

        this.clTabCollection = (ConstraintLayout) view.findViewById(ViewIds.tab_collection);
        this.clTabUpload = (ConstraintLayout) view.findViewById(ViewIds.tab_upload);

        // Each tab container gets a TabClickListener with index 0 to 3. The same class is used
        // again below with 4 for the achievement "more" button and with 5 for scroll-to-top.
        View inProgressTab = this.clTabInProgress;
        if (inProgressTab == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clTabInProgress");
            throw null;
        }
        inProgressTab.setOnClickListener(new TabClickListener(this, 0));
        View doneTab = this.clTabDone;
        if (doneTab == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clTabDone");
            throw null;
        }
        doneTab.setOnClickListener(new TabClickListener(this, 1));
        View collectionTab = this.clTabCollection;
        if (collectionTab == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clTabCollection");
            throw null;
        }
        collectionTab.setOnClickListener(new TabClickListener(this, 2));
        View uploadTab = this.clTabUpload;
        if (uploadTab == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clTabUpload");
            throw null;
        }
        uploadTab.setOnClickListener(new TabClickListener(this, 3));

        tvTabInProgressLabel = (AppCompatTextView) view.findViewById(ViewIds.tab_in_progress_label);
        tvTabDoneLabel = (AppCompatTextView) view.findViewById(ViewIds.tab_done_label);
        this.tvTabDoneCount = (AppCompatTextView) view.findViewById(ViewIds.tab_done_count);
        this.tvTabCollectionLabel = (AppCompatTextView) view.findViewById(ViewIds.tab_collection_label);
        tvTabUploadLabel = (AppCompatTextView) view.findViewById(ViewIds.tab_upload_label);
        View collectionLabel = this.tvTabCollectionLabel;
        if (collectionLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTabCollectionLabel");
            throw null;
        }
        // The collection label is forced visible whatever the layout declares.
        collectionLabel.setVisibility(View.VISIBLE);

        TextView doneCount = this.tvTabDoneCount;
        if (doneCount == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTabDoneCount");
            throw null;
        }
        // The done count starts as "0". showSyncing later makes it visible.
        doneCount.setText("0");
        ViewPager2 pagerForReset = this.pager;
        if (pagerForReset == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }
        // Jumps to page 0 without animation, then sets the tab highlight directly, so the tabs
        // match page 0 even if no page-change event is delivered for it.
        pagerForReset.setCurrentItem(0, false);
        this.updateTabSelection(0);

        // A layout without iv_settings makes this throw under the name "ivSettings".
        // ActivityClickListener is used with index 0 here, 1 for the account image and 2 for the
        // badge layout.
        View ivSettings = (AppCompatImageView) view.findViewById(ViewIds.iv_settings);
        if (ivSettings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivSettings");
            throw null;
        }
        ivSettings.setOnClickListener(new ActivityClickListener(activity, 0));

        this.topView = view.findViewById(ViewIds.top_view);
        View topSpaceView = view.findViewById(ViewIds.top_space);
        this.topSpace = topSpaceView;
        if (topSpaceView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vTopSpace");
            throw null;
        }
        // The top spacer is removed from layout (GONE), while the top view is made VISIBLE.
        topSpaceView.setVisibility(View.GONE);
        ValueHolder flagsConfig = FeatureFlags.holder;
        View topViewLocal = this.topView;
        if (topViewLocal == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vTopView");
            throw null;
        }
        topViewLocal.setVisibility(View.VISIBLE);
        ValueHolder syncConfig = SaveGameSync.holder;

        // The account image is optional: a missing view is simply left without a listener, and
        // loadAccountImage checks for null too.
        AppCompatImageView accountImage = (AppCompatImageView) view.findViewById(ViewIds.iv_account_image);
        ivAccountImage = accountImage;
        if (accountImage != null) {
            accountImage.setOnClickListener(new ActivityClickListener(activity, 1));
        }

        clickToSyncText = (AppCompatTextView) view.findViewById(ViewIds.tv_click_to_sync);
        llNotLogIn = (LinearLayout) view.findViewById(ViewIds.ll_not_log_in);
        View tvLogInButton = (AppCompatTextView) view.findViewById(ViewIds.tv_log_in_button);
        if (tvLogInButton != null) {
            tvLogInButton.setOnClickListener(new LoginClickListener(20, this, activity));
        }

        AppCompatTextView notLogInDescription = (AppCompatTextView) view.findViewById(ViewIds.tv_not_log_in_description);

        llLogInSyncing = (LinearLayout) view.findViewById(ViewIds.ll_log_in_syncing);
        tvSyncingAccountName = (AppCompatTextView) view.findViewById(ViewIds.tv_syncing_account_name);
        AppCompatTextView syncingDescription = (AppCompatTextView) view.findViewById(ViewIds.tv_syncing_description);
        tvSyncingDescription = syncingDescription;
        if (syncingDescription != null) {
            // Formats log_in_syncing with the argument 0, the same starting text that showSyncing
            // sets again.
            syncingDescription.setText(getString(StringIds.log_in_syncing, Integer.valueOf(0)));
        }

        logInSyncedLayout = (ConstraintLayout) view.findViewById(ViewIds.cl_log_in_synced);
        syncedAccountName = (AppCompatTextView) view.findViewById(ViewIds.tv_synced_account_name);
        // These views are looked up by resource name through ViewUtils, and each lookup fetches
        // getResources() afresh and checks it for null.
        Resources finishedPicturesResources = getResources();
        Intrinsics.checkNotNullExpressionValue(finishedPicturesResources, "getResources(...)");
        AppCompatTextView tvSyncedFinishedPictures = (AppCompatTextView) ViewUtils.findViewByResourceName(activity,
                finishedPicturesResources, "tv_synced_finished_pictures", "id", view);
        Resources finishedPicturesValueResources = getResources();
        Intrinsics.checkNotNullExpressionValue(finishedPicturesValueResources, "getResources(...)");
        syncedFinishedPicturesValue = (AppCompatTextView) ViewUtils.findViewByResourceName(activity,
                finishedPicturesValueResources, "tv_synced_finished_pictures_value", "id", view);
        Resources badgeCountResources = getResources();
        Intrinsics.checkNotNullExpressionValue(badgeCountResources, "getResources(...)");
        AppCompatTextView tvSyncedBadgeCount = (AppCompatTextView) ViewUtils.findViewByResourceName(activity,
                badgeCountResources, "tv_synced_badge_count", "id", view);
        Resources badgeCountValueResources = getResources();
        Intrinsics.checkNotNullExpressionValue(badgeCountValueResources, "getResources(...)");
        syncedBadgeCountValue = (AppCompatTextView) ViewUtils.findViewByResourceName(activity,
                badgeCountValueResources, "tv_synced_badge_count_value", "id", view);

        AppCompatTextView tvSyncedLastSyncTime = (AppCompatTextView) view.findViewById(ViewIds.tv_synced_last_sync_time);

        lastSyncTimeValue = (AppCompatTextView) view.findViewById(ViewIds.tv_synced_last_sync_time_value);

        loggingOutLayout = (LinearLayout) view.findViewById(ViewIds.ll_log_in_logging_out);
        loggingOutAccountName = (AppCompatTextView) view.findViewById(ViewIds.tv_logging_out_account_name);

        Application application = activity.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication(...)");
        AccountViewModelFactory accountFactory = new AccountViewModelFactory(application);
        ViewModelStore viewModelStore = this.getViewModelStore();
        // accountLiveData holds another LiveData. The inner one is observed only if it is already
        // set when this line runs, and it is observed with the view lifecycle owner, so
        // observation ends when the view is destroyed.
        LiveData accountLiveData = (accountViewModel = new ViewModelProvider(viewModelStore,
                accountFactory).get(AccountViewModel.class)).accountLiveData.getValue();
        if (accountLiveData != null) {
            accountLiveData.observe(getViewLifecycleOwner(), new ViewObserver(activity, this));
        }
        AccountViewModel accountModel = accountViewModel;
        // The account status LiveData is read the same way and gets LiveDataObserver with index 0,
        // while the sync state gets index 1 further down.
        if (accountModel != null) {
            LiveData accountStatus = accountModel.accountStatus.getValue();
            if (accountStatus != null) {
                accountStatus.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 0));
            }
        }

        ConstraintLayout badgeLayout = (ConstraintLayout) view.findViewById(ViewIds.cl_achievement_badge_list);
        achievementBadgeLayout = badgeLayout;
        // The badge layout is hidden only when FeatureFlags.achievements is true and
        // AppFlags.enabled is false. For example, true and false hides it, while true and true, or
        // false with anything, leaves it as inflated.
        boolean achievementsEnabled = FeatureFlags.achievements;
        if (achievementsEnabled && !AppFlags.enabled && badgeLayout != null) {
            badgeLayout.setVisibility(View.GONE);
        }

        View achievementBadgeLayoutView = achievementBadgeLayout;
        if (achievementBadgeLayoutView != null) {
            // The whole badge layout opens an activity through ActivityClickListener index 2.
            // Single badges use BadgeClickListener from the adapter below.
            achievementBadgeLayoutView.setOnClickListener(new ActivityClickListener(activity, 2));
        }

        (achievementBadgeAdapter = new AchievementBadgeAdapter(activity)).clickListener = new BadgeClickListener(activity);
        RecyclerView badgeRecyclerView = (RecyclerView) view.findViewById(ViewIds.rv_achievement_badge);
        achievementBadgeList = badgeRecyclerView;
        if (badgeRecyclerView != null) {
            badgeRecyclerView.setAdapter(achievementBadgeAdapter);
        }
        RecyclerView awardRecyclerView = achievementBadgeList;
        if (awardRecyclerView != null) {
            // A GridLayoutManager with span count 1 in horizontal orientation lays the badges out
            // in one row that scrolls sideways.
            LinearLayoutManager manager = new GridLayoutManager(getActivity(), 1);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            awardRecyclerView.setLayoutManager(manager);
        }

        AppCompatTextView tvAchievementTitle = (AppCompatTextView) view.findViewById(ViewIds.tv_achievement_title);
        View achievementMore = (AppCompatImageView) view.findViewById(ViewIds.iv_achievement_more);
        // The "more" button gets a listener only when the achievements flag is false. With the
        // flag on, this method attaches no click handler to it.
        if (!achievementsEnabled && achievementMore != null) {
            achievementMore.setOnClickListener(new TabClickListener(this, 4));
        }

        // Scroll-to-top is required: a layout without it makes this throw, and scrollToTop and
        // updateScrollToTopButton rely on this field.
        AppCompatImageView scrollToTopButton = (AppCompatImageView) view.findViewById(ViewIds.iv_scroll_to_top);
        ivScrollToTop = scrollToTopButton;
        if (scrollToTopButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivScrollToTop");
            throw null;
        }
        scrollToTopButton.setOnClickListener(new TabClickListener(this, 5));

        Resources ticketResources = getResources();
        Intrinsics.checkNotNullExpressionValue(ticketResources, "getResources(...)");
        AppCompatTextView textCount = (AppCompatTextView) ViewUtils.findViewByResourceName(activity, ticketResources,
                "tv_floating_ad_ticket_count", "id", view);
        tvFloatingAdTicketCount = textCount;

        // If the ticket count view is missing, or its parent is not a CardView, floatingAdCardView
        // stays null.
        ViewParent parent;
        if (textCount != null) {
            parent = textCount.getParent();
        } else {
            parent = null;
        }

        this.floatingAdCardView = parent instanceof CardView ? (CardView) parent : null;
        this.ivNew = (AppCompatImageView) view.findViewById(ViewIds.iv_new);

        Application syncApplication = activity.getApplication();
        Intrinsics.checkNotNullExpressionValue(syncApplication, "getApplication(...)");
        // The sync view model is fragment scoped. Its sync state is observed with LiveDataObserver
        // index 1 for as long as the view lifecycle lasts.
        SyncViewModelFactory syncFactory = new SyncViewModelFactory(syncApplication, 1);
        ViewModelStore syncViewModelStore = this.getViewModelStore();
        (syncViewModel = new ViewModelProvider(syncViewModelStore, syncFactory).get(SyncViewModel.class)).getSyncState()
                .observe(getViewLifecycleOwner(), new LiveDataObserver(this, 1));

        // The badge view model is created only when FeatureFlags.badges is on, and it is not kept
        // in a field. As with the account model, its inner badge-count LiveData is observed only
        // if it is already set.
        if (FeatureFlags.badges) {
            Application badgeApplication = activity.getApplication();
            Intrinsics.checkNotNullExpressionValue(badgeApplication, "getApplication(...)");
            BadgeViewModelFactory badgeFactory = new BadgeViewModelFactory(badgeApplication);
            ViewModelStore badgeViewModelStore = this.getViewModelStore();
            LiveData badgeCount = new ViewModelProvider(badgeViewModelStore, badgeFactory)
                    .get(BadgeViewModel.class).badgeCount.getValue();
            if (badgeCount != null) {
                badgeCount.observe(getViewLifecycleOwner(), new ViewObserver(4, this, view));
            }
        }

        Application adTicketApplication = activity.getApplication();
        Intrinsics.checkNotNullExpressionValue(adTicketApplication, "getApplication(...)");
        AdTicketViewModelFactory adTicketFactory = new AdTicketViewModelFactory(adTicketApplication);
        // Taken from the activity's store, so this fragment shares the instance with anything else
        // in the same activity that asks for AdTicketViewModel.
        AdTicketViewModel adTicketModel = adTicketViewModel = new ViewModelProvider(activity, adTicketFactory)
                .get(AdTicketViewModel.class);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Ticket count and ticket state each get a MyWorksCallback (indices 2 and 0) wrapped in an
        // ObserverWrapper with 8, tied to the view lifecycle.
        MyWorksCallback countCallback = new MyWorksCallback(this, 2);
        ObserverWrapper countObserver = new ObserverWrapper(8, countCallback);
        adTicketModel.adTicketCount.observe(viewLifecycleOwner, countObserver);
        AdTicketViewModel adTicketStateModel = adTicketViewModel;
        if (adTicketStateModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adTicketViewModel");
            throw null;
        }
        LifecycleOwner stateLifecycleOwner = getViewLifecycleOwner();
        MyWorksCallback stateCallback = new MyWorksCallback(this, 0);
        ObserverWrapper stateObserver = new ObserverWrapper(8, stateCallback);
        adTicketStateModel.adTicketState.observe(stateLifecycleOwner, stateObserver);

        // A caller can open a given page through the "key_move_to_subpage_int" argument.
        // Bundle.getInt returns 0 when the key is absent, so arguments without it land on page 0;
        // a value of 2 would jump straight to page 2 without animation.
        BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            int subpage = arguments.getInt("key_move_to_subpage_int");
            ViewPager2 pagerForArguments = this.pager;
            if (pagerForArguments == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pager");
                throw null;
            }
            pagerForArguments.setCurrentItem(subpage, false);
        }

        this.registerTopView(ivAccountImage);
        // The "mine" view is found by tag rather than id and is registered only when present.
        View mineView = view.findViewWithTag("tv_mine");
        if (mineView != null) {
            this.registerTopView(mineView);
        }
        int layoutState = LayoutState.current;
    }

    /**
     * Marks the tab container and label whose TabPosition index equals position as selected and
     * clears the rest. For example, if TabPosition.done() returns 1, then position 1 selects only
     * clTabDone and tvTabDoneLabel, and a position that matches no tab clears all eight.
     */
    public final void updateTabSelection(int position) {
        View inProgressTab = this.clTabInProgress;
        GradientTextView uploadGradient = null;
        if (inProgressTab == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clTabInProgress");
            throw null;
        }
        int inProgressPosition = TabPosition.inProgress();
        inProgressTab.setSelected(position == inProgressPosition);
        View doneTab = this.clTabDone;
        if (doneTab == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clTabDone");
            throw null;
        }
        doneTab.setSelected(position == TabPosition.done());
        View collectionTab = this.clTabCollection;
        if (collectionTab == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clTabCollection");
            throw null;
        }
        collectionTab.setSelected(position == TabPosition.collection());
        View uploadTab = this.clTabUpload;
        if (uploadTab == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clTabUpload");
            throw null;
        }
        uploadTab.setSelected(position == TabPosition.upload());
        View inProgressLabel = this.tvTabInProgressLabel;
        if (inProgressLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTabInProgressLabel");
            throw null;
        }
        inProgressLabel.setSelected(position == TabPosition.inProgress());
        View doneLabel = this.tvTabDoneLabel;
        if (doneLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTabDoneLabel");
            throw null;
        }
        doneLabel.setSelected(position == TabPosition.done());
        View collectionLabel = this.tvTabCollectionLabel;
        if (collectionLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTabCollectionLabel");
            throw null;
        }
        collectionLabel.setSelected(position == TabPosition.collection());
        View uploadLabel = this.tvTabUploadLabel;
        if (uploadLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTabUploadLabel");
            throw null;
        }
        uploadLabel.setSelected(position == TabPosition.upload());

        // The gradient pass runs after the selected flags are set because setGradientState reads
        // isSelected. Labels that are not GradientTextView instances are skipped.
        AppCompatTextView inProgressText = this.tvTabInProgressLabel;
        if (inProgressText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTabInProgressLabel");
            throw null;
        }
        GradientTextView inProgressGradient;
        if (inProgressText instanceof GradientTextView) {
            inProgressGradient = (GradientTextView) inProgressText;
        } else {
            inProgressGradient = null;
        }
        if (inProgressGradient != null) {
            setGradientState(inProgressGradient);
        }

        AppCompatTextView doneText = this.tvTabDoneLabel;
        if (doneText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTabDoneLabel");
            throw null;
        }
        GradientTextView doneGradient;
        if (doneText instanceof GradientTextView) {
            doneGradient = (GradientTextView) doneText;
        } else {
            doneGradient = null;
        }
        if (doneGradient != null) {
            setGradientState(doneGradient);
        }

        // tvTabDoneCount's selected flag is not set in this method, so its gradient follows
        // whatever state it holds. If it sits inside clTabDone, that state follows the done tab,
        // because ViewGroup.setSelected passes the state to its children.
        AppCompatTextView doneCountText = this.tvTabDoneCount;
        if (doneCountText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTabDoneCount");
            throw null;
        }
        GradientTextView count;
        if (doneCountText instanceof GradientTextView) {
            count = (GradientTextView) doneCountText;
        } else {
            count = null;
        }
        if (count != null) {
            setGradientState(count);
        }

        AppCompatTextView collectionText = this.tvTabCollectionLabel;
        if (collectionText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTabCollectionLabel");
            throw null;
        }
        GradientTextView collectionGradient;
        if (collectionText instanceof GradientTextView) {
            collectionGradient = (GradientTextView) collectionText;
        } else {
            collectionGradient = null;
        }
        if (collectionGradient != null) {
            setGradientState(collectionGradient);
        }

        AppCompatTextView uploadText = this.tvTabUploadLabel;
        if (uploadText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTabUploadLabel");
            throw null;
        }
        if (uploadText instanceof GradientTextView) {
            uploadGradient = (GradientTextView) uploadText;
        }
        if (uploadGradient != null) {
            setGradientState(uploadGradient);
        }
        ValueHolder config = FeatureFlags.holder;
    }

    @Override
    public final void scrollToTop() {
        // Returns without doing anything until both the adapter and the button are set.
        MyWorksPagerAdapter adapter = this.pagerAdapter;
        if (adapter != null && this.ivScrollToTop != null) {
            try {
                ViewPager2 currentPager = this.pager;
                if (currentPager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pager");
                    throw null;
                }
                // The fragment for the current page is fetched twice: once to try it as a task
                // list and once as a collection list. Whichever matches has its RecyclerView jump
                // to position 0 without animation.
                Fragment inProgressFrag = adapter.getFragment(currentPager.getCurrentItem());
                TaskListFragment taskFrag;
                if (inProgressFrag instanceof TaskListFragment) {
                    taskFrag = (TaskListFragment) inProgressFrag;
                } else {
                    taskFrag = null;
                }
                if (taskFrag != null) {
                    RecyclerView taskList = taskFrag.mRvPaintingTaskList;
                    if (taskList != null) {
                        taskList.scrollToPosition(0);
                    }
                }
                MyWorksPagerAdapter currentAdapter = this.pagerAdapter;
                if (currentAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                    throw null;
                }
                ViewPager2 collectionPager = this.pager;
                if (collectionPager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pager");
                    throw null;
                }
                Fragment currentFrag = currentAdapter.getFragment(collectionPager.getCurrentItem());
                CollectionListFragment collectionFrag;
                if (currentFrag instanceof CollectionListFragment) {
                    collectionFrag = (CollectionListFragment) currentFrag;
                } else {
                    collectionFrag = null;
                }
                if (collectionFrag != null) {
                    RecyclerView collectionList = collectionFrag.recyclerView;
                    if (collectionList != null) {
                        collectionList.scrollToPosition(0);
                    }
                }
            } catch (Exception e) {
                // scrolling the current page is best effort
            }
            // The button is hidden after the scroll whether or not the scroll succeeded, since any
            // exception above has already been caught.
            View scrollButton = this.ivScrollToTop;
            if (scrollButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivScrollToTop");
                throw null;
            }
            scrollButton.setVisibility(View.GONE);
            return;
        }
    }

    @Override
    public final void onDestroyView() {
        // Throws if onViewCreated returned early and never set the pager. The runnable is posted
        // before super.onDestroyView, so it runs on the next main-loop pass after the view is torn
        // down.
        View pagerView = this.pager;
        if (pagerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }
        pagerView.post(new ScrollRunnable(this, 13));
        super.onDestroyView();
        ListenerRegistry registry = ListenerRegistry.instance;
        StatusListener listener = this.statusListener;
        if (listener == null) {
            registry.getClass();
        } else {
            // The listener is removed straight from the registry's listeners collection.
            registry.listeners.remove(listener);
        }
    }

    /**
     * Decides whether the current page's list is scrolled down. canShow starts at 1 and drops to 0
     * when the list is missing, not VISIBLE, or has computeVerticalScrollOffset() of 0 or less.
     * For example, a visible task list scrolled by 120 pixels shows the button, and the same list
     * at its top hides it.
     */
    public final void updateScrollToTopButton(boolean force) {
        int canShow;
        try {
            MyWorksPagerAdapter adapter = this.pagerAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                throw null;
            }
            ViewPager2 currentPager = this.pager;
            if (currentPager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pager");
                throw null;
            }
            Fragment inProgressFrag = adapter.getFragment(currentPager.getCurrentItem());
            TaskListFragment taskFrag;
            if (inProgressFrag instanceof TaskListFragment) {
                taskFrag = (TaskListFragment) inProgressFrag;
            } else {
                taskFrag = null;
            }
            // The collection-list check runs only when the page is not a TaskListFragment, so a
            // task page that is at its top never falls through to it.
            canShow = 1;
            if (taskFrag != null) {
                View taskListView = taskFrag.mRvPaintingTaskList;
                if (taskListView != null && taskListView.getVisibility() == View.VISIBLE) {
                    RecyclerView taskList = taskFrag.mRvPaintingTaskList;
                    if (taskList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mRvPaintingTaskList");
                        throw null;
                    }
                    if (taskList.computeVerticalScrollOffset() <= 0) {
                        canShow = 0;
                    }
                } else {
                    canShow = 0;
                }
            } else {
                MyWorksPagerAdapter currentAdapter = this.pagerAdapter;
                if (currentAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                    throw null;
                }
                ViewPager2 collectionPager = this.pager;
                if (collectionPager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pager");
                    throw null;
                }
                Fragment currentFrag = currentAdapter.getFragment(collectionPager.getCurrentItem());
                CollectionListFragment collectionFrag;
                if (currentFrag instanceof CollectionListFragment) {
                    collectionFrag = (CollectionListFragment) currentFrag;
                } else {
                    collectionFrag = null;
                }
                RecyclerView collectionList;
                if (collectionFrag == null || (collectionList = collectionFrag.recyclerView) == null
                        || collectionList.getVisibility() != View.VISIBLE || collectionList.computeVerticalScrollOffset() <= 0) {
                    canShow = 0;
                }
            }
        } catch (Exception exception) {
            // Any exception, including the uninitialized-property errors thrown inside the try
            // block, counts as "cannot show".
            canShow = 0;
        }
        if (canShow != 0) {
            // ivNew is hidden before the force check, so it is hidden even when the early return
            // is taken.
            View newBadge = this.ivNew;
            if (newBadge != null) {
                newBadge.setVisibility(View.GONE);
            }
            View scrollButton = this.ivScrollToTop;
            if (scrollButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivScrollToTop");
                throw null;
            }
            if (!force) {
                View shownButton = this.ivScrollToTop;
                if (shownButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivScrollToTop");
                    throw null;
                }
                // A call with force false returns here while the button already shows, so the
                // show event is logged once each time it appears.
                if (shownButton.getVisibility() == View.VISIBLE) {
                    return;
                }
            }
            scrollButton.setVisibility(View.VISIBLE);
            ViewPager2 currentPager = this.pager;
            if (currentPager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pager");
                throw null;
            }
            // The logged page name comes from matching the current item against TabPosition. Any
            // other page, such as upload, is logged with an empty string.
            int currentItem = currentPager.getCurrentItem();
            String page = currentItem == TabPosition.inProgress() ? "in progress"
                    : currentItem == TabPosition.done() ? "achieve" : currentItem == TabPosition.collection() ? "collect" : "";
            EventLogger eventLogger = EventLoggerProvider.eventLogger;
            EventLogger.logWithParam("page", page, "ScrollToTop_Button_show");
        } else {
            // When the button cannot show, ivNew takes its place.
            View newBadge = this.ivNew;
            if (newBadge != null) {
                newBadge.setVisibility(View.VISIBLE);
            }
            View scrollButton = this.ivScrollToTop;
            if (scrollButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivScrollToTop");
                throw null;
            }
            scrollButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once while llNotLogIn is visible. The method itself makes llNotLogIn visible, so
     * a second call in a row does nothing: no image reload and no second log event.
     */
    public final void showSyncing() {
        View notLogIn = this.llNotLogIn;
        if (notLogIn != null && notLogIn.getVisibility() == View.VISIBLE) {
            return;
        }
        // Both account names are cleared and the syncing description goes back to the count 0
        // before the layouts switch.
        this.loadAccountImage();
        TextView syncingAccountName = this.tvSyncingAccountName;
        if (syncingAccountName != null) {
            syncingAccountName.setText("");
        }
        TextView accountName = syncedAccountName;
        if (accountName != null) {
            accountName.setText("");
        }
        TextView syncingDescription = this.tvSyncingDescription;
        if (syncingDescription != null) {
            syncingDescription.setText(getString(StringIds.log_in_syncing, Integer.valueOf(0)));
        }
        View notLogInLayout = this.llNotLogIn;
        if (notLogInLayout != null) {
            notLogInLayout.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the three other layouts' space. Only the click-to-sync
        // text is removed from layout.
        View syncingLayout = this.llLogInSyncing;
        if (syncingLayout != null) {
            syncingLayout.setVisibility(View.INVISIBLE);
        }
        View syncedLayout = logInSyncedLayout;
        if (syncedLayout != null) {
            syncedLayout.setVisibility(View.INVISIBLE);
        }
        View loggingOut = loggingOutLayout;
        if (loggingOut != null) {
            loggingOut.setVisibility(View.INVISIBLE);
        }
        View clickToSync = clickToSyncText;
        if (clickToSync != null) {
            clickToSync.setVisibility(View.GONE);
        }
        View doneCount = this.tvTabDoneCount;
        if (doneCount == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTabDoneCount");
            throw null;
        }
        // Shows the done count that onViewCreated set to "0".
        doneCount.setVisibility(View.VISIBLE);
        ValueHolder config = SaveGameSync.holder;
        EventLogger eventLogger = EventLoggerProvider.eventLogger;
        EventLogger.log("Login_MyWorkButton_onCreate");
    }

    /**
     * The last sync time text is updated on every call, even when the synced layout is already
     * showing. Everything after the visibility check runs only on the switch into that layout.
     */
    public final void showSignedIn(String lastSyncTime) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        TextView lastSync = lastSyncTimeValue;
        if (lastSync != null) {
            lastSync.setText(lastSyncTime);
        }
        View syncedLayout = logInSyncedLayout;
        if (syncedLayout != null && syncedLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        this.loadAccountImage();
        LinkedHashMap accounts = GoogleAccountCache.accounts;
        // Uses the last Google account signed in on this device. With none, displayName is null,
        // and TextView shows null as empty text.
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        String displayName = lastSignedInAccount != null ? lastSignedInAccount.getDisplayName() : null;
        TextView accountName = syncedAccountName;
        if (accountName != null) {
            accountName.setText(displayName);
        }
        View notLogIn = this.llNotLogIn;
        if (notLogIn != null) {
            notLogIn.setVisibility(View.INVISIBLE);
        }
        View syncingLayout = this.llLogInSyncing;
        if (syncingLayout != null) {
            syncingLayout.setVisibility(View.INVISIBLE);
        }
        View shownSyncedLayout = logInSyncedLayout;
        if (shownSyncedLayout != null) {
            shownSyncedLayout.setVisibility(View.VISIBLE);
        }
        View loggingOut = loggingOutLayout;
        if (loggingOut != null) {
            loggingOut.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing without an activity, an image view or a network connection, so offline the
     * image keeps whatever it showed before.
     */
    public final void loadAccountImage() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        int fallbackImage = ResourceIds.img_account;
        AppCompatImageView accountImage = this.ivAccountImage;
        if (accountImage != null && NetworkUtils.isNetworkAvailable(activity)) {
            RequestManager manager = Glide.with(activity);
            LinkedHashMap accounts = GoogleAccountCache.accounts;
            GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(activity);
            // With no account or no photo the model is null, and Glide then shows the fallback
            // drawable. circleCrop crops the loaded image to a circle.
            manager.load(lastSignedInAccount != null
                    ? lastSignedInAccount.getPhotoUrl() : null).circleCrop().fallback(fallbackImage).into(accountImage);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reached after an early return from onViewCreated, this throws before the resume event is
        // logged.
        if (syncViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
        LinkedHashMap states = SyncState.states;
        EventLogger.logResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        EventLogger eventLogger = EventLoggerProvider.eventLogger;
        // Logged on every start, including each return to the foreground.
        EventLogger.log("MyWorks_Honor_show");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The message is built on every call, but it is written to the "VR" debug log only when
        // DebugFlag.enabled returns true.
        String dataText = data != null ? data.toString() : null;
        String message = "requestCode=" + requestCode + " resultCode=" + resultCode + " data="
                + dataText;
        if (DebugFlag.enabled.invoke()) {
            Log.d("VR", message);
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // After a successful result for request code 9000, the last sync state is set to "SYNCING"
        // before the device-info check starts, so the state is already recorded when that check's
        // callback runs. Other request codes, and 9000 without RESULT_OK, start no sync.
        if (requestCode == 9000 && resultCode == Activity.RESULT_OK) {
            ValueHolder config = SaveGameSync.holder;
            SaveGameSync.setLastSyncState(activity, "SYNCING");
            SaveGameSync.checkDeviceInfo(activity, new SyncCallback(activity, this));
        } else if (requestCode == 9002 && (resultCode == Activity.RESULT_OK || DeveloperActivity.forceLoginSuccess)) {
            LinkedHashMap accounts = GoogleAccountCache.accounts;
        }
    }

    /**
     * Applies the gradient to a selected view and clears it otherwise, so it must run after
     * setSelected, as updateTabSelection does.
     */
    public static void setGradientState(GradientTextView gradientText) {
        if (gradientText.isSelected()) {
            gradientText.applyGradient();
        } else {
            gradientText.clearGradient();
        }
    }
}
