package com.ixvonix.lib;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.norsalix.art.model.CollectDialogViewModel;

/**
 * Tab listener for the hint pager. It scrolls the current page back to the top and decides whether
 * a hint may show.
 */
public final class HintPagerCallback implements HintTabListener {
    public final HintPagerHost host;

    public HintPagerCallback(HintPagerHost host2) {
        this.host = host2;
    }

    /**
     * Reselecting resets the current page's list, jumps to position 0 without animation, then
     * launches HintScrollCoroutine. The tab refresh runs even when no adapter or page fragment is
     * found.
     */
    @Override
    public final void onTabReselected() {
        HintPagerAdapter hintPagerAdapter;
        ViewPager2 viewPager2 = this.host.pager;
        // An unset pager throws here, before any adapter lookup.
        if (viewPager2 == null) {
            Preconditions.throwUninitializedProperty("pager");
            throw null;
        }
        RecyclerView.Adapter adapter = viewPager2.getAdapter();
        if (adapter instanceof HintPagerAdapter) {
            hintPagerAdapter = (HintPagerAdapter) adapter;
        } else {
            hintPagerAdapter = null;
        }
        if (hintPagerAdapter != null) {
            HintPagerHost hintPagerHost = this.host;
            ViewPager2 viewPager22 = hintPagerHost.pager;
            if (viewPager22 == null) {
                Preconditions.throwUninitializedProperty("pager");
                throw null;
            }
            CollectionListFragment fragmentAt = hintPagerAdapter.getFragmentAt(viewPager22.getCurrentItem());
            if (fragmentAt != null) {
                fragmentAt.resetList();
                RecyclerView recyclerView = fragmentAt.recyclerView;
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                // The coroutine is launched in a newly created scope with its own job.
                CoroutineLauncher.launch(NetworkUtils.createScope(Preconditions.createJob()), null, null, new HintScrollCoroutine(fragmentAt, null), 3);
            }
        }
        TabNavigator.instance.refresh();
    }

    /**
     * Returns false when hints are disabled or no fragment sits at the current page. Otherwise the
     * collect view model decides, and an unset pager or view model throws.
     */
    @Override
    public final boolean shouldShowHint() {
        ValueHolder holder = FeatureFlags.holder;
        if (AppConfig.hintsDisabled) {
            return false;
        }
        HintPagerHost hintPagerHost = this.host;
        ViewPager2 viewPager2 = hintPagerHost.pager;
        if (viewPager2 == null) {
            Preconditions.throwUninitializedProperty("pager");
            throw null;
        }
        RecyclerView.Adapter adapter = viewPager2.getAdapter();
        HintPagerAdapter hintPagerAdapter = adapter instanceof HintPagerAdapter ? (HintPagerAdapter) adapter : null;
        CollectionListFragment fragmentAt;
        if (hintPagerAdapter != null) {
            ViewPager2 viewPager22 = hintPagerHost.pager;
            if (viewPager22 == null) {
                Preconditions.throwUninitializedProperty("pager");
                throw null;
            }
            fragmentAt = hintPagerAdapter.getFragmentAt(viewPager22.getCurrentItem());
        } else {
            fragmentAt = null;
        }
        if (fragmentAt == null) {
            return false;
        }
        CollectDialogViewModel collectDialogViewModel = hintPagerHost.collectDialogViewModel;
        if (collectDialogViewModel != null) {
            return collectDialogViewModel.canShowCollectHint();
        }
        Preconditions.throwUninitializedProperty("collectDialogViewModel");
        throw null;
    }

    @Override
    public final int getPriority() {
        return 10;
    }
}
