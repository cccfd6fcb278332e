/*
 * Implements Provider by switching on the index fixed at construction, so one class serves many
 * unrelated values. These include LiveData from a shared registry holder, IntPair constants,
 * pulsing scale animations, the tab list, the weekly sign record, a fixed name list, a database
 * invalidation query, the current time and static calls into the Moloco SDK. Cases 1 and 2 share
 * one LiveDataHolder in LiveDataRegistry, created and refreshed by whichever runs first. Any index
 * above 28 falls to the default branch.
 */
package com.ixvonix.lib;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.norsalix.art.model.SignRecordInfo;
import com.norsalix.art.model.XmasSaveInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

public final class IndexedSupplier implements Provider {
    public final int index;

    public IndexedSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        UnitValue unit = UnitValue.INSTANCE;

        switch (this.index) {
            case 0:
                LinkedHashMap linkedHashMap = SyncState.states;
                // Returns the events field of the EventLogStore singleton, not a copy.
                return EventLogStore.getInstance().events;
            case 1:
                // Reuses the registry holder if one exists; refreshServerData runs only when the
                // holder is created here.
                LiveDataHolder existingHolder = LiveDataRegistry.holder;
                if (existingHolder != null) {
                    return (MutableLiveData) existingHolder.target;
                }
                // Publishes the holder before refreshing, so a later case 2 call reuses it instead
                // of creating another.
                LiveDataHolder createdHolder = new LiveDataHolder(3);
                LiveDataRegistry.holder = createdHolder;
                createdHolder.refreshServerData();
                return (MutableLiveData) createdHolder.target;
            case 2:
                // Same holder as case 1 but returns its payload field; either case may be the one
                // that creates it.
                LiveDataHolder currentHolder = LiveDataRegistry.holder;
                if (currentHolder != null) {
                    return (MutableLiveData) currentHolder.payload;
                }
                LiveDataHolder newHolder = new LiveDataHolder(3);
                LiveDataRegistry.holder = newHolder;
                newHolder.refreshServerData();
                return (MutableLiveData) newHolder.payload;
            case 3:
                // Each call returns a new pair; cases 4 and 7 yield equal values as distinct
                // objects.
                return new IntPair(0, 2);
            case 4:
                return new IntPair(1, 1);
            case 5:
                return new IntPair(2, 1);
            case 6:
                return new IntPair(0, 0);
            case 7:
                return new IntPair(1, 1);
            case 8:
                // Shrinks to 90 percent around the view's center, 500 ms each way, reversing
                // forever; a new instance per call.
                Animation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(500L);
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                scaleAnimation.setRepeatCount(Animation.INFINITE);
                return scaleAnimation;
            case 9:
                Animation scaleAnimation2 = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation2.setDuration(500L);
                scaleAnimation2.setRepeatMode(Animation.REVERSE);
                scaleAnimation2.setRepeatCount(Animation.INFINITE);
                return scaleAnimation2;
            case 10:
                // Tabs are returned in the order added: library, new daily, then my work.
                ArrayList tabs = new ArrayList<>();
                tabs.add(TabInfo.TAB_INFO_LIBRARY);
                tabs.add(TabInfo.TAB_INFO_NEW_DAILY);
                tabs.add(TabInfo.TAB_INFO_MY_WORK);
                return tabs;
            // Indices 11 through 14 all yield the shared Unit value and carry no data.
            case 11:
                return unit;
            case 12:
                return unit;
            case 14:
                // falls through
            case 13:
                return unit;
            case 15:
                SignRecordInfo info = null;
                // A missing or malformed stored JSON string leaves info null, which leads to the
                // reset below.
                try {
                    Gson gson = new Gson();
                    info = gson.fromJson(PrefsUtil.getString(PrefsUtil.SIGN_RECORD_KEY), SignRecordInfo.class);
                } catch (Exception ignored) {
                }
                if (info != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(TimeUtil.currentTimeMillis());
                    // On Mondays the stored record is reset unless it was signed today
                    if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY || Checks.areEqual(info.getLastSignDate(), TimeUtil.todayDate())) {
                        return info;
                    }
                }
                // Clears the stored JSON so the next read starts from the fresh record returned
                // here.
                PrefsUtil.putString(PrefsUtil.SIGN_RECORD_KEY, "");
                return new SignRecordInfo(0, null, 3, null);
            case 16:
                return ListUtil.listOf(new String[]{"Coral Mirage", "Elven Grove", "Beach", "Starry Sky", "Aurora Plume"});
            case 17:
                return Boolean.TRUE;
            case 18:
                // Queries the task repository database's invalidation tracker for the
                // unlock_task_info table, passing an IndexedCallable built with 8.
                return AppComponent.instance.repositories().taskRepository().database.getInvalidationTracker().c(new String[]{"unlock_task_info"}, new IndexedCallable(8));
            case 19:
                return XmasSaveInfo.load();
            case 20:
                // Read on each call, so the boxed time is never cached.
                return System.currentTimeMillis();
            case 21:
                // Cases 21 through 28 and the default each forward to a different static call in
                // the Moloco SDK.
                return com.moloco.sdk.acm.http.b.b();
            case 22:
                return com.moloco.sdk.acm.http.c.a();
            case 23:
                return com.moloco.sdk.internal.d.c();
            case 24:
                return com.moloco.sdk.internal.h.b();
            case 25:
                return com.moloco.sdk.internal.ortb.c.b();
            case 26:
                return com.moloco.sdk.internal.ortb.model.l.b();
            case 27:
                return com.moloco.sdk.internal.ortb.model.v.b();
            case 28:
                return com.moloco.sdk.internal.p.d();
            default:
                return com.moloco.sdk.internal.p.e();
        }
    }
}
