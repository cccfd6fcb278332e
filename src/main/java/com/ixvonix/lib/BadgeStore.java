/*
 * Loads a Badge for a fixed key through the API and publishes its progress as ResourceState values
 * on a LiveData. The constructor starts a forced load at once, so a new store is in the loading
 * state right away. loadBadge guards against overlapping requests by checking for the loading
 * state first. containsTask reads only the data currently published, so it returns false until a
 * load has delivered a badge.
 */
package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.model.Badge;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.Iterator;
import java.util.List;

public final class BadgeStore {
    public Badge badge;
    public final MutableLiveData<ResourceState<Badge>> badgeLiveData;
    public final String key;

    public BadgeStore(String key) {
        Preconditions.checkNotNullParameter(key, "key");
        this.key = key;
        this.badgeLiveData = new MutableLiveData<>();
        loadBadge(true);
    }

    /**
     * Returns early while a request is loading. Otherwise it sends a request only when forceReload
     * is true or no badge is cached. With forceReload false and a cached badge, the call publishes
     * nothing and sends nothing, though the callback object is still built.
     */
    public final void loadBadge(boolean forceReload) {
        ResourceState<Badge> current = this.badgeLiveData.e();
        // a request that is still loading is not started again
        if (current != null && current.isLoading()) {
            return;
        }
        CallbackLambda callback = new CallbackLambda(this, 14);
        if (forceReload || this.badge == null) {
            // Loading is published with null data and null error before the request is enqueued,
            // so a second call made while the request is in flight stops at the loading check.
            this.badgeLiveData.m(new ResourceState<>(LoadStatus.LOADING, null, null));
            ServiceLocator.INSTANCE.getApi().getBadge(this.key).enqueue(new ComponentHolder(9, this, callback));
        }
    }

    /**
     * Returns false for an empty id, when no state or data has been published, or when the badge
     * has no task list. Otherwise it scans the list in order and stops at the first matching id.
     * For example, with ids [a, b] and id "b", it returns true after two comparisons.
     */
    public final boolean containsTask(String id) {
        Badge current;
        List<PaintingTaskBrief> resList;
        Preconditions.checkNotNullParameter(id, "id");
        boolean found = false;
        if (id.length() == 0) {
            return false;
        }
        ResourceState<Badge> value = this.badgeLiveData.e();
        if (value != null && (current = value.data) != null) {
            resList = current.getResList();
        } else {
            resList = null;
        }
        if (resList != null) {
            Iterator<PaintingTaskBrief> it = resList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (Preconditions.areEqual(it.next().getId(), id)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }
}
