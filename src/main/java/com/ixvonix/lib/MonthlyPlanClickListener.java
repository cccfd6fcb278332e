package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.ChristmasPromotionActivity;

/** A plan card of the subscription page; the kind selects the action: 5 selects the monthly plan. */
public final class MonthlyPlanClickListener implements View.OnClickListener {
    public final ChristmasPromotionActivity activity;
    public final int kind;

    public MonthlyPlanClickListener(ChristmasPromotionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            default: // 5
                activity.selectPlan(SubscriptionPlan.MONTHLY);
                break;
        }
    }
}
