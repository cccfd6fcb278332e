package com.ixvonix.lib;

import com.norsalix.art.database.entity.AchievementInfo;

import java.util.List;

import io.reactivex.functions.BiConsumer;

/**
 * Takes a loader's result; the kind selects the loader: 4, AchievementLoader, whose rows the achievements
 * take before its state gets SUCCESS (or ERROR).
 */
public final class LoaderCallback implements BiConsumer<Object, Throwable> {
    public final Object loader;
    public final int kind;

    public LoaderCallback(Object loader, int kind) {
        this.loader = loader;
        this.kind = kind;
    }

    @Override
    public void accept(Object data, Throwable error) {
        switch (kind) {
            case 4:
                if (error == null) {
                    AchievementStore.apply((List<AchievementInfo>) data);
                }
                ((AchievementLoader) loader).state.setValue(error == null ? new ResourceState<>(LoadStatus.SUCCESS, data, null)
                        : new ResourceState<>(LoadStatus.ERROR, null, error.getMessage()));
                return;
            default:
                throw new IllegalStateException("LoaderCallback(" + kind + ") takes no result");
        }
    }
}
