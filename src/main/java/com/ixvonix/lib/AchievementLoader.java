package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class AchievementLoader {

    public static final int defaultFlag = 0;

    public MutableLiveData state = new MutableLiveData();

    /**
     * LOADING is published before subscribing, so observers see it before any result. Work runs on
     * the single background thread, after the achievement saves asked for before it, and is
     * delivered through the main scheduler.
     */
    public final void loadAchievements() {
        LoaderCallback callback = new LoaderCallback(this, 4);
        ResourceState loading = new ResourceState(LoadStatus.LOADING, null, null);
        this.state.setValue(loading);

        com.facebook.AchievementInfoLoader readAchievements = new com.facebook.AchievementInfoLoader(15);

        Single chain = Single.fromCallable(readAchievements)
        .subscribeOn(Schedulers.single());

        Scheduler scheduler = AndroidSchedulers.mainThread();

        try {
           chain.observeOn(scheduler).subscribe(callback);
           return;
        } catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        } catch (Throwable e) {
            // A NullPointerException passes through unchanged; anything else is wrapped.
            throw (NullPointerException) new NullPointerException("subscribeActual failed").initCause(e);
        }
    }

    /** Loads the achievements again, as loadAchievements does, after they changed (a sync). */
    public final void reload() {
        loadAchievements();
    }
}
