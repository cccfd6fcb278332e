package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.model.ScratchcardReward;
import com.norsalix.art.view.ScratchcardScratchAreaView;

/** The scratch area's button of a scratched card: redeems props of the card event (kind 20). */
public final class tp5 implements View.OnClickListener {
    private final int kind;
    private final ScratchcardScratchAreaView areaView;
    private final ScratchcardReward reward;

    public tp5(int kind, ScratchcardScratchAreaView areaView, ScratchcardReward reward) {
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
            case 20:
                listener.onCardEventRedeem(reward);
                break;
            default:
                break;
        }
    }
}
