/*
 * Syncs per-type app data with Google Play Games saved-game snapshots and publishes the sync state
 * and progress to the UI. Public entry points first check GoogleAccountCache.isSignedIn. When no
 * account is signed in they fail the callback with "Not log in yet"; otherwise they hand the work
 * to objects such as DeviceInfoCheck, TypeSyncHandler, AllDataSyncHandler or UploadDataTask, which
 * finish it asynchronously. State and progress live in two lazily built LiveData models shared by
 * all calls, and per-type counters sit in maps guarded by synchronizing on the map. After local
 * data of a type changes, notifyLocalDataChange pushes the stored values back into the in-memory
 * counters and observers.
 */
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

public final class SaveGameSync
{
    /**
     * Model whose state LiveData setLastSyncState writes; LazyInitializer(27) builds it on the
     * first getValue, not when the class loads.
     */
    public static final Lazy syncStateLazy;
    /**
     * Per-type count of uploadDataToOnline calls; updates lock on the map itself, so any other
     * code that touches it must synchronize on the same object.
     */
    public static final HashMap pendingUploadCounts;
    /**
     * Model whose progress LiveData setSyncProgress writes; it is built on the first getValue.
     */
    public static final Lazy syncProgressLazy;
    /** Callers read it so that the class, with its models, is set up before they use it. */
    public static final ValueHolder holder;

    /**
     * Order matters: holder binds syncStateLazy as the receiver of a method reference when it is
     * assigned, and binding to a null receiver throws NullPointerException, so syncStateLazy must
     * be set first.
     */
    static
    {
        syncStateLazy = LazyKt.lazy(new LazyInitializer(27));
        syncProgressLazy = LazyKt.lazy(new LazyInitializer(28));
        pendingUploadCounts = new HashMap();
        holder = syncStateLazy::getValue;
    }

