package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.model.ScratchcardReward;
import com.norsalix.art.view.ScratchcardScratchAreaView;

/** The scratch area's button of a scratched card: redeems hints (kind 14). */
public final class gt implements View.OnClickListener {
    private final int kind;
    private final ScratchcardScratchAreaView areaView;
    private final ScratchcardReward reward;

    public gt(int kind, ScratchcardScratchAreaView areaView, ScratchcardReward reward) {
        this.kind = kind;
        this.areaView = areaView;
        this.reward = reward;
    }

    @Override
    public void onClick(View view) {
        ScratchcardScratchAreaView.ScratchcardListener listener = areaView.getListener();
        if (listener == null) {
            return;
        }
        switch (kind) {
            case 14:
                listener.onHintRedeem(reward);
                break;
            default:
                break;
        }
    }
}
