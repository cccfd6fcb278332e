/*
 * Runs one of two static BannerViewModel actions on the given view model: mode 0 calls k, and any
 * other mode calls j. This lets either action be posted as a Runnable.
 */
package com.ixvonix.lib;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;

public final class BannerTask implements Runnable {
    public final int mode;
    public final BannerViewModel viewModel;

    public BannerTask(BannerViewModel bannerViewModel, int mode) {
        this.mode = mode;
        this.viewModel = bannerViewModel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                BannerViewModel.k(this.viewModel);
                return;
            default:
                BannerViewModel.j(this.viewModel);
                return;
        }
    }
}
