package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.ChristmasPromotionActivity;

/** A plan card of the subscription page; the kind selects the action: 6 selects the yearly plan. */
public final class YearlyPlanClickListener implements View.OnClickListener {
    public final ChristmasPromotionActivity activity;
    public final int kind;

    public YearlyPlanClickListener(ChristmasPromotionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            default: // 6
                activity.selectPlan(SubscriptionPlan.YEARLY);
                break;
        }
    }
}
