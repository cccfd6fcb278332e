/*
 * Bundles many unrelated roles into one class: the int kind picks the role, and the fields target
 * and extra hold that role's state. The roles include Retrofit callbacks for badge, banner,
 * blocked-list and painting requests, a MAX ad listener, kotlinx serializer caches, Firebase
 * messaging and Crashlytics helpers, a cross-process file lock, transport backend lookup, a view
 * binding root and development platform detection. Each constructor or factory sets kind and fills
 * the two fields. Each method casts those fields to the types its role expects, so calling a
 * method on an instance built for another role fails with a ClassCastException. The static fields
 * share one lazily built singleton and one messaging service connection across the process.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.applovin.adview.AppLovinAdView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.stats.WakeLock;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norsalix.art.activity.HintsStoreBaseActivity;
import com.norsalix.art.banner.BannerInfoList;
import com.norsalix.art.model.BadgeData;
import com.norsalix.art.model.BadgeList;
import com.norsalix.art.model.GifInfoList;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PaintingTaskBriefList;
import com.norsalix.art.request.ResultData;
import com.norsalix.art.view.GalleryRecyclerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// One holder class that plays a different role depending on kind.
public final class ComponentHolder implements Callback, InstanceProvider, SerializerCache, SuccessContinuation, OnSuccessListener, ViewBinding, RewardedAdController, MaxAdListener, ParametrizedSerializerCache {
    /**
     * Lazily created by getInstance with kind 0 and both fields null, which lets it back the
     * permission checks that cache their answers in target and extra.
     */
    public static ComponentHolder instance;
    /**
     * Shared service connection, created on the first bindToService call and read or written only
     * while holding lock.
     */
    public static MessagingServiceConnection backendRegistry;
    /**
     * Monitor that guards only the creation and reading of backendRegistry.
     */
    public static final Object lock = new Object();
    /**
     * Shared no-op log store that a holder built from a FileStore uses until a session log file
     * replaces it.
     */
    public static final NoopLogStore defaultValue = new NoopLogStore();
    /**
     * Chooses the branch taken in onFailure and onResponse (6, 9, 21, 22 or the default) and
     * records which constructor built the holder.
     */
    public int kind;
    public Object target;   // primary field for most types
    public Object extra;    // secondary field when needed

    /**
     * Synchronizing on the class means concurrent first calls still create exactly one instance.
     */
    public static ComponentHolder getInstance() {
        synchronized (ComponentHolder.class) {
            if (instance == null) {
                ComponentHolder holder = new ComponentHolder(0);
                holder.target = null;
                holder.extra = null;
                instance = holder;
            }
            return instance;
        }
    }

    /**
     * Inflates with attachToRoot false, so the caller's parent adds the view. The FrameLayout root
     * fills both fields and getRoot returns it. If inflation yields null, the method throws a
     * NullPointerException naming rootView.
     */
    public static ComponentHolder inflateRoot(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(LayoutIds.fragment_placeholder_layout, viewGroup, false);
        if (inflate != null) {
            FrameLayout frameLayout = (FrameLayout) inflate;
            return new ComponentHolder(20, frameLayout, frameLayout);
        }
        throw new NullPointerException("rootView");
    }

    public static ComponentHolder escapeJsonStrings(String... values) {
        try {
            ByteString[] quoted = new ByteString[values.length];
            Buffer buffer = new Buffer();
            for (int i = 0; i < values.length; i++) {
                String unquoted = values[i];
                // Table indexed by character code for ASCII only; a null entry means the character
                // is copied unchanged.
                String[] replacementChars = JsonStringEscaper.replacementChars;
                buffer.writeByte('\"');
                int last = 0;
                final int length = unquoted.length();
                for (int i3 = 0; i3 < length; i3++) {
                    String replacement;
                    char c = unquoted.charAt(i3);
                    // ASCII characters go through the table, the two separators 8232 and 8233 are
                    // escaped every time, and any other non-ASCII character is copied as is.
                    if (c < 128) {
                        replacement = replacementChars[c];
                        if (replacement == null) {
                            continue;
                        }
                    } else if (c == 8232) {
                        replacement = "\\u2028";
                    } else if (c == 8233) {
                        replacement = "\\u2029";
                    } else {
                        continue;
                    }
                    // Flushes the unescaped run since the last replacement before writing the
                    // escape; last then moves past the replaced character so it is not copied
                    // twice.
                    if (last < i3) {
                        buffer.writeUtf8(unquoted, last, i3);
                    }
                    buffer.writeUtf8(replacement);
                    last = i3 + 1;
                }
                // Copies whatever follows the final replacement, or the whole string when nothing
                // needed escaping.
                if (last < length) {
                    buffer.writeUtf8(unquoted, last, length);
                }
                buffer.writeByte('\"');
                // Drops the opening quote, so each option holds the escaped body plus its closing
                // quote; readByteString then empties the buffer for the next string.
                buffer.readByte();
                quoted[i] = buffer.readByteString();
            }
            return new ComponentHolder(24, (String[]) values.clone(), Options.of(quoted));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public KSerializer serializerFor(KClass kClass) {
        Class javaClass = ClassMapping.toJavaClass(kClass);
        return ((SerializerHolder) ((ClassCache) this.extra).get(javaClass)).serializer;
    }

    @Override
    public Object resolveSerializer(KClass kClass, ArrayList arrayList) {
        Class javaClass = ClassMapping.toJavaClass(kClass);
        ParametrizedClassCache cache = (ParametrizedClassCache) this.extra;
        ConcurrentHashMap serializers = ((ParametrizedCacheEntry) cache.get(javaClass)).serializers;
        Object cached = serializers.get(arrayList);
        if (cached == null) {
            Object result;
            try {
                result = (KSerializer) ((TwoArgFunction) (LambdaBase) this.target).invoke(kClass, arrayList);
            } catch (Throwable th) {
                result = ResultHelper.createFailure(th);
            }
            cached = new CachedResult(result);
            Object putIfAbsent = serializers.putIfAbsent(arrayList, cached);
            if (putIfAbsent != null) {
                cached = putIfAbsent;
            }
        }
        return ((CachedResult) cached).value;
    }

    @Override
    public Object get() {
        Context applicationContext = (Context) ((InstanceHolder) this.target).instance;
        Object factory = ((ContextFactoryProvider) this.extra).get();
        return new TransportBackendRegistry(applicationContext, (ContextFactory) factory);
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        Preconditions.checkNotNullParameter(maxAd, "ad");
        Preconditions preconditions = (Preconditions) this.target;
        if (preconditions != null) preconditions.onLoaded(maxAd);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        Preconditions.checkNotNullParameter(maxAd, "ad");
        Preconditions.checkNotNullParameter(maxError, "error");
        Preconditions preconditions = (Preconditions) this.target;
        if (preconditions != null) preconditions.onFailed(maxError.toString());
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        Preconditions.checkNotNullParameter(maxAd, "ad");
        Preconditions preconditions = (Preconditions) this.target;
        if (preconditions != null) preconditions.onDisplayed();
        MaxInterstitialAd maxInterstitialAd = ((MaxInterstitialLoader) this.extra).interstitialAd;
        if (maxInterstitialAd == null) {
            Preconditions.throwUninitializedProperty("interstitialAd");
            throw null;
        }
        Activity activity = maxInterstitialAd.getActivity();
        if (activity != null) {
            AdShowRecorderCompanion companion = AdShowRecorder.companion;
            AdShowRecorder.recordShow(activity, AdType.INTERSTITIAL);
        }
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        Preconditions.checkNotNullParameter(maxAd, "ad");
        Preconditions preconditions = (Preconditions) this.target;
        if (preconditions != null) preconditions.onClicked();
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        Preconditions.checkNotNullParameter(maxAd, "ad");
        Preconditions preconditions = (Preconditions) this.target;
        if (preconditions != null) preconditions.onHidden();
    }

    @Override
    public void onAdLoadFailed(String str, MaxError maxError) {
        Preconditions.checkNotNullParameter(str, "adUnitId");
        Preconditions.checkNotNullParameter(maxError, "error");
        Preconditions preconditions = (Preconditions) this.target;
        if (preconditions != null) preconditions.onFailed(maxError.toString());
    }

    /**
     * Logs the message when verbose logging is on and ignores bundles without a name. Missing
     * params become an empty Bundle. Params whose _o value equals "clx" go to the receiver in
     * target and all others to the one in extra; either receiver may be null, and then the event
     * is dropped.
     */
    public void onAnalyticsMessage(int i, Bundle bundle) {
        Locale locale = Locale.US;
        String str = "Analytics listener received message. ID: " + i + ", Extras: " + bundle;
        if (Log.isLoggable("FirebaseCrashlytics", 2)) Log.v("FirebaseCrashlytics", str, null);
        String string = bundle.getString("name");
        if (string != null) {
            Bundle bundle2 = bundle.getBundle("params");
            if (bundle2 == null) bundle2 = new Bundle();
            AnalyticsEventReceiver receiver = "clx".equals(bundle2.getString("_o")) ? (PreferenceStore) this.target : (CallbackAdapter) this.extra;
            if (receiver != null) receiver.onEvent(string, bundle2);
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onEmptyEvent() {
    }

    @Override
    public void onNoop() {
    }

    @Override
    public void onNoopAlt() {
    }

    /**
     * Kind 18 role: target is a private monitor object and extra the map of pending entries. The
     * map is cleared under the same monitor that removeCallback uses, so the two cannot
     * interleave.
     */
    public void clearCache() {
        synchronized (this.target) {
            ((LinkedHashMap) this.extra).clear();
        }
    }

    /**
     * Kind 16 role from tryAcquireLock: releases the lock before closing its channel. Failures are
     * logged and not thrown, so callers can use this in cleanup paths.
     */
    public void closeFileLock() {
        try {
            ((FileLock) this.extra).release();
            ((FileChannel) this.target).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Creates an empty file named by target in the store's root directory. createNewFile returns
     * false without error if the file exists, and an IOException is only logged. The getClass call
     * throws early if extra is null.
     */
    public void createMarkerFile() {
        String str = (String) this.target;
        try {
            FileStore fileStore = (FileStore) this.extra;
            fileStore.getClass();
            new File(fileStore.rootDir, str).createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(str), e);
        }
    }

    /**
     * Removes the entry for the given id under the same monitor as clearCache; an unknown id
     * changes nothing.
     */
    public void removeCallback(int i) {
        synchronized (this.target) {
            PendingRequest removed = (PendingRequest) ((LinkedHashMap) this.extra).remove(Integer.valueOf(i));
        }
    }

    /**
     * Caches the permission answer in extra on the first call, so later calls reuse it even when
     * given another context. The hint is logged only when the permission is missing and debug
     * logging is enabled.
     */
    public boolean checkNetworkPermission(Context context) {
        if (this.extra == null)
            this.extra = Boolean.valueOf(context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0);
        if (!(Boolean) this.extra && Log.isLoggable("FirebaseInstanceId", 3))
            Log.d("FirebaseInstanceId", "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        return (Boolean) this.extra;
    }

    /**
     * Same caching pattern as checkNetworkPermission but stored in target, so both checks can
     * share one instance without clashing.
     */
    public boolean checkWakeLockPermission(Context context) {
        if (this.target == null)
            this.target = Boolean.valueOf(context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0);
        if (!(Boolean) this.target && Log.isLoggable("FirebaseInstanceId", 3))
            Log.d("FirebaseInstanceId", "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        return (Boolean) this.target;
    }

    /**
     * Decodes the base64 raw payload into bytes under rawData and removes the encoded extra. The
     * context is in target and the TaskExecutor is in extra, as set by the default branch of the
     * (Context, int) constructor.
     */
    public Task handleIntent(Intent intent) {
        String stringExtra = intent.getStringExtra("gcm.rawData64");
        if (stringExtra != null) {
            intent.putExtra("rawData", Base64.decode(stringExtra, 0));
            intent.removeExtra("gcm.rawData64");
        }
        Context context = (Context) this.target;
        // Both the device and the app's targetSdkVersion must be at API 26 or later for the
        // service-binding path.
        boolean targetsO = PlatformVersion.isAtLeastO() && context.getApplicationInfo().targetSdkVersion >= 26;
        boolean foreground = (intent.getFlags() & 268435456) != 0;
        // Without the foreground flag on a 26+ target, the intent goes through the bound service;
        // otherwise the service is started from the executor.
        if (targetsO && !foreground) {
            return bindToService(context, intent, foreground);
        }
        TaskExecutor executor = (TaskExecutor) this.extra;
        return Tasks.call(executor, new IntentCallable(4, context, intent))
                .continueWithTask(executor, new ServiceStartContinuation(foreground, context, intent));
    }

    @Override
    public Task then(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        CrashReportController data = (CrashReportController) this.extra;
        if (!booleanValue) {
            if (Log.isLoggable("FirebaseCrashlytics", 2))
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
            com.facebook.internal.M filter = CrashReportController.reportFileFilter;
            for (File file : (List<File>) FileStore.safeList(data.fileStore.rootDir.listFiles(filter))) {
                file.delete();
            }
            FileStore fileStore = data.reportingCoordinator.persistence.fileStore;
            FileDeleter.deleteAll(FileStore.safeList(fileStore.reportsDir.listFiles()));
            FileDeleter.deleteAll(FileStore.safeList(fileStore.priorityReportsDir.listFiles()));
            FileDeleter.deleteAll(FileStore.safeList(fileStore.nativeReportsDir.listFiles()));
            // trySetResult does not throw if the task was already completed.
            data.unsentReportsHandled.trySetResult(null);
            return Tasks.forResult(null);
        }
        if (Log.isLoggable("FirebaseCrashlytics", 3))
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
        boolean booleanValue1 = ((Boolean) obj).booleanValue();
        DataCollectionGate reports = data.dataCollectionArbiter;
        if (booleanValue1) {
            reports.explicitApproval.trySetResult(null);
            SettingsExecutor settingsExecutor = (SettingsExecutor) data.backgroundWorker.executor;
            CallbackAdapter callbackAdapter = new CallbackAdapter(this, 27);
            // The continuation wraps this holder, so its work runs only after the task in target
            // succeeds.
            return ((Task) this.target).onSuccessTask(settingsExecutor, callbackAdapter);
        }
        reports.getClass();
        throw new IllegalStateException("An invalid data collection token was used.");
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        switch (this.kind) {
            case 6:
                Preconditions.checkNotNullParameter(call, "call");
                Preconditions.checkNotNullParameter(th, "t");
                boolean booleanValue = ((Boolean) DebugFlag.enabled.invoke()).booleanValue();
                if (booleanValue) Log.w("J9", "refreshBadgeList.onFailure", th);
                BadgeListRepository badgeListRepository = (BadgeListRepository) this.target;
                // The error state carries no data, and its message is the throwable's message,
                // which may be null.
                ResourceState resourceState = new ResourceState(LoadStatus.ERROR, null, th.getMessage());
                badgeListRepository.badgeListData.postValue(resourceState);
                break;
            case 9:
                Preconditions.checkNotNullParameter(call, "call");
                Preconditions.checkNotNullParameter(th, "t");
                boolean booleanValue2 = ((Boolean) DebugFlag.enabled.invoke()).booleanValue();
                if (booleanValue2) Log.w("Aa", "refreshBadge.onFailure", th);
                BadgeStore badgeStore = (BadgeStore) this.target;
                ResourceState resourceState2 = new ResourceState(LoadStatus.ERROR, null, th.getMessage());
                badgeStore.badgeLiveData.postValue(resourceState2);
                break;
            case 21:
                // Kind 21 skips the null checks on call and throwable, unlike the other branches.
                boolean booleanValue3 = ((Boolean) DebugFlag.enabled.invoke()).booleanValue();
                if (booleanValue3) Log.w("UF", "refreshBlockedList.onFailure", th);
                break;
            case 22:
                Preconditions.checkNotNullParameter(call, "call");
                Preconditions.checkNotNullParameter(th, "t");
                break;
            default:
                Preconditions.checkNotNullParameter(call, "call");
                Preconditions.checkNotNullParameter(th, "t");
                boolean booleanValue4 = ((Boolean) DebugFlag.enabled.invoke()).booleanValue();
                if (booleanValue4) Log.w("BQ", "refreshBannerList.onFailure", th);
                EmptyItemList empty = EmptyItemList.INSTANCE;
                PagerSelectListener listener = (PagerSelectListener) this.extra;
                ((BannerRepository) this.target).updateBanners(empty, listener, true);
                break;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (this.kind) {
            case 6: {
                Preconditions.checkNotNullParameter(call, "call");
                Preconditions.checkNotNullParameter(response, "response");
                ResultData resultData = (ResultData) response.body();
                // A null body or null data in kind 6 is only logged and posts no state. Kind 9
                // posts an error state instead.
                if (resultData == null || resultData.data == null) {
                    boolean booleanValue = ((Boolean) DebugFlag.enabled.invoke()).booleanValue();
                    if (booleanValue) Log.d("J9", "Null request response");
                } else {
                    String str = "requestResult.data=" + resultData.data;
                    Preconditions.checkNotNullParameter(str, "msg");
                    boolean booleanValue2 = ((Boolean) DebugFlag.enabled.invoke()).booleanValue();
                    if (booleanValue2) Log.d("J9", str);
                    // Saves the badge list off the main thread: the single runs on the IO
                    // scheduler and delivers to the callback in extra on the main thread.
                    BadgeList badgeList = (BadgeList) resultData.data;
                    Log.d("J9", badgeList.toString());
                    BadgeListRepository repository = (BadgeListRepository) this.target;
                    repository.getClass();
                    IndexedCallable callable = new IndexedCallable(badgeList, 17);
                    SingleBase single = new CallableSingle(callable, 0).subscribeOn(IoScheduler.scheduler);
                    Scheduler scheduler = SchedulerProvider.mainThread();
                    CallbackAdapter callbackAdapter = (CallbackAdapter) this.extra;
                    try {
                        single.subscribe(new ConsumerObserver(callbackAdapter, scheduler));
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable e) {
                        throw RxErrors.wrapAsNullPointer(e, "subscribeActual failed", e);
                    }
                }
                break;
            }
            case 9: {
                Preconditions.checkNotNullParameter(call, "call");
                Preconditions.checkNotNullParameter(response, "response");
                ResultData resultData2 = (ResultData) response.body();
                BadgeStore badgeStore = (BadgeStore) this.target;
                // Only a null body posts an error here; a body with null data or a null badge ends
                // with nothing posted.
                if (resultData2 == null) {
                    boolean booleanValue2 = ((Boolean) DebugFlag.enabled.invoke()).booleanValue();
                    if (booleanValue2) Log.d("Aa", "Null request response");
                    badgeStore.badgeLiveData.postValue(new ResourceState(LoadStatus.ERROR, null, "Null request response"));
                } else {
                    String str2 = "requestResult.data=" + resultData2.data;
                    Preconditions.checkNotNullParameter(str2, "msg");
                    boolean booleanValue3 = ((Boolean) DebugFlag.enabled.invoke()).booleanValue();
                    if (booleanValue3) Log.d("Aa", str2);
                    BadgeData badgeData = (BadgeData) resultData2.data;
                    Object badge = badgeData != null ? badgeData.getBadge() : null;
                    if (badge != null) {
                        badgeStore.getClass();
                        com.facebook.login.n action = new com.facebook.login.n(9, badge, badgeStore);
                        SingleBase single = new CallableSingle(action, 0).subscribeOn(IoScheduler.scheduler);
                        Scheduler scheduler = SchedulerProvider.mainThread();
                        CallbackAdapter callbackAdapter = (CallbackAdapter) this.extra;
                        try {
                            single.subscribe(new ConsumerObserver(callbackAdapter, scheduler));
                        } catch (NullPointerException e) {
                            throw e;
                        } catch (Throwable e) {
                            throw RxErrors.wrapAsNullPointer(e, "subscribeActual failed", e);
                        }
                    }
                }
                break;
            }
            case 21: {
                // Kind 21 accepts a null response and skips the argument checks.
                ResultData resultData3 = response != null ? (ResultData) response.body() : null;
                if (resultData3 == null || resultData3.data == null) {
                    boolean booleanValue8 = ((Boolean) DebugFlag.enabled.invoke()).booleanValue();
                    if (booleanValue8) Log.d("UF", "Null request response");
                } else {
                    GifInfoList gifInfoList = (GifInfoList) resultData3.data;
                    Log.d("UF", gifInfoList.toString());
                    BlockedListRepository repository = (BlockedListRepository) this.target;
                    repository.getClass();
                    // Stores the list through a completable on the IO scheduler and reports
                    // completion to the listener in extra on the main thread.
                    IndexedAction action = new IndexedAction(22, gifInfoList, repository);
                    Preconditions completable = new ActionCompletable(action).subscribeOn(IoScheduler.scheduler);
                    Scheduler scheduler = SchedulerProvider.mainThread();
                    PagerSelectListener pagerSelectListener = (PagerSelectListener) this.extra;
                    try {
                        completable.subscribe(new CompletableSubscriber(pagerSelectListener, scheduler));
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable e) {
                        throw CompletableErrors.wrapAsNullPointer(e, e, "Actually not, but can't pass out an exception otherwise...", e);
                    }
                }
                break;
            }
            case 22: {
                Preconditions.checkNotNullParameter(call, "call");
                Preconditions.checkNotNullParameter(response, "response");
                // Unsuccessful responses and null bodies or data are ignored without logging or
                // posting state.
                boolean successful = response.isSuccessful();
                if (successful) {
                    ResultData rdPaintingBriefs = (ResultData) response.body();
                    if (rdPaintingBriefs != null) {
                        PaintingTaskBriefList ptBriefList = (PaintingTaskBriefList) rdPaintingBriefs.data;
                        if (ptBriefList != null) {
                            List mList = ptBriefList.getFullList();
                            Iterable list = (Iterable) mList;
                            ArrayList filteredList = new ArrayList();
                            // Drops wallpaper items, but if fewer than three remain the unfiltered
                            // list is used. Example: five items with three wallpapers leaves two,
                            // so all five are shown; five items with one wallpaper shows four.
                            for (Object value : list) {
                                if (((PaintingTaskBrief) value).isWallPaper() ^ true) {
                                    filteredList.add(value);
                                }
                            }
                            List resultList = filteredList.size() < 3 ? mList : filteredList;
                            PaintingAdapter adapter = (PaintingAdapter) this.target;
                            adapter.setItems(resultList);
                            GalleryRecyclerView galleryRecyclerView = (GalleryRecyclerView) this.extra;
                            // The recycler view in extra is optional; the task is posted to the
                            // view's message queue instead of run inline.
                            if (galleryRecyclerView != null) {
                                galleryRecyclerView.post(new ViewTask(galleryRecyclerView, 27));
                            }
                        }
                    }
                }
                break;
            }
            default: {
                Preconditions.checkNotNullParameter(call, "call");
                Preconditions.checkNotNullParameter(response, "response");
                ResultData rdBannerInfoList = (ResultData) response.body();
                // Default kind handles the banner list response.
                if (rdBannerInfoList == null) {
                    boolean debug = ((Boolean) DebugFlag.enabled.invoke()).booleanValue();
                    if (debug) Log.d("BQ", "Null request response");
                } else {
                    String str3 = "requestResult.data=" + rdBannerInfoList.data;
                    Preconditions.checkNotNullParameter(str3, "msg");
                    boolean debug2 = ((Boolean) DebugFlag.enabled.invoke()).booleanValue();
                    if (debug2) Log.d("BQ", str3);
                    BannerInfoList bannerInfoList = (BannerInfoList) rdBannerInfoList.data;
                    List bannerInfoList2 = bannerInfoList != null ? bannerInfoList.banners : null;
                    String str4 = String.valueOf(bannerInfoList2);
                    boolean debug3 = ((Boolean) DebugFlag.enabled.invoke()).booleanValue();
                    if (debug3) Log.d("BQ", str4);
                    // Launches a fire-and-forget save in a new supervisor scope on the IO
                    // dispatcher, then updates the repository at once with the flag false, without
                    // waiting for the save. A null banner list means no save and no update.
                    if (bannerInfoList2 != null) {
                        CoroutineScopeHandle scope = NetworkUtils.createScope(Preconditions.createSupervisorJob());
                        DispatcherHolder dispatcherHolder = DispatcherRegistry.defaultHolder;
                        CoroutineLauncher.launch(scope, IoDispatcher.instance, null, new SaveBannersTask(bannerInfoList2, null), 2);
                        PagerSelectListener pagerSelectListener1 = (PagerSelectListener) this.extra;
                        ((BannerRepository) this.target).updateBanners(bannerInfoList2, pagerSelectListener1, false);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        TokenResult result = (TokenResult) obj;
        FirebaseInstanceId firebaseInstanceId = (FirebaseInstanceId) this.target;
        firebaseInstanceId.getClass();
        String str = result.token;
        StoredToken storedToken = (StoredToken) this.extra;
        if (storedToken == null || !str.equals(storedToken.token)) {
            for (TokenListener listener : (ArrayList<TokenListener>) firebaseInstanceId.h) {
                listener.getClass();
                ThemeObserver observer = FirebaseMessaging.l;
                listener.messaging.e(str);
            }
        }
    }

    /**
     * Kind 4 holds two fresh Rect objects for callers to fill.
     */
    public ComponentHolder() {
        this.kind = 4;
        this.target = new Rect();
        this.extra = new Rect();
    }

    public ComponentHolder(int kind) {
        this.kind = kind;
    }

    /**
     * Creates the shared connection on first use under lock. A non-foreground intent is sent and
     * its result mapped by the continuation. A foreground intent returns -1 at once without
     * waiting for delivery, holding a reference-counted wake lock with a timeout when permission
     * allows and sending unguarded otherwise.
     */
    public static Task bindToService(Context context, Intent intent, boolean foreground) {
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Binding to service");
        }
        MessagingServiceConnection backendRegistry;
        synchronized (lock) {
            if (ComponentHolder.backendRegistry == null) {
                ComponentHolder.backendRegistry = new MessagingServiceConnection(context);
            }
            backendRegistry = ComponentHolder.backendRegistry;
        }
        if (!foreground) {
            return backendRegistry.sendIntent(intent).continueWith(new TaskExecutor(0), new ResultContinuation(15));
        }
        if (PreferenceStore.getInstance().hasWakeLockPermission(context)) {
            Object obj;
            obj = WakefulIntentLock.syncLock;
            synchronized (obj) {
                if (WakefulIntentLock.wakeLock == null) {
                    WakefulIntentLock.wakeLock = new WakeLock(context, 1, "wake:com.google.firebase.iid.WakeLockHolder");
                    WakefulIntentLock.wakeLock.setReferenceCounted(true);
                }
                // The marker extra makes sure the wake lock is acquired only once for an intent,
                // even if the same intent comes back through here.
                final boolean wasWakeful = intent.getBooleanExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", false);
                intent.putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", true);
                if (!wasWakeful) {
                    WakefulIntentLock.wakeLock.acquire(WakefulIntentLock.timeoutMillis);
                }
                backendRegistry.sendIntent(intent).addOnCompleteListener(new ThemeMapper(intent, 21));
            }
        } else {
            backendRegistry.sendIntent(intent);
        }
        return Tasks.forResult(-1);
    }

    /**
     * Kind 28 role: extra starts null and, on the first call, caches a map from backend name to
     * factory class name read from the discovery service's meta-data. A failed read caches an
     * empty map, so it is not retried. Example: key "backend:com.example.F" with value "cct, , x"
     * maps cct and x to com.example.F, since 8 is the length of "backend:" and blank parts are
     * skipped.
     */
    public CctBackendFactory loadBackendFactory(String str) {
        if (this.extra == null) {
            Context context = (Context) this.target;
            Bundle metaData;
            try {
                final PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    metaData = null;
                } else {
                    final ServiceInfo resolveServiceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), PackageManager.GET_META_DATA);
                    if (resolveServiceInfo != null) {
                        metaData = resolveServiceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        metaData = null;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
                metaData = null;
            }
            Map map;
            if (metaData == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                map = Collections.emptyMap();
            } else {
                HashMap backends = new HashMap();
                for (String key : metaData.keySet()) {
                    Object obj2 = metaData.get(key);
                    if (obj2 instanceof String && key.startsWith("backend:")) {
                        String fullClassName = (String) obj2;
                        // Passing a limit of -1 keeps trailing empty parts; the isEmpty check
                        // after trimming skips them.
                        String[] parts = fullClassName.split(",", -1);
                        for (String part : parts) {
                            String trim = part.trim();
                            if (!trim.isEmpty()) {
                                backends.put(trim, key.substring(8));
                            }
                        }
                    }
                }
                map = backends;
            }
            extra = map;
        }
        // An unknown backend name returns null without touching reflection.
        String className = (String) ((Map) this.extra).get(str);
        if (className == null) {
            return null;
        }
        // The class must extend CctBackendFactory and have a no-argument constructor. Missing
        // classes and instantiation failures are logged and turned into null; a fresh factory is
        // built on each call.
        try {
            Class<?> proto = Class.forName(className);
            Class<? extends CctBackendFactory> backendFactoryClass = proto.asSubclass(CctBackendFactory.class);
            Constructor<? extends CctBackendFactory> ctor = backendFactoryClass.getDeclaredConstructor();
            CctBackendFactory factory = ctor.newInstance();
            return factory;
        } catch (ClassNotFoundException e) {
            StringBuilder sb = new StringBuilder("Class ");
            sb.append(className);
            sb.append(" is not found.");
            Log.w("BackendRegistry", sb.toString(), e);
            return null;
        } catch (IllegalAccessException e2) {
            StringBuilder sb2 = new StringBuilder("Could not instantiate ");
            sb2.append(className);
            sb2.append(".");
            Log.w("BackendRegistry", sb2.toString(), e2);
            return null;
        } catch (InstantiationException e3) {
            StringBuilder sb3 = new StringBuilder("Could not instantiate ");
            sb3.append(className);
            sb3.append(".");
            Log.w("BackendRegistry", sb3.toString(), e3);
            return null;
        } catch (NoSuchMethodException e4) {
            StringBuilder sb4 = new StringBuilder("Could not instantiate ");
            sb4.append(className);
            Log.w("BackendRegistry", sb4.toString(), e4);
            return null;
        } catch (InvocationTargetException e5) {
            StringBuilder sb5 = new StringBuilder("Could not instantiate ");
            sb5.append(className);
            Log.w("BackendRegistry", sb5.toString(), e5);
            return null;
        }
    }

    /**
     * Sends through the Messenger in target with arg1 set to 1 and the reply messenger attached; a
     * RemoteException propagates to the caller.
     */
    public void sendMessage(int what, Bundle bundle, Messenger replyTo) throws RemoteException {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = 1;
        message.setData(bundle);
        message.replyTo = replyTo;
        ((Messenger) this.target).send(message);
    }

    /**
     * General constructor used by the factories and by callers that supply both role fields
     * directly.
     */
    public ComponentHolder(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Kind 2 starts with the shared no-op log store until a session store replaces it.
     */
    public ComponentHolder(FileStore fileStore) {
        this.kind = 2;
        this.target = fileStore;
        this.extra = defaultValue;
    }

    /**
     * Kind 18: the namespace is only checked for null. target becomes the monitor that clearCache
     * and removeCallback lock on, and extra an insertion-ordered map.
     */
    public ComponentHolder(String str) {
        this.kind = 18;
        Preconditions.checkNotNullParameter(str, "namespace");
        this.target = new Object();
        this.extra = new LinkedHashMap();
    }

    @Override
    public View getRoot() {
        return (FrameLayout) this.target;
    }

    @Override
    public boolean isInterstitialLoaded(boolean isMax) {
        HintsStoreBaseActivity hintsStoreBaseActivity = (HintsStoreBaseActivity) this.target;
        boolean show;
        if (isMax) {
            boolean showing = HintsStoreBaseActivity.isShowingAd;
            hintsStoreBaseActivity.getClass();
            AnalyticsEvents analyticsEvents = AdHelper.events;
            RewardedAdWrapper maxAd = hintsStoreBaseActivity.maxRewardedAd;
            boolean ready = true;
            if (AdHelper.isReady(maxAd)) {
                if (maxAd.isLoaded()) {
                    show = ready;
                } else {
                    show = false;
                }
            } else {
                show = false;
            }
        } else {
            RewardedAdWrapper rewardedAd = hintsStoreBaseActivity.rewardedAd;
            show = rewardedAd.isLoaded();
        }
        return show;
    }

    @Override
    public void showInterstitial(boolean isMax) {
        HintsStoreBaseActivity hintsStoreBaseActivity = (HintsStoreBaseActivity) this.target;
        if (isMax) {
            boolean showing = HintsStoreBaseActivity.isShowingAd;
            hintsStoreBaseActivity.getClass();
            AnalyticsEvents analyticsEvents = AdHelper.events;
            RewardedAdWrapper maxAd = hintsStoreBaseActivity.maxRewardedAd;
            if (AdHelper.isReady(maxAd)) {
                maxAd.show(hintsStoreBaseActivity, null);
            }
        } else {
            RewardedAdWrapper rewardedAd = hintsStoreBaseActivity.rewardedAd;
            rewardedAd.show(hintsStoreBaseActivity, null);
        }
    }

    @Override
    public void onInterstitialVisibility(boolean visible) {
        boolean showing = HintsStoreBaseActivity.isShowingAd;
        ((HintsStoreBaseActivity) this.target).onRewardResult((AdReward) this.extra, visible);
    }

    /**
     * Kind 5 builds the ad view and adds it to the container right away, so the container holds
     * the view from construction on.
     */
    public ComponentHolder(AppLovinSdk appLovinSdk, AppLovinAdSize appLovinAdSize, FrameLayout bigAdLayout, Context context) {
        this.kind = 5;
        AppLovinAdView adView = new AppLovinAdView(appLovinSdk, appLovinAdSize, context);
        this.target = adView;
        this.extra = bigAdLayout;
        bigAdLayout.addView(adView);
    }

    /**
     * Kind 11: the ClassCache receives this holder when built, and serializerFor reads from it.
     */
    public ComponentHolder(OneArgFunction function) {
        this.kind = 11;
        this.target = (LambdaBase) function;
        this.extra = new ClassCache(this);
    }

    // Returns null when the cross-process lock cannot be created or acquired.
    public static ComponentHolder tryAcquireLock(Context context) {
        FileChannel channel;
        FileLock fileLock;
        Throwable error;
        // Labeled block: each failure breaks out to the shared logging and cleanup below, while
        // success returns from inside it.
        acquire: {
            try {
                // The lock file in the app's files directory coordinates processes; channel.lock
                // blocks until no other process holds it.
                File file = new File(context.getFilesDir(), "generatefid.lock");
                channel = new RandomAccessFile(file, "rw").getChannel();
            } catch (IOException | Error | OverlappingFileLockException e) {
                error = e;
                channel = null;
                fileLock = null;
                break acquire;
            }
            try {
                fileLock = channel.lock();
            } catch (IOException | Error | OverlappingFileLockException e) {
                error = e;
                fileLock = null;
                break acquire;
            }
            // Kind 16 keeps the channel and lock so that closeFileLock can release them later.
            return new ComponentHolder(16, channel, fileLock);
        }
        Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", error);
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (IOException ignored) {
            }
        }
        // Closes a channel that opened but whose lock could not be taken, so the file handle is
        // not left open.
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Starts as a kind 2 holder, closes the shared default store's log file and, when a session id
     * is given, switches to a file log store for that session's userlog file.
     */
    public ComponentHolder(FileStore fileStore, String str) {
        this(fileStore);
        LogStore logStore = defaultValue;
        logStore.closeLogFile();
        extra = logStore;
        if (str != null) {
            File file = fileStore.getSessionFile(str, "userlog");
            extra = new FileLogStore(file);
        }
    }

    /**
     * Kind 12: the parametrized cache starts empty and is filled by resolveSerializer.
     */
    public ComponentHolder(TwoArgFunction function) {
        this.kind = 12;
        this.target = (LambdaBase) function;
        this.extra = new ParametrizedClassCache();
    }

    /**
     * Kind 14 for then: extra is the crash report controller and target the task chained on
     * approval.
     */
    public ComponentHolder(CrashReportController settingsController, Task task) {
        this.kind = 14;
        this.extra = settingsController;
        this.target = task;
    }

    /**
     * Kind 28 leaves extra null so loadBackendFactory fills its cache on first use; other kinds
     * get a TaskExecutor for handleIntent.
     */
    public ComponentHolder(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 28:
                this.extra = null;
                this.target = context;
                break;
            default:
                this.target = context;
                this.extra = new TaskExecutor(0);
                break;
        }
    }

    /**
     * Kind 17 detects the development platform. A nonzero Unity resource id gives "Unity" plus the
     * editor version in extra, an openable Flutter asset gives "Flutter" with a null extra, and
     * otherwise both fields are null.
     */
    public ComponentHolder(PlatformContext platformContext) {
        this.kind = 17;
        int resourceId = ResourceLookup.getResourceId(platformContext.context, "com.google.firebase.crashlytics.unity_version", "string");
        Context context = platformContext.context;
        if (resourceId != 0) {
            this.target = "Unity";
            String string = context.getResources().getString(resourceId);
            this.extra = string;
            String message = StringUtils.concat("Unity Editor version is: ", string);
            if (Log.isLoggable("FirebaseCrashlytics", 2))
                Log.v("FirebaseCrashlytics", message, null);
        } else {
            detect: {
                if (context.getAssets() != null) {
                    try {
                        // Only whether the asset exists matters; the stream is closed at once, and
                        // an IOException means no Flutter asset.
                        InputStream open = context.getAssets().open("flutter_assets/NOTICES.Z");
                        if (open != null) {
                            open.close();
                        }
                    } catch (IOException e) {
                        break detect;
                    }
                    this.target = "Flutter";
                    this.extra = null;
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null);
                    }
                    return;
                }
            }
            this.target = null;
            this.extra = null;
        }
    }
}