    /**
     * When signed out, the callback's failure runs synchronously on the caller's thread; otherwise
     * requireAccount gets a DeviceInfoCheck that carries the context and the callback for the rest
     * of the check.
     */
    public static void checkDeviceInfo(Context context, DeviceInfoCallback callback)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", "checkDeviceInfo");
        }
        if (!GoogleAccountCache.isSignedIn(context))
        {
            callback.onFailure(new Throwable("Not log in yet"));
        }
        else
        {
            GoogleAccountCache.requireAccount(context, new DeviceInfoCheck(context, callback));
        }
    }

    /**
     * Same as checkDeviceInfo, with an ActivityCallback built from the activity and the type as
     * the callback.
     */
    public static void checkDeviceInfoForActivity(AppCompatActivity activity, String type)
    {
        Intrinsics.checkNotNullParameter(activity, "activity");
        checkDeviceInfo(activity, new ActivityCallback(28, activity, type));
    }

    /**
     * Same as checkDeviceInfo, with an UploadResultCallback for the type as the callback; sync
     * takes this path.
     */
    public static void checkDeviceInfoForContext(Context context, String type)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        checkDeviceInfo(context, new UploadResultCallback(context, type, 1));
    }

    /**
     * Returns the UUID stored under prefSavedGameDeviceId; on the first call it creates and stores
     * one, so every later call returns the same id.
     */
    public static String getOrCreateDeviceId(Context context)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        if (PrefsUtil.contains(context, "prefSavedGameDeviceId"))
        {
            String deviceId = PrefsUtil.getString(context, "prefSavedGameDeviceId");
            // A key that exists but reads back null yields an empty string, and no new id is
            // generated.
            return deviceId == null ? "" : deviceId;
        }
        String deviceId = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(deviceId, "toString(...)");
        PrefsUtil.putString(context, "prefSavedGameDeviceId", deviceId);
        return deviceId;
    }

    public static void initSavedGames(Context context, CompletionCallback callback)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        // The loader on the IO thread and the result handler on the main thread share both Ref
        // holders, so the two steps see the same account and client slots.
        Ref.ObjectRef accountRef = new Ref.ObjectRef();
        Ref.ObjectRef snapshotsClientRef = new Ref.ObjectRef();
        Single source = Single.fromCallable(new SavedGamesLoader(context, accountRef, snapshotsClientRef, 18));
        Single single = source.subscribeOn(Schedulers.io());
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        PreferenceStore resultHandler = new PreferenceStore(context, callback, accountRef, snapshotsClientRef, 17);
        try
        {
            // subscribe may only throw NullPointerException, so an NPE passes through unchanged
            // and any other Throwable is wrapped in one that keeps the original as its cause.
            single.observeOn(mainScheduler).subscribe(resultHandler);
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
        // Runs notifyLocalDataChange for ten types in this fixed order; type_resource and
        // type_execute are handled by notifyLocalDataChange but are not in this list.
        for (String type : CollectionsKt.listOf(new String[]{"type_device_info", "type_hint", "type_diamond", "type_ad_ticket", "type_unlock_task", "type_my_work", "type_settings", "type_achievement", "type_gift", "type_shared_preference"}))
        {
            notifyLocalDataChange(type);
        }
    }

    // Reloads the in-memory state that belongs to the given data type
    public static void notifyLocalDataChange(String type)
    {
        String message = ResourceUtils.concatChecked("notifyLocalDataChange ", type, "msg");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", message);
        }
        // Each case matches a hash code and then confirms the type with equals, so a different
        // string with the same hash falls through to break; an unknown type does nothing.
        switch (type.hashCode())
        {
            case -1773805688:
            case -612957392:
            case 410545010:
                // The types in this shared case group reload nothing here.
                if (!type.equals("type_device_info"))
                {
                    if (type.equals("type_shared_preference"))
                    {
                    }
                }
                break;
            case -593594966:
                if (!type.equals("type_achievement"))
                {
                    break;
                }
                // Reloads achievement data through the lazily created AchievementStore loader.
                AchievementStore.loader.getValue().reload();
                break;
            case 518981397:
                if (!type.equals("type_gift"))
                {
                    break;
                }
                EventLogger.notifyGiftsChanged();
                break;
            case 519011436:
                if (!type.equals("type_hint"))
                {
                    break;
                }
                HintCounter hintCounter = HintStore.counter.getValue();
                SharedPreferences prefs = PrefsUtil.prefs();
                // The stored hint count, 0 when missing, goes out through postValue, which may be
                // called from any thread and takes effect later on the main thread.
                Integer hintCount = Integer.valueOf(prefs.getInt("prefRewardHintCount", 0));
                hintCounter.count.postValue(hintCount);
                break;
            case 574388671:
                if (!type.equals("type_my_work"))
                {
                    break;
                }
                EventLogger.notifyWorksChanged();
                break;
            case 720272719:
                if (!type.equals("type_diamond"))
                {
                    break;
                }
                DiamondCounter diamondCounter = DiamondStore.counter.getValue();
                // Unlike the hint branch, this uses setValue, which LiveData accepts only on the
                // main thread, so a type_diamond notification must come from the main thread.
                int diamondCount = PrefsUtil.prefs().getInt("prefDiamondCount", 0);
                diamondCounter.count.setValue(diamondCount);
                break;
            case 745465715:
                // type_resource and type_execute raise the same works-changed event as
                // type_my_work.
                if (!type.equals("type_resource"))
                {
                    break;
                }
                EventLogger.notifyWorksChanged();
                break;
            case 1092214811:
                if (!type.equals("type_unlock_task"))
                {
                    break;
                }
                // Every registered unlock observer is flagged as changed before the works-changed
                // event fires.
                for (Map.Entry entry : (Set<Map.Entry>) SyncState.unlockObservers.entrySet())
                {
                    ((UnlockTaskObserver) entry.getValue()).markChanged(true);
                }
                EventLogger.notifyWorksChanged();
                break;
            case 2040615792:
                if (!type.equals("type_execute"))
                {
                    break;
                }
                EventLogger.notifyWorksChanged();
                break;
        }
    }

    /**
     * Stores the state and its time in preferences, writing each one only when it differs from the
     * stored value, then publishes both as a SyncStateInfo.
     */
    public static void setLastSyncState(Context context, String state)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        String message = "setLastSyncState ".concat(state);
        Intrinsics.checkNotNullParameter(message, "msg");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", message);
        }
        SyncStateModel syncStateModel = (SyncStateModel) syncStateLazy.getValue();
        try
        {
            String syncTime = "";
            // Only SYNCED stamps the current time as yyyy-MM-dd HH:mm in the default locale. Other
            // states keep the last stored time, or an empty string when none is stored, so the
            // published time stays that of the last SYNCED call.
            if (state.equals("SYNCED"))
            {
                syncTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Long.valueOf(System.currentTimeMillis()));
            }
            else
            {
                String storedTime = PrefsUtil.getString(context, "prefLastSyncTimeString");
                if (storedTime != null)
                {
                    syncTime = storedTime;
                }
            }
            if (!Intrinsics.areEqual(PrefsUtil.getString(context, "prefLastSyncState"), state))
            {
                PrefsUtil.putString(context, "prefLastSyncState", state);
            }
            if (!Intrinsics.areEqual(PrefsUtil.getString(context, "prefLastSyncTimeString"), syncTime))
            {
                Intrinsics.checkNotNull(syncTime);
                PrefsUtil.putString(context, "prefLastSyncTimeString", syncTime);
            }
            MutableLiveData liveData = syncStateModel.state;
            Intrinsics.checkNotNull(syncTime);
            SyncStateInfo syncStateInfo = new SyncStateInfo(state, syncTime);
            // setValue throws off the main thread; that and any other exception land in the catch
            // and are only logged, so the preferences may already be written while the LiveData
            // keeps its old value.
            liveData.setValue(syncStateInfo);
        }
        catch (Exception e)
        {
            String errorMessage = e.getMessage();
            if (errorMessage != null && ((Boolean) DebugFlag.enabled.invoke()).booleanValue())
            {
                Log.d("NP", errorMessage);
            }
        }
    }

    public static void setSyncProgress(int progress)
    {
        String message = "setSyncProgress " + progress;
        Intrinsics.checkNotNullParameter(message, "msg");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", message);
        }
        MutableLiveData liveData = ((SyncProgressModel) syncProgressLazy.getValue()).progress;
        Integer boxedProgress = Integer.valueOf(progress);
        try
        {
            // setValue works only on the main thread; when it throws, postValue delivers the same
            // value later from any thread.
            liveData.setValue(boxedProgress);
        }
        catch (Exception unused)
        {
            liveData.postValue(boxedProgress);
        }
    }

    /**
     * believeLocal and mergeWhenLogIn are logged and are passed unchanged to TypeSyncHandler.
     */
    public static void syncData(Context context, SyncCallback callback, String type, boolean believeLocal, boolean mergeWhenLogIn)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(type, "type");
        // Returns right after failing the callback, so nothing is logged or loaded while signed
        // out.
        if (!GoogleAccountCache.isSignedIn(context))
        {
            callback.onFailure(new Throwable("Not log in yet"));
            return;
        }
        String message = "sync " + type + " believeLocal=" + believeLocal + " mergeWhenLogIn=" + mergeWhenLogIn;
        Intrinsics.checkNotNullParameter(message, "msg");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", message);
        }
        // loadSnapshot fetches the snapshot for this type and passes the result to
        // TypeSyncHandler, which also receives both flags.
        GoogleAccountCache.loadSnapshot(context, type, new TypeSyncHandler(context, callback, type, believeLocal, mergeWhenLogIn));
    }

    public static void syncAllData(Context context, SyncCallback callback, boolean mergeWhenLogIn)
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
        // Progress resets to 0 only after the sign-in check passes, so a signed-out call leaves
        // the last progress value in place.
        setSyncProgress(0);
        GoogleAccountCache.requireAccount(context, new AllDataSyncHandler(context, callback, mergeWhenLogIn));
    }

    public static final void signOutGoogle(Context context, CompletionCallback callback, boolean clearLocalData, boolean logOut)
    {
        // The post-sign-out action is built first with both flags, then handed to SignOutListener,
        // which is registered as the completion listener of the signOut task.
        com.facebook.SignOutAction signOutAction = new com.facebook.SignOutAction(context, callback, clearLocalData, logOut);
        Intrinsics.checkNotNullParameter(context, "context");
        GoogleSignInClient signInClient = GoogleSignIn.getClient(context, GoogleAccountCache.signInOptions);
        signInClient.signOut().addOnCompleteListener(new SignOutListener(signOutAction, 23));
    }

    public static void uploadDataToOnline(Context context, String type)
    {
        UploadResultCallback callback;
        HashMap map = pendingUploadCounts;
        // The count for the type rises before the sign-in check, so signed-out calls are counted
        // too; three calls for type_hint raise its entry by 3.
        synchronized (map)
        {
            Integer count = (Integer) map.get(type);
            map.put(type, Integer.valueOf((count != null ? count.intValue() : 0) + 1));
        }
        callback = new UploadResultCallback(type, context);
        String message = "uploadDataToOnline ".concat(type);
        Intrinsics.checkNotNullParameter(message, "msg");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", message);
        }
        if (!GoogleAccountCache.isSignedIn(context))
        {
            callback.onFailure(new Throwable("Not log in yet"));
        }
        else
        {
            // The upload runs as a coroutine on the IO dispatcher in a new scope made for this
            // call, and the method keeps no handle that could cancel it.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UploadDataTask(context, type, callback, null));
        }
    }

    // Opens the snapshot for the given type and writes the data into it
    public static final void uploadData(final Context context, final String type, final SaveGameBaseData saveGameBaseData, final UploadCallback uploadCallback, final Function0 completion)
    {
        String message = "uploadData, " + type + ", " + saveGameBaseData;
        Intrinsics.checkNotNullParameter(message, "msg");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", message);
        }
        // Every call creates a 1x1 RGB_565 bitmap and passes it as the cover image of the snapshot
        // write.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(saveGameBaseData, "data");
        Intrinsics.checkNotNullParameter(bitmap, "coverImage");
        try
        {
            // The write count for the type rises before its snapshot name is looked up, so types
            // with no snapshot name are counted too.
            LinkedHashMap writeCounts = GoogleAccountCache.writeCounts;
            synchronized (writeCounts)
            {
                Integer count = (Integer) writeCounts.get(type);
                writeCounts.put(type, Integer.valueOf((count != null ? count.intValue() : 0) + 1));
            }
            final String snapshotName = SnapshotNames.nameFor(type);
            // A type with no snapshot name writes nothing, yet completion still runs.
            if (snapshotName != null)
            {
                String writeMessage = "writeSnapshot, " + type + " " + snapshotName + ", data: '" + saveGameBaseData + "'";
                Intrinsics.checkNotNullParameter(writeMessage, "msg");
                if ((Boolean) DebugFlag.enabled.invoke())
                {
                    Log.d("com.ixvonix.lib.CS", writeMessage);
                }
                SnapshotsClient snapshotsClient = GoogleAccountCache.snapshotsClient;
                // Passing true makes open create the snapshot when it does not exist yet; with no
                // client, the method only logs an error and writes nothing.
                Task openTask = snapshotsClient != null ? snapshotsClient.open(snapshotName, true, 3) : null;
                if (openTask == null)
                {
                    if ((Boolean) DebugFlag.enabled.invoke())
                    {
                        Log.e("com.ixvonix.lib.CS", "writeSnapshot, snapshotClient not inited");
                    }
                }
                else
                {
                    // SnapshotWriteListener receives the opened snapshot together with the data,
                    // the cover image and uploadCallback; a failed open also goes to the failure
                    // listener built from the type.
                    Intrinsics.checkNotNull(openTask.addOnCompleteListener(new SnapshotWriteListener(saveGameBaseData, bitmap, type, snapshotName, uploadCallback)).addOnFailureListener(new l(type, 11)));
                }
            }
        }
        catch (Exception e)
        {
            String errorMessage = ResourceUtils.concatChecked("writeSnapshot error ", e.getMessage(), "msg");
            if ((Boolean) DebugFlag.enabled.invoke())
            {
                Log.d("com.ixvonix.lib.CS", errorMessage);
            }
            // nextInt(0, 100) returns 0 through 99, so 100 is always greater and every caught
            // exception is recorded to Crashlytics.
            if (100 > Random.Default.nextInt(0, 100))
            {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // Runs as soon as the open task has started and its listeners are attached, without
        // waiting for the write, and also after an error or a missing snapshot name.
        completion.invoke();
    }

    /**
     * Uploads the data of the type after a local change, when an account is signed in and this
     * device synced last.
     */
    public static void sync(Context context, String type)
    {
        // checkDeviceInfo repeats this check, so its only effect here is that a signed-out call
        // returns quietly without failing any callback.
        if (GoogleAccountCache.isSignedIn(context))
        {
            checkDeviceInfoForContext(context, type);
        }
    }

    // After the sign-out: the account is forgotten and the sync state is back to not logged in
    public static void handleLogOut()
    {
        // With both fields cleared, later uploadData calls find no snapshots client and log an
        // error instead of writing.
        GoogleAccountCache.account = null;
        GoogleAccountCache.snapshotsClient = null;
        setLastSyncState(PaintingApplication.appContext, "NOT_LOG_IN");
    }
}
