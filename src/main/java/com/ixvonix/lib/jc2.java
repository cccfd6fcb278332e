package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.model.ScratchcardReward;
import com.norsalix.art.view.ScratchcardScratchAreaView;

/** The scratch area's button of a scratched card: redeems a picture (kind 13). */
public final class jc2 implements View.OnClickListener {
    private final int kind;
    private final ScratchcardScratchAreaView areaView;
    private final ScratchcardReward reward;

    public jc2(int kind, ScratchcardScratchAreaView areaView, ScratchcardReward reward) {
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
            case 13:
                listener.onPicRedeem(reward);
                break;
            default:
                break;
        }
    }
}
