package com.ixvonix.lib;

import com.norsalix.art.activity.BasePromotionActivity;

/** Work posted to a promotion page's views; the kind selects the work: 0 animates the top title. */
public final class PromotionTitleRunnable implements Runnable {
    public final BasePromotionActivity activity;
    public final int kind;

    public PromotionTitleRunnable(BasePromotionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default: // 0
                activity.animateTopBannerText();
                break;
        }
    }
}
