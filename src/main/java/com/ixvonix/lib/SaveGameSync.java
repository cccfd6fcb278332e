package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.facebook.l;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.model.SaveGameBaseData;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.random.Random;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Entry points for syncing local data with Play Games snapshots. Each sync entry point fails at
 * once with "Not log in yet" when no account is signed in.
 */
public final class SaveGameSync
{
    public static final Lazy gameServiceLazy;
    /**
     * Upload requests per type. Access is synchronized on the map itself.
     */
    public static final HashMap pendingUploadCounts;
    public static final Lazy syncProgressLazy;
    /** Callers read it so that the class, with its models, is set up before they use it. */
    public static final ValueHolder holder;

    static
    {
        // The models are built lazily on first use.
        gameServiceLazy = LazyKt.lazy(new LazyInitializer(27));
        syncProgressLazy = LazyKt.lazy(new LazyInitializer(28));
        pendingUploadCounts = new HashMap();
        holder = gameServiceLazy::getValue;
    }

    public static void checkDeviceInfo(Context context, DeviceInfoCallback callback)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", "checkDeviceInfo");
        }
        if (!GoogleAccountCache.isSignedIn(context))
        {
            // The failure reaches the callback synchronously, on the caller's thread.
            callback.onFailure(new Throwable("Not log in yet"));
        }
        else
        {
            GoogleAccountCache.requireAccount(context, new DeviceInfoCheck(context, callback));
        }
    }

    public static void checkDeviceInfoForActivity(AppCompatActivity appCompatActivity, String str)
    {
        Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
        checkDeviceInfo(appCompatActivity, new ActivityCallback(28, appCompatActivity, str));
    }

    public static void checkDeviceInfoForContext(Context context, String str)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        checkDeviceInfo(context, new UploadResultCallback(context, str, 1));
    }

    public static String getOrCreateDeviceId(Context context)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        // The id is generated once and then reused from preferences. A stored null yields ""
        // instead of a new id.
        if (PrefsUtil.contains(context, "prefSavedGameDeviceId"))
        {
            String strI = PrefsUtil.getString(context, "prefSavedGameDeviceId");
            return strI == null ? "" : strI;
        }
        String string = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        PrefsUtil.putString(context, "prefSavedGameDeviceId", string);
        return string;
    }

    public static void initSavedGames(Context context, CompletionCallback as)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        Ref.ObjectRef firstHolder = new Ref.ObjectRef();
        Ref.ObjectRef secondHolder = new Ref.ObjectRef();
        // The same two holders go to the loader and to the result handler; the values pass from
        // one to the other through them.
        Single source = Single.fromCallable(new SavedGamesLoader(context, firstHolder, secondHolder, 18));
        Single single = source.subscribeOn(Schedulers.io());
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        PreferenceStore zj = new PreferenceStore(context, as, firstHolder, secondHolder, 17);
        try
        {
            single.observeOn(mainScheduler).subscribe(zj);
        }
        catch (NullPointerException e)
        {
            throw e;
        }
        catch (Throwable e2)
        {
            throw (NullPointerException) new NullPointerException("Actually not, but can't pass out an exception otherwise...").initCause(e2);
        }
    }

    public static void notifyAllLocalDataChange()
    {
        // "type_resource" and "type_execute" are handled by notifyLocalDataChange but are not in
        // this list, so they are never reloaded here.
        for (String str : (List<String>) CollectionsKt.listOf(new String[]{"type_device_info", "type_hint", "type_diamond", "type_ad_ticket", "type_unlock_task", "type_my_work", "type_settings", "type_achievement", "type_gift", "type_shared_preference"}))
        {
            notifyLocalDataChange(str);
        }
    }

    // Reloads the in-memory state that belongs to the given data type
    public static void notifyLocalDataChange(String str)
    {
        String strM = ResourceUtils.concatChecked("notifyLocalDataChange ", str, "msg");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", strM);
        }
        // The hash selects a case and equals confirms it. A string that shares a hash but does not
        // match, like an unknown type, changes nothing.
        switch (str.hashCode())
        {
            case -1773805688:
            case -612957392:
            case 410545010:
                if (!str.equals("type_device_info"))
                {
                    if (str.equals("type_shared_preference"))
                    {
                    }
                }
                break;
            case -593594966:
                if (!str.equals("type_achievement"))
                {
                    break;
                }
                ((TaskLoader) AchievementStore.loader.getValue()).reload();
                break;
            case 518981397:
                if (!str.equals("type_gift"))
                {
                    break;
                }
                LinkedHashMap linkedHashMap = SyncState.states;
                EventLogger.notifyGiftsChanged();
                break;
            case 519011436:
                if (!str.equals("type_hint"))
                {
                    break;
                }
                HintCounter hintCounter = (HintCounter) HintStore.counter.getValue();
                hintCounter.getClass();
                boolean z = PrefsUtil.initialized;
                SharedPreferences sharedPreferencesG = PrefsUtil.prefs();
                // A missing count reads as 0.
                Integer numValueOf = Integer.valueOf(sharedPreferencesG.getInt("prefRewardHintCount", 0));
                MutableLiveData liveData = hintCounter.count;
                liveData.postValue(numValueOf);
                break;
            case 574388671:
                if (!str.equals("type_my_work"))
                {
                    break;
                }
                LinkedHashMap linkedHashMap2 = SyncState.states;
                EventLogger.notifyWorksChanged();
                break;
            case 720272719:
                if (!str.equals("type_diamond"))
                {
                    break;
                }
                DiamondCounter diamondCounter = (DiamondCounter) DiamondStore.counter.getValue();
                diamondCounter.getClass();
                boolean z2 = PrefsUtil.initialized;
                int i = PrefsUtil.prefs().getInt("prefDiamondCount", 0);
                diamondCounter.count.setValue(i);
                break;
            case 745465715:
                if (!str.equals("type_resource"))
                {
                    break;
                }
                LinkedHashMap linkedHashMap3 = SyncState.states;
                EventLogger.notifyWorksChanged();
                break;
            case 1092214811:
                if (!str.equals("type_unlock_task"))
                {
                    break;
                }
                // Every registered unlock observer is flagged before the works notification goes
                // out.
                for (Map.Entry entry : (Set<Map.Entry>) SyncState.unlockObservers.entrySet())
                {
                    ((UnlockTaskObserver) entry.getValue()).markChanged(true);
                }
                LinkedHashMap linkedHashMap4 = SyncState.states;
                EventLogger.notifyWorksChanged();
                break;
            case 2040615792:
                if (!str.equals("type_execute"))
                {
                    break;
                }
                LinkedHashMap linkedHashMap5 = SyncState.states;
                EventLogger.notifyWorksChanged();
                break;
        }
    }

    public static void setLastSyncState(Context context, String str)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        String strM = "setLastSyncState ".concat(str);
        Intrinsics.checkNotNullParameter(strM, "msg");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", strM);
        }
        SyncStateModel syncStateModel = (SyncStateModel) gameServiceLazy.getValue();
        syncStateModel.getClass();
        try
        {
            String strFormat = "";
            // Only "SYNCED" stamps the current time, as yyyy-MM-dd HH:mm in the default locale.
            // Other states keep the stored time string, or "" if none is stored.
            if (str.equals("SYNCED"))
            {
                Locale locale = Locale.getDefault();
                strFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale).format(Long.valueOf(System.currentTimeMillis()));
            }
            else
            {
                boolean z = PrefsUtil.initialized;
                String strI = PrefsUtil.getString(context, "prefLastSyncTimeString");
                if (strI != null)
                {
                    strFormat = strI;
                }
            }
            boolean z2 = PrefsUtil.initialized;
            if (!Intrinsics.areEqual(PrefsUtil.getString(context, "prefLastSyncState"), str))
            {
                PrefsUtil.putString(context, "prefLastSyncState", str);
            }
            if (!Intrinsics.areEqual(PrefsUtil.getString(context, "prefLastSyncTimeString"), strFormat))
            {
                Intrinsics.checkNotNull(strFormat);
                PrefsUtil.putString(context, "prefLastSyncTimeString", strFormat);
            }
            MutableLiveData liveData = syncStateModel.state;
            Intrinsics.checkNotNull(strFormat);
            SyncStateInfo syncStateInfo = new SyncStateInfo(str, strFormat);
            liveData.setValue(syncStateInfo);
        }
        catch (Exception e)
        {
            // On an exception the state update is dropped, and the message is logged only when
            // debugging.
            String message = e.getMessage();
            if (message != null && ((Boolean) DebugFlag.enabled.invoke()).booleanValue())
            {
                Log.d("NP", message);
            }
        }
    }

    public static void setSyncProgress(int i)
    {
        String strM = "setSyncProgress " + i;
        Intrinsics.checkNotNullParameter(strM, "msg");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", strM);
        }
        MutableLiveData liveData = ((SyncProgressModel) syncProgressLazy.getValue()).progress;
        Integer numValueOf = Integer.valueOf(i);
        try
        {
            liveData.setValue(numValueOf);
        }
        catch (Exception unused)
        {
            liveData.postValue(numValueOf);
        }
    }

    /**
     * z and z2 are logged as believeLocal and mergeWhenLogIn and are passed unchanged to
     * TypeSyncHandler.
     */
    public static void syncData(Context context, SyncCallback callback, String str, boolean z, boolean z2)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "type");
        if (!GoogleAccountCache.isSignedIn(context))
        {
            callback.onFailure(new Throwable("Not log in yet"));
            return;
        }
        String strM = "sync " + str + " believeLocal=" + z + " mergeWhenLogIn=" + z2;
        Intrinsics.checkNotNullParameter(strM, "msg");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", strM);
        }
        GoogleAccountCache.loadSnapshot(context, str, new TypeSyncHandler(context, callback, str, z, z2));
    }

    public static void syncAllData(Context context, SyncCallback callback, boolean z)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", "syncAllData");
        }
        if (!GoogleAccountCache.isSignedIn(context))
        {
            callback.onFailure(new Throwable("Not log in yet"));
            return;
        }
        // Progress resets to 0 only after the sign-in check, so a signed-out call leaves it
        // untouched.
        setSyncProgress(0);
        GoogleAccountCache.requireAccount(context, new AllDataSyncHandler(context, callback, z));
    }

    public static final void signOutGoogle(Context context, CompletionCallback as, boolean z, boolean z2)
    {
        LinkedHashMap linkedHashMap = GoogleAccountCache.writeCounts;
        com.facebook.C c = new com.facebook.C(context, as, z, z2);
        Intrinsics.checkNotNullParameter(context, "context");
        GoogleSignInClient signInClient = GoogleSignIn.getClient(context, GoogleAccountCache.signInOptions);
        signInClient.signOut().addOnCompleteListener(new SignOutListener(c, 23));
    }

    public static void uploadDataToOnline(Context context, String str)
    {
        UploadResultCallback callback;
        HashMap map = pendingUploadCounts;
        // The count goes up before the sign-in check, so calls that fail at once are counted too.
        synchronized (map)
        {
            Integer num = (Integer) map.get(str);
            map.put(str, Integer.valueOf((num != null ? num.intValue() : 0) + 1));
        }
        callback = new UploadResultCallback(str, context);
        String strM = "uploadDataToOnline ".concat(str);
        Intrinsics.checkNotNullParameter(strM, "msg");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", strM);
        }
        if (!GoogleAccountCache.isSignedIn(context))
        {
            callback.onFailure(new Throwable("Not log in yet"));
        }
        else
        {
            // The upload runs in a coroutine, and this method returns before it finishes.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UploadDataTask(context, str, callback, null));
        }
    }

    // Opens the snapshot for the given type and writes the data into it
    public static final void uploadData(final Context context, final String str, final SaveGameBaseData saveGameBaseData, final UploadCallback uploadCallback, final Function0 completion)
    {
        String strM = "uploadData, " + str + ", " + saveGameBaseData;
        Intrinsics.checkNotNullParameter(strM, "msg");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", strM);
        }
        LinkedHashMap linkedHashMap = GoogleAccountCache.writeCounts;
        // A 1x1 RGB_565 bitmap is passed as the cover image.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "type");
        Intrinsics.checkNotNullParameter(saveGameBaseData, "data");
        Intrinsics.checkNotNullParameter(bitmap, "coverImage");
        try
        {
            LinkedHashMap linkedHashMap2 = GoogleAccountCache.writeCounts;
            // The write count goes up before the snapshot name is resolved. A type with no name,
            // or a missing client, is still counted.
            synchronized (linkedHashMap2)
            {
                Integer num = (Integer) linkedHashMap2.get(str);
                linkedHashMap2.put(str, Integer.valueOf((num != null ? num.intValue() : 0) + 1));
            }
            final String strP = SnapshotNames.nameFor(str);
            // Types without a snapshot name are skipped without a log entry.
            if (strP != null)
            {
                String strM2 = "writeSnapshot, " + str + " " + strP + ", data: '" + saveGameBaseData + "'";
                Intrinsics.checkNotNullParameter(strM2, "msg");
                if ((Boolean) DebugFlag.enabled.invoke())
                {
                    Log.d("com.ixvonix.lib.CS", strM2);
                }
                SnapshotsClient snapshotsClient = GoogleAccountCache.snapshotsClient;
                // true creates the snapshot when it does not exist; 3 is passed as the conflict
                // resolution policy.
                Task taskOpen = snapshotsClient != null ? snapshotsClient.open(strP, true, 3) : null;
                // Without a snapshots client nothing is written, and this is logged only when
                // debugging.
                if (taskOpen == null)
                {
                    if ((Boolean) DebugFlag.enabled.invoke())
                    {
                        Log.e("com.ixvonix.lib.CS", "writeSnapshot, snapshotClient not inited");
                    }
                }
                else
                {
                    Intrinsics.checkNotNull(taskOpen.addOnCompleteListener(new SnapshotWriteListener(saveGameBaseData, bitmap, str, strP, uploadCallback)).addOnFailureListener(new l(str, 11)));
                }
            }
        }
        catch (Exception e)
        {
            String strM3 = ResourceUtils.concatChecked("writeSnapshot error ", e.getMessage(), "msg");
            if ((Boolean) DebugFlag.enabled.invoke())
            {
                Log.d("com.ixvonix.lib.CS", strM3);
            }
            Random.Default.getClass();
            if (100 > Random.Default.nextInt(0, 100))
            {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // Runs in every case, including on errors, and before the asynchronous write completes.
        completion.invoke();
    }

    /**
     * Uploads the data of the type after a local change, when an account is signed in and this
     * device synced last.
     */
    public static void sync(Context context, String str)
    {
        if (GoogleAccountCache.isSignedIn(context))
        {
            checkDeviceInfoForContext(context, str);
        }
    }

    // After the sign-out: the account is forgotten and the sync state is back to not logged in
    public static void handleLogOut()
    {
        GoogleAccountCache.account = null;
        GoogleAccountCache.snapshotsClient = null;
        setLastSyncState(PaintingApplication.appContext, "NOT_LOG_IN");
    }
}
