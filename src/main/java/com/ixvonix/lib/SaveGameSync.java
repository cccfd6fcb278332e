package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import com.facebook.l;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norsalix.art.model.SaveGameBaseData;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Entry points for syncing local data with Play Games snapshots. Each sync entry point fails at
 * once with "Not log in yet" when no account is signed in.
 */
public final class SaveGameSync
{
    public static final AnalyticsEvents gameServiceLazy;
    /**
     * Upload requests per type. Access is synchronized on the map itself.
     */
    public static final HashMap pendingUploadCounts;
    public static final AnalyticsEvents syncProgressLazy;

    static
    {
        // The models are built lazily on first use.
        gameServiceLazy = StreamCloser.lazy(new LazyInitializer(27));
        syncProgressLazy = StreamCloser.lazy(new LazyInitializer(28));
        pendingUploadCounts = new HashMap();
    }

    public static void checkDeviceInfo(Context context, DeviceInfoCallback callback)
    {
        RM.s(context, "context");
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
        RM.s(appCompatActivity, "activity");
        checkDeviceInfo(appCompatActivity, new ActivityCallback(28, appCompatActivity, str));
    }

    public static void checkDeviceInfoForContext(Context context, String str)
    {
        RM.s(context, "context");
        checkDeviceInfo(context, new UploadResultCallback(context, str, 1));
    }

    public static String getOrCreateDeviceId(Context context)
    {
        RM.s(context, "context");
        // The id is generated once and then reused from preferences. A stored null yields ""
        // instead of a new id.
        if (PrefsUtil.contains(context, "prefSavedGameDeviceId"))
        {
            String strI = PrefsUtil.getString(context, "prefSavedGameDeviceId");
            return strI == null ? "" : strI;
        }
        String string = UUID.randomUUID().toString();
        RM.r(string, "toString(...)");
        PrefsUtil.putString(context, "prefSavedGameDeviceId", string);
        return string;
    }

    public static void initSavedGames(Context context, CompletionCallback as)
    {
        RM.s(context, "context");
        ValueRef firstHolder = new ValueRef();
        ValueRef secondHolder = new ValueRef();
        // The same two holders go to the loader and to the result handler; the values pass from
        // one to the other through them.
        CallableSource source = new CallableSource(new SavedGamesLoader(context, firstHolder, secondHolder, 18));
        RM single = source.runOn(zh0.c);
        LG mainScheduler = SchedulerProvider.mainThread();
        PreferenceStore zj = new PreferenceStore(context, as, firstHolder, secondHolder, 17);
        try
        {
            single.U(new ResultObserver(zj, mainScheduler));
        }
        catch (NullPointerException e)
        {
            throw e;
        }
        catch (Throwable e2)
        {
            throw ErrorUtils.propagate(e2, e2, "Actually not, but can't pass out an exception otherwise...", e2);
        }
    }

    public static void notifyAllLocalDataChange()
    {
        // "type_resource" and "type_execute" are handled by notifyLocalDataChange but are not in
        // this list, so they are never reloaded here.
        for (String str : (List<String>) ListFactory.listOf(new String[]{"type_device_info", "type_hint", "type_diamond", "type_ad_ticket", "type_unlock_task", "type_my_work", "type_settings", "type_achievement", "type_gift", "type_shared_preference"}))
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
                LiveData liveData = hintCounter.count;
                liveData.j(numValueOf);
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
                diamondCounter.count.m(i);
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
        RM.s(context, "context");
        String strM = "setLastSyncState ".concat(str);
        RM.s(strM, "msg");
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
            if (!RM.j(PrefsUtil.getString(context, "prefLastSyncState"), str))
            {
                PrefsUtil.putString(context, "prefLastSyncState", str);
            }
            if (!RM.j(PrefsUtil.getString(context, "prefLastSyncTimeString"), strFormat))
            {
                RM.p(strFormat);
                PrefsUtil.putString(context, "prefLastSyncTimeString", strFormat);
            }
            LiveData liveData = syncStateModel.state;
            RM.p(strFormat);
            SyncStateInfo syncStateInfo = new SyncStateInfo(str, strFormat);
            liveData.m(syncStateInfo);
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
        RM.s(strM, "msg");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", strM);
        }
        LiveData liveData = ((SyncProgressModel) syncProgressLazy.getValue()).progress;
        Integer numValueOf = Integer.valueOf(i);
        try
        {
            liveData.m(numValueOf);
        }
        catch (Exception unused)
        {
            liveData.j(numValueOf);
        }
    }

    /**
     * z and z2 are logged as believeLocal and mergeWhenLogIn and are passed unchanged to
     * TypeSyncHandler.
     */
    public static void syncData(Context context, SyncCallback callback, String str, boolean z, boolean z2)
    {
        RM.s(context, "context");
        RM.s(str, "type");
        if (!GoogleAccountCache.isSignedIn(context))
        {
            callback.onFailure(new Throwable("Not log in yet"));
            return;
        }
        String strM = "sync " + str + " believeLocal=" + z + " mergeWhenLogIn=" + z2;
        RM.s(strM, "msg");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", strM);
        }
        GoogleAccountCache.loadSnapshot(context, str, new TypeSyncHandler(context, callback, str, z, z2));
    }

    public static void syncAllData(Context context, SyncCallback callback, boolean z)
    {
        RM.s(context, "context");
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
        RM.s(context, "context");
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
        RM.s(strM, "msg");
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
            CoroutineStarter.launch(NetworkUtils.scopeOf(RM.i()), null, null, new UploadDataTask(context, str, callback, null), 3);
        }
    }

    // Opens the snapshot for the given type and writes the data into it
    public static final void uploadData(final Context context, final String str, final SaveGameBaseData saveGameBaseData, final UploadCallback uploadCallback, final SE completion)
    {
        String strM = "uploadData, " + str + ", " + saveGameBaseData;
        RM.s(strM, "msg");
        if ((Boolean) DebugFlag.enabled.invoke())
        {
            Log.d("Ng0", strM);
        }
        LinkedHashMap linkedHashMap = GoogleAccountCache.writeCounts;
        // A 1x1 RGB_565 bitmap is passed as the cover image.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        RM.s(context, "context");
        RM.s(str, "type");
        RM.s(saveGameBaseData, "data");
        RM.s(bitmap, "coverImage");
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
                RM.s(strM2, "msg");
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
                    RM.p(taskOpen.addOnCompleteListener(new SnapshotWriteListener(saveGameBaseData, bitmap, str, strP, uploadCallback)).addOnFailureListener(new l(str, 11)));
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
            CrashReportSampler.instance.getClass();
            if (100 > CrashReportSampler.random.nextBetween(0, 100))
            {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // Runs in every case, including on errors, and before the asynchronous write completes.
        completion.invoke();
    }
}
