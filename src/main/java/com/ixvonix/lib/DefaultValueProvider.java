/*
 * Supplies a default value chosen by a caseId fixed at construction. The values are constants,
 * reflectively found database methods, a pulsing animation, config and sync values read from lazy
 * holders, and library task descriptors. Many cases build a fresh object on each call, while cases
 * 11 to 13 and 26 return whatever their lazy holders currently hold.
 */
package com.ixvonix.lib;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.norsalix.art.activity.HalloweenPromotionStoreActivity;
import com.norsalix.art.model.FuriousRacingEventInfo;
import com.norsalix.art.tasklist.LibraryTaskData;
import com.norsalix.art.tasklist.Name;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class DefaultValueProvider implements Provider {
    public final int caseId;

    public DefaultValueProvider(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public final Object invoke() {
        // Any caseId outside 0 to 28, including negatives, falls to the default and yields tab
        // index 1.
        switch (this.caseId) {
            case 0:
                return Boolean.TRUE;
            case 1:
                try {
                    // The hidden getThreadSession is looked up and made accessible. Any throwable,
                    // such as the method being absent, yields null instead of an exception.
                    Method method = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    method.setAccessible(true);
                    return method;
                } catch (Throwable unused) {
                    return null;
                }
            case 2:
                try {
                    Method method2 = (Method) ((LazyValue) FrameworkSQLiteDatabase.e).getValue();
                    // The four-argument beginTransaction is searched for on the return type of the
                    // method held by the lazy value. A missing method, a missing return type or a
                    // failed lookup all give null.
                    Class<?> returnType = method2 != null ? method2.getReturnType() : null;
                    if (returnType != null) {
                        return returnType.getDeclaredMethod("beginTransaction", Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class);
                    }
                    return null;
                } catch (Throwable unused2) {
                    return null;
                }
            case 3:
                // Scales from 95% to 100% of size about the view's centre. With reverse mode and
                // infinite repeats it swells for one second, shrinks for the next, and never
                // stops.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(1000L);
                scaleAnimation.setRepeatCount(Animation.INFINITE);
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                return scaleAnimation;
            case 4:
                return FuriousRacingEventInfo.createDefault();
            case 5:
                return "Your art brings joy to the world!";
            case 6:
                return "Wishing you a day filled with joy and love!";
            case 7:
                return StringIds.store_year_subscribe;
            case 8:
                return 3;
            case 9:
                return new ConfigData();
            case 10:
                InitializedHolder holder = new InitializedHolder();
                // The static initialize runs after the holder is built, on every call of this
                // case.
                InitializedHolder.initialize();
                return holder;
            case 11:
                // ensureLoaded runs first so that the lazy config is read after loading.
                ConfigStore.ensureLoaded();
                return ((ConfigData) ConfigStore.configLazy.getValue()).value;
            case 12:
                return ((GameService) SaveGameSync.syncStateLazy.getValue()).value;
            case 13:
                return ((SyncProgress) SaveGameSync.syncProgressLazy.getValue()).value;
            case 14:
                return new ArrayList();
            case 15:
                // A new formatter is built on each call and uses English month abbreviations, so 5
                // March prints as "05 Mar".
                return new SimpleDateFormat("dd MMM", Locale.ENGLISH);
            case 16:
                // Cases 16 to 21 differ only in key and display name; all share the same Name flag
                // value and trailing argument.
                return new LibraryTaskData(TaskListKeys.COLLECTION, new Name("Collection", 64511), 28);
            case 17:
                return new LibraryTaskData("ra3KHGX2fm", new Name("Gift", 64511), 28);
            case 18:
                return new LibraryTaskData("1fcvxMuKsr", new Name("Test", 64511), 28);
            case 19:
                return new LibraryTaskData("AldNqOY7JM", new Name("Test (Dev server)", 64511), 28);
            case 20:
                Name bonusName = new Name("Bonus", 64511);
                return new LibraryTaskData(LibraryTaskData.BONUS_KEY, bonusName, 28);
            case 21:
                Name xLifeName = new Name("X Life", 64511);
                return new LibraryTaskData(LibraryTaskData.X_LIFE_KEY, xLifeName, 28);
            case 22:
                String key;
                // The test key is used only when the prefPictureBlocksTest preference is true. A
                // missing preference counts as false, which gives an empty key, as in case 23.
                if (PrefsUtil.getBoolean("prefPictureBlocksTest", false)) {
                    key = BlocksConfigStore.TEST_KEY;
                } else {
                    key = "";
                }
                return new BlocksConfig(key);
            case 23:
                return new BlocksConfig("");
            case 24:
                return BlocksConfigSource.get().primary;
            case 25:
                return BlocksConfigSource.get().secondary;
            case 26:
                return ((BlocksConfig) BlocksConfigStore.configLazy.getValue()).key;
            case 27:
                return new SizedCache(15);
            case 28:
                return TabPosition.fromIndex(0);
            default:
                return TabPosition.fromIndex(1);
        }
    }
}
