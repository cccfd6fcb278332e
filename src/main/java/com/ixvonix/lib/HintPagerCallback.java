/*
 * Handles tab events for a HintPagerHost's pager of collection lists. On reselect it finds the
 * fragment for the current page, resets its list, scrolls it to the top, launches a scroll
 * coroutine and then refreshes the tab navigator. shouldShowHint answers whether a collect hint
 * may show for the current page. Both read the host's pager, which must be set before either call
 * or they throw.
 */
package com.ixvonix.lib;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.norsalix.art.model.CollectDialogViewModel;

public final class HintPagerCallback implements HintTabListener {
    public final HintPagerHost host;

    public HintPagerCallback(HintPagerHost host) {
        this.host = host;
    }

    @Override
    public final void onTabReselected() {
        HintPagerAdapter hintPagerAdapter;
        ViewPager2 pager = this.host.pager;
        if (pager == null) {
            Preconditions.throwUninitializedProperty("pager");
            throw null;
        }
        RecyclerView.Adapter adapter = pager.getAdapter();
        // Only a HintPagerAdapter can map a page index to its fragment; with any other adapter, or
        // none, reselect goes straight to the navigator refresh.
        if (adapter instanceof HintPagerAdapter) {
            hintPagerAdapter = (HintPagerAdapter) adapter;
        } else {
            hintPagerAdapter = null;
        }
        if (hintPagerAdapter != null) {
            HintPagerHost hintPagerHost = this.host;
            ViewPager2 currentPager = hintPagerHost.pager;
            if (currentPager == null) {
                Preconditions.throwUninitializedProperty("pager");
                throw null;
            }
            CollectionListFragment fragment = hintPagerAdapter.getFragmentAt(currentPager.getCurrentItem());
            if (fragment != null) {
                fragment.resetList();
                RecyclerView recyclerView = fragment.recyclerView;
                // A null recyclerView skips only the scroll; the reset and the coroutine still
                // run.
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                CoroutineLauncher.launch(NetworkUtils.createScope(Preconditions.createJob()), null, null, new HintScrollCoroutine(fragment, null), 3);
            }
        }
        // Runs whether or not a fragment was found.
        TabNavigator.instance.refresh();
    }

    @Override
    public final boolean shouldShowHint() {
        ValueHolder holder = FeatureFlags.holder;
        // The global switch is checked first, so it returns false even when the pager is unset.
        if (AppConfig.hintsDisabled) {
            return false;
        }
        HintPagerHost hintPagerHost = this.host;
        ViewPager2 pager = hintPagerHost.pager;
        if (pager == null) {
            Preconditions.throwUninitializedProperty("pager");
            throw null;
        }
        RecyclerView.Adapter adapter = pager.getAdapter();
        HintPagerAdapter hintPagerAdapter = adapter instanceof HintPagerAdapter ? (HintPagerAdapter) adapter : null;
        CollectionListFragment fragment;
        if (hintPagerAdapter != null) {
            ViewPager2 currentPager = hintPagerHost.pager;
            if (currentPager == null) {
                Preconditions.throwUninitializedProperty("pager");
                throw null;
            }
            fragment = hintPagerAdapter.getFragmentAt(currentPager.getCurrentItem());
        } else {
            fragment = null;
        }
        // No matching adapter, or no fragment for the current page, means no hint.
        if (fragment == null) {
            return false;
        }
        CollectDialogViewModel collectDialogViewModel = hintPagerHost.collectDialogViewModel;
        if (collectDialogViewModel != null) {
            return collectDialogViewModel.canShowCollectHint();
        }
        // Reached only when a fragment exists but the view model is unset.
        Preconditions.throwUninitializedProperty("collectDialogViewModel");
        throw null;
    }

    @Override
    public final int getPriority() {
        return 10;
    }
}
