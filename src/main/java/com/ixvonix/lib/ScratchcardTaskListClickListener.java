/*
 * Opens the task list when the scratch area's button is tapped, for kind 16 only.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.view.ScratchcardScratchAreaView;

/** The scratch area's button of a thanks card (kind 16): opens the task list for more cards. */
public final class ScratchcardTaskListClickListener implements View.OnClickListener {
    private final ScratchcardScratchAreaView areaView;
    private final int kind;

    public ScratchcardTaskListClickListener(ScratchcardScratchAreaView areaView, int kind) {
        this.areaView = areaView;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ScratchcardScratchAreaView.ScratchcardListener listener = areaView.getListener();
        // With no listener set, the tap is ignored.
        if (listener == null) {
            return;
        }
        // Only kind 16 acts; any other kind makes the tap do nothing.
        switch (kind) {
            case 16:
                listener.onOpenTaskList();
                break;
            default:
                break;
        }
    }
}
