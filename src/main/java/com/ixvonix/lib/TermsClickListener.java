package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.BasePromotionActivity;

/** A link of a promotion page; the kind selects the link: 9 the terms of service. */
public final class TermsClickListener implements View.OnClickListener {
    public final BasePromotionActivity activity;
    public final int kind;

    public TermsClickListener(BasePromotionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            default: // 9
                BasePromotionActivity.Companion.startTermsOfServiceActivity(activity);
                break;
        }
    }
}
