/*
 * Handles a tap on a subscription page option by the kind fixed at construction: it either selects
 * the weekly plan on the activity or opens the privacy policy page from it.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.BasePromotionActivity;
import com.norsalix.art.activity.ChristmasPromotionActivity;

/** Options of the subscription page; the kind selects the option: 0 the weekly plan, 1 the privacy policy. */
public final class PromotionOptionClickListener implements View.OnClickListener {
    public final ChristmasPromotionActivity activity;
    public final int kind;

    public PromotionOptionClickListener(ChristmasPromotionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.selectPlan(SubscriptionPlan.WEEKLY);
                break;
            // Any kind other than 0 lands here, so a kind outside 0 and 1 also opens the privacy
            // policy.
            default: // 1
                BasePromotionActivity.Companion.startPrivacyPolicyActivity(activity);
                break;
        }
    }
}
