/*
 * RecyclerView view holder that looks up the icon image view and the button text view once, when
 * it is created, so that binding code can reuse them without repeated lookups.
 */
package com.ixvonix.lib;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class IconButtonViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatImageView icon;
    public final AppCompatTextView button;

    public IconButtonViewHolder(View view) {
        super(view);
        this.icon = view.findViewById(ViewIds.iv_icon);
        this.button = view.findViewById(ViewIds.tv_button);
    }
}
