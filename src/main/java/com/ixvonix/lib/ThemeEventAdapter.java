package com.ixvonix.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.drawing.coloring.book.paint.by.number.R;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.repository.model.MultiEventInfo.EventGroup;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The events tab's list: its header (headerLayout, the layout of the views above the themes, the
 * first row once it has a child) and the themes, each its title over its events' cards ("locked"
 * while the events are locked); a tap on a card goes to onEventClick.
 */
public final class ThemeEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_GROUP = 2;

    private final boolean isLocked;
    private List<EventGroup> groups = Collections.emptyList();
    /** The header's layout; null until a header is added. */
    public LinearLayout headerLayout;
    /** Told the event whose card is tapped. */
    public Function1<? super EventItem, Unit> onEventClick;

    public ThemeEventAdapter(boolean isLocked) {
        this.isLocked = isLocked;
    }

    /** Shows these themes; none for null. */
    public void setData(List<EventGroup> list) {
        groups = list == null ? Collections.emptyList() : list;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_GROUP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            if (headerLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            view = headerLayout;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_group, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        EventGroup group = groups.get(position - headerCount());
        ((TextView) holder.itemView.findViewById(R.id.tv_group_title)).setText(group.getTitle());
        LinearLayout cards = holder.itemView.findViewById(R.id.ll_group_events);
        cards.removeAllViews();
        List<EventItem> events = group.getEventList() == null ? Collections.emptyList() : group.getEventList();
        for (EventItem event : events) {
            View card = LayoutInflater.from(cards.getContext()).inflate(R.layout.item_event, cards, false);
            ((TextView) card.findViewById(R.id.tv_event_title)).setText(event.getTitle());
            card.findViewById(R.id.tv_event_lock).setVisibility(isLocked ? View.VISIBLE : View.GONE);
            card.setOnClickListener(v -> {
                if (onEventClick != null) {
                    onEventClick.invoke(event);
                }
            });
            cards.addView(card);
        }
    }
}
