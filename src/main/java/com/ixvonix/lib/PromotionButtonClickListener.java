package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.ChristmasPromotionActivity;

/** The subscription page's buttons; the kind selects the button: 0 close, 1 subscribe. */
public final class PromotionButtonClickListener implements View.OnClickListener {
    public final ChristmasPromotionActivity activity;
    public final int kind;

    public PromotionButtonClickListener(ChristmasPromotionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // closes also while disable_back holds the back key
                activity.onStoreClosed();
                activity.finish();
                break;
            default: // 1
                activity.purchasePlan(activity.selectedPlan);
                break;
        }
    }
}
