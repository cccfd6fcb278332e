package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.model.ScratchcardReward;
import com.norsalix.art.view.ScratchcardScratchAreaView;

/**
 * The scratch area's button of a scratched card; the kind selects what it redeems: 13 a picture,
 * 14 hints, 16 an ad ticket, 20 props of the card event, 22 story keys (as the thanks card is
 * redeemed), 23 the discounted subscription (a purchase).
 */
public final class ScratchcardRedeemClickListener implements View.OnClickListener {
    private final int kind;
    private final ScratchcardScratchAreaView areaView;
    private final ScratchcardReward reward;

    public ScratchcardRedeemClickListener(int kind, ScratchcardScratchAreaView areaView, ScratchcardReward reward) {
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
            case 14:
                listener.onHintRedeem(reward);
                break;
            case 16:
                listener.onAdTicketRedeem(reward);
                break;
            case 20:
                listener.onCardEventRedeem(reward);
                break;
            case 22:
                listener.onThanksRedeem(reward);
                break;
            case 23:
                listener.onDiscountRedeem(reward);
                break;
            default:
                break;
        }
    }
}
