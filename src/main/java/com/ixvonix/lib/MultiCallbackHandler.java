/*
 * Combines many unrelated callbacks in one class, with the integer kind chosen at construction
 * deciding which behaviour each callback runs and how the two untyped fields target and payload
 * are cast. Network callbacks for search, server data, similar lists and themes turn responses
 * into ResourceState values posted to repository LiveData. They move mapping work to
 * WorkerSchedulers.io and hand results back on the main scheduler, to another instance of this
 * class or to a handler held in payload. Other kinds pool bitmap region decoders behind a
 * semaphore, apply window insets to a bottom sheet view, forward render packs, cache fetched
 * settings, and build and send billing log records. An instance only works with the methods that
 * match its kind, since the casts assume that kind's field types.
 */
package com.ixvonix.lib;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzdr;
import com.google.android.gms.internal.play_billing.zzht;
import com.google.android.gms.internal.play_billing.zzhv;
import com.google.android.gms.internal.play_billing.zzhx;
import com.google.android.gms.internal.play_billing.zzhz;
import com.google.android.gms.internal.play_billing.zzio;
import com.google.android.gms.internal.play_billing.zziq;
import com.google.android.gms.internal.play_billing.zziy;
import com.google.android.gms.internal.play_billing.zzje;
import com.google.android.gms.internal.play_billing.zzjg;
import com.google.android.gms.internal.play_billing.zzjm;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.model.SearchResult;
import com.norsalix.art.model.ServerData;
import com.norsalix.art.model.SimilarResource;
import com.norsalix.art.model.ThemeInfo;
import com.norsalix.art.request.ResultData;

import java.io.FileWriter;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MultiCallbackHandler implements SingleResultObserver, Callback, SuccessContinuation, StreamObserver, OnApplyWindowInsetsListener, EventHandler {
    public static final int DEFAULT_KIND = 0;

    // Selects which of the combined behaviours this instance performs.
    public final int kind;

    /**
     * Holds the object a callback acts on; its type depends on kind, for example a repository,
     * listener, semaphore, LiveData, billing log context, settings holder or activity.
     */
    public Object target;

    /**
     * Second per-kind value, such as the held query or result, the decoder map, the billing
     * transport or the settings loader; callbacks cast it to the type their kind expects.
     */
    public Object payload;

    @Override
    public void onEvent(Event event) {
        switch (kind) {

        }
    }

    private final void discardEvent(Event event) {
    }

    private final void dropEvent(Event event) {
    }

    private final void skipEvent(Event event) {
    }

    /**
     * Applies system bar and gesture insets to the bottom sheet view: target supplies the behavior
     * and gesture flag, payload the base padding, so each call adds insets to the same base
     * instead of stacking them on the padding left by the previous call.
     */
    @Override
    public WindowInsetsCompat c(View view, WindowInsetsCompat insets) {
        InsetsConfig initialState = (InsetsConfig) payload;
        SheetContext initialPadding = (SheetContext) target;
        Insets systemBarInsets = insets.e(7);
        Insets gestureInsets = insets.e(32);
        BottomSheetBehavior behavior = initialPadding.behavior;
        // The top inset, the same value used for topMargin below, is stored on the behavior on
        // every dispatch whatever the flags are.
        behavior.w = systemBarInsets.b;
        boolean nonDecorViewLayoutDirectionIsRtl =
                LayoutDirectionHelper.isRtl(view);
        // Current paddings are the defaults, so a side whose flag is off keeps whatever padding it
        // already has.
        int bottomPadding = view.getPaddingBottom();
        int startPadding = view.getPaddingLeft();
        int endPadding = view.getPaddingRight();
        // When o is set, v is refreshed from the insets and the bottom padding becomes base bottom
        // plus v; for example base 16 and v 48 give 64 no matter how often insets are dispatched.
        if (behavior.o) {
            behavior.v = insets.h();
            bottomPadding = initialState.bottom + behavior.v;
        }
        // Start and end swap under right-to-left layout because padding is applied as left and
        // right: with base start 16, end 8 and a left inset 24, an RTL view gets left padding 8 +
        // 24 = 32 while an LTR view gets 16 + 24 = 40.
        if (behavior.p) {
            startPadding =
                    (nonDecorViewLayoutDirectionIsRtl ? initialState.end : initialState.start) + systemBarInsets.a;
        }
        if (behavior.q) {
            endPadding =
                    (nonDecorViewLayoutDirectionIsRtl ? initialState.start : initialState.end) + systemBarInsets.c;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean paddingChanged = false;
        // Margins are only written when they differ, and setLayoutParams, which requests a new
        // layout, runs only if one changed, avoiding a layout pass on dispatches with unchanged
        // values.
        if (behavior.s && layoutParams.leftMargin != systemBarInsets.a) {
            layoutParams.leftMargin = systemBarInsets.a;
            paddingChanged = true;
        }
        if (behavior.t && layoutParams.rightMargin != systemBarInsets.c) {
            layoutParams.rightMargin = systemBarInsets.c;
            paddingChanged = true;
        }
        if (behavior.u && layoutParams.topMargin != systemBarInsets.b) {
            layoutParams.topMargin = systemBarInsets.b;
            paddingChanged = true;
        }
        if (paddingChanged) {
            view.setLayoutParams(layoutParams);
        }
        // Top padding is kept as it is; only start, end and bottom come from the computation
        // above.
        view.setPadding(startPadding, view.getPaddingTop(), endPadding, bottomPadding);
        // The gesture inset's d value is stored only when the sheet context asks for gesture
        // handling.
        if (initialPadding.handleGestureInsets) {
            behavior.m = gestureInsets.d;
        }
        // P runs only when v or m could have been updated in this call.
        if (behavior.o || initialPadding.handleGestureInsets) {
            behavior.P();
        }
        // The insets are returned as received rather than consumed.
        return insets;
    }

    /**
     * Draws a received render pack into the shared canvas and runs its section only while a bitmap
     * exists; the listener in target is told of success with the section either way.
     */
    @Override
    public void onPackReceived(Object o) {
        RenderPack pack = (RenderPack) o;
        NullChecks.checkParameter(pack, "pack");
        RenderState renderState = (RenderState) payload;
        Bitmap bitmap = renderState.bitmap;
        TouchSection section = pack.section;
        if (bitmap != null) {
            Canvas canvas = renderState.canvas;
            if (canvas != null) {
                pack.drawTo(canvas);
            }
            // The shader is cleared once the pack is handled, even when there was no canvas to
            // draw into.
            Paint paint = pack.paint;
            if (paint != null) {
                paint.setShader(null);
            }
            renderState.renderer.executeSection(section);
        }
        ResultListener resultListener = (ResultListener) target;
        if (resultListener != null) {
            ((ResultCallbackHolder) resultListener).onResult(true, section);
        }
    }

    // Blocks until a decoder is free, then marks it as in use.
    public BitmapRegionDecoder acquireDecoder() {
        ((Semaphore) target).acquireUninterruptibly();
        // The semaphore is acquired before taking the monitor, so threads waiting for a permit do
        // not hold the lock releaseDecoder needs to free a decoder.
        synchronized (this) {
            // The first entry whose flag is false is flipped to true and handed out; iteration
            // order of the concurrent map decides which decoder that is.
            for (Map.Entry<BitmapRegionDecoder, Boolean> entry : ((ConcurrentHashMap<BitmapRegionDecoder, Boolean>) payload).entrySet()) {
                if (!entry.getValue()) {
                    entry.setValue(true);
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    // Marks the decoder as free again; only a decoder that was in use gives back a permit.
    public static void releaseDecoder(MultiCallbackHandler imageLoader, BitmapRegionDecoder decoder) {
        // Locks the same instance acquireDecoder locks, so marking a decoder free and claiming one
        // never interleave.
        synchronized (imageLoader) {
            Map.Entry<BitmapRegionDecoder, Boolean> match = null;
            for (Map.Entry<BitmapRegionDecoder, Boolean> entry : ((ConcurrentHashMap<BitmapRegionDecoder, Boolean>) imageLoader.payload).entrySet()) {
                if (decoder == entry.getKey()) {
                    match = entry;
                    break;
                }
            }
            // An unknown decoder or one already free returns without releasing, so releasing the
            // same decoder twice cannot add a second permit.
            if (match == null || !match.getValue()) {
                return;
            }
            // The permit is given back only after the flag is false and the lock is dropped, so a
            // woken acquirer finds the entry free.
            match.setValue(false);
        }
        ((Semaphore) imageLoader.target).release();
    }

    /**
     * Builds the containers for kinds that own them; kind 8 starts its fair semaphore at zero
     * permits, so acquireDecoder blocks until releaseDecoder returns a permit for a decoder marked
     * in use.
     */
    public MultiCallbackHandler(int kind) {
        this.kind = kind;
        switch (this.kind) {
            case 6:
                target = new HashMap<>();
                payload = null;
                break;
            case 8:
                target = new Semaphore(0, true);
                payload = new ConcurrentHashMap<>();
                break;
            case 15:
                target = new ConcurrentHashMap<>();
                payload = new ReferenceQueue<>();
                break;
            // Any other kind becomes a server data holder; target must already be the
            // MutableLiveData when refreshServerData runs, because that method posts LOADING into
            // it.
            default:
                target = new MutableLiveData<>();
                payload = new MutableLiveData<>(Boolean.TRUE);
                refreshServerData();
                break;
        }
    }

    /**
     * Reports success with no section to the listener in target, if one is set.
     */
    @Override
    public void onComplete() {
        ResultListener resultListener = (ResultListener) target;
        if (resultListener != null) {
            ((ResultCallbackHolder) resultListener).onResult(true, null);
        }
    }

    /**
     * Only kinds 0 and 11 react; any other kind still checks e for null and then ignores it.
     */
    @Override
    public void onError(Throwable e) {
        NullChecks.checkParameter(e, "e");
        switch (kind) {
            // Kind 0 is the observer created by the kind 1 search response; on a mapping error it
            // publishes the SearchResult it holds with SUCCESS status and no message.
            case 0:
                if ((Boolean) DebugFlag.enabled.invoke()) {
                    Log.w("ii0", "onError", e);
                }
                LiveData myLiveData = ((SearchRepository) target).liveData;
                myLiveData.m(new ResourceState(LoadStatus.SUCCESS, (SearchResult) payload, null));
                break;
            case 11:
                ResultListener resultListener = (ResultListener) target;
                if (resultListener != null) {
                    ((ResultCallbackHolder) resultListener).onResult(false, null);
                }
                break;
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch (kind) {
            // Kind 1 tolerates a null throwable, giving a null message, and publishes ERROR with
            // an empty SearchResult for the query in payload; the other kinds require non-null
            // arguments.
            case 1: {
                if ((Boolean) DebugFlag.enabled.invoke()) {
                    Log.w("ii0", "search.onFailure", t);
                }
                LiveData myLiveData = ((SearchRepository) target).liveData;
                String message = t != null ? t.getMessage() : null;
                SearchResult searchResult = new SearchResult((String) payload, null, null, null, 14, null);
                myLiveData.m(new ResourceState(LoadStatus.ERROR, searchResult, message));
                break;
            }
            // Server data failures are only logged; unlike kinds 1 and 7, no state is posted here.
            case 2:
                NullChecks.checkParameter(call, "call");
                NullChecks.checkParameter(t, "t");
                if ((Boolean) DebugFlag.enabled.invoke()) {
                    Log.w("hi0", "refreshServerData.onFailure", t);
                }
                break;
            case 7:
                NullChecks.checkParameter(call, "call");
                NullChecks.checkParameter(t, "t");
                if ((Boolean) DebugFlag.enabled.invoke()) {
                    Log.w("Il0", "refreshSimilarList.onFailure", t);
                }
                ((SimilarRepository) target).liveData.m(new ResourceState(LoadStatus.ERROR, null, t.getMessage()));
                break;
            // Every kind not listed above is handled as the theme request.
            default:
                NullChecks.checkParameter(call, "call");
                NullChecks.checkParameter(t, "t");
                if ((Boolean) DebugFlag.enabled.invoke()) {
                    Log.w("Ft0", "refreshTheme.onFailure", t);
                }
                ((ThemeRepository) target).liveData.m(new ResourceState(LoadStatus.ERROR, null, t.getMessage()));
                break;
        }
    }


    /**
     * Each network kind unwraps ResultData from the body, posts an error or stops early on missing
     * data, and otherwise runs a mapper on WorkerSchedulers.io whose output is delivered on the
     * main scheduler to the observer matching the kind.
     */
    @Override
    public void onResponse(Call call, Response response) {
        switch (kind) {
            case 1: {
                // Unlike the other kinds, kind 1 accepts a null response and treats it like a null
                // body.
                ResultData requestResult = response != null ? (ResultData) response.body() : null;
                SearchRepository repository = (SearchRepository) target;
                LiveData myLiveData = repository.liveData;
                String query = (String) payload;
                // Two messages separate an empty body from a body whose result is null; both keep
                // the query in an otherwise empty SearchResult.
                if (requestResult == null) {
                    if ((Boolean) DebugFlag.enabled.invoke()) {
                        Log.d("ii0", "Null request response");
                    }
                    SearchResult searchResult = new SearchResult(query, null, null, null, 14, null);
                    myLiveData.m(new ResourceState(LoadStatus.ERROR, searchResult, "Null request response"));
                    break;
                }
                SearchResult searchResource = (SearchResult) requestResult.result;
                String message = "SearchResource.data: " + searchResource;
                NullChecks.checkParameter(message, "msg");
                if ((Boolean) DebugFlag.enabled.invoke()) {
                    Log.d("ii0", message);
                }
                if (searchResource == null) {
                    SearchResult searchResult = new SearchResult(query, null, null, null, 14, null);
                    myLiveData.m(new ResourceState(LoadStatus.ERROR, searchResult, "No data available"));
                    break;
                }

                // The query is stored on the result before mapping, so the mapped value carries
                // the keywords that produced it.
                searchResource.setKeywords(query);

                AsyncSource source = new CallableSource(new ResultMapper(14, repository, searchResource), 0).runOn(WorkerSchedulers.io);
                MainScheduler scheduler = SchedulerProvider.main();
                // A kind 0 instance takes over from here: its onSuccess and onError publish to the
                // same repository LiveData once mapping finishes.
                MultiCallbackHandler observer = new MultiCallbackHandler(0, repository, searchResource);
                // NullPointerException passes through unchanged, while any other Throwable from
                // subscribing is wrapped by Failures.wrap with the message subscribeActual failed.
                try {
                    source.subscribe(new ConsumerObserver(observer, scheduler));
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw Failures.wrap(e, "subscribeActual failed", e);
                }
                break;
            }
            case 2: {
                NullChecks.checkParameter(call, "call");
                NullChecks.checkParameter(response, "response");
                ResultData requestResult = (ResultData) response.body();
                if (requestResult == null) {
                    if ((Boolean) DebugFlag.enabled.invoke()) {
                        Log.d("hi0", "Null request response");
                    }
                    break;
                }
                ServerData data = (ServerData) requestResult.result;
                // This log call is not guarded by the debug flag.
                Log.d("hi0", data.toString());

                // target is the instance whose refreshServerData sent the request; ResultMapper
                // receives that owner, and the MultiTypeHandler created there in payload receives
                // the mapped value.
                MultiCallbackHandler owner = (MultiCallbackHandler) target;

                AsyncSource source = new CallableSource(new ResultMapper(15, owner, data), 0).runOn(WorkerSchedulers.io);
                MainScheduler scheduler = SchedulerProvider.main();
                MultiTypeHandler handler = (MultiTypeHandler) payload;
                try {
                    source.subscribe(new ConsumerObserver(handler, scheduler));
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw Failures.wrap(e, "subscribeActual failed", e);
                }
                break;
            }
            case 7: {
                NullChecks.checkParameter(call, "call");
                NullChecks.checkParameter(response, "response");
                ResultData requestResult = (ResultData) response.body();
                if (requestResult == null) {
                    if ((Boolean) DebugFlag.enabled.invoke()) {
                        Log.d("Il0", "Null request response");
                    }
                    break;
                }
                String msg = "requestResult.data=" + requestResult.result;
                NullChecks.checkParameter(msg, "msg");
                if ((Boolean) DebugFlag.enabled.invoke()) {
                    Log.d("Il0", msg);
                }
                SimilarResource data = (SimilarResource) requestResult.result;
                Log.d("Il0", data.toString());

                SimilarRepository repository = (SimilarRepository) target;

                // Mapped similar data goes to the MultiTypeHandler passed in payload by whoever
                // enqueued this call.
                AsyncSource source = new CallableSource(new ResultMapper(17, data, repository), 0).runOn(WorkerSchedulers.io);
                MainScheduler scheduler = SchedulerProvider.main();
                MultiTypeHandler handler = (MultiTypeHandler) payload;
                try {
                    source.subscribe(new ConsumerObserver(handler, scheduler));
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw Failures.wrap(e, "subscribeActual failed", e);
                }
                break;
            }
            default: {
                NullChecks.checkParameter(call, "call");
                NullChecks.checkParameter(response, "response");
                ResultData requestResult = (ResultData) response.body();
                if (requestResult == null) {
                    if ((Boolean) DebugFlag.enabled.invoke()) {
                        Log.d("Ft0", "Null request response");
                    }
                    break;
                }
                String msg = "requestResult.data=" + requestResult.result;
                NullChecks.checkParameter(msg, "msg");
                if ((Boolean) DebugFlag.enabled.invoke()) {
                    Log.d("Ft0", msg);
                }

                ThemeInfo data = (ThemeInfo) requestResult.result;
                Log.d("Ft0", data.toString());

                // Theme data is mapped by ThemeMapper instead of ResultMapper and delivered to the
                // ThemeResultObserver held in payload.
                AsyncSource source = new CallableSource(new ThemeMapper(data, 7), 0).runOn(WorkerSchedulers.io);
                MainScheduler scheduler = SchedulerProvider.main();
                ThemeResultObserver observer = (ThemeResultObserver) payload;
                try {
                    source.subscribe(new ConsumerObserver(observer, scheduler));
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw Failures.wrap(e, "subscribeActual failed", e);
                }
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object typeAndValue) {
        switch (kind) {
            // Kind 0 completes the search chain started by kind 1 in onResponse, posting the
            // mapped result as SUCCESS.
            case 0: {
                SearchResult result = (SearchResult) typeAndValue;
                NullChecks.checkParameter(result, "t");
                LiveData myLiveData = ((SearchRepository) target).liveData;
                myLiveData.m(new ResourceState(LoadStatus.SUCCESS, result, null));
                break;
            }
            default: {
                // Every other kind expects a String array whose first element is a type flag; only
                // "1" is handled, and then the array must hold at least two elements, the second
                // being the theme name.
                String[] values = (String[]) typeAndValue;
                NullChecks.checkParameter(values, "typeAndValue");
                if (NullChecks.areEqual(values[0], "1")) {
                    final String headThemeName = values[1];
                    int classMarker = TaskFinishedWithRecommendListActivity.classMarker;
                    TaskFinishedWithRecommendListActivity activity = (TaskFinishedWithRecommendListActivity) target;
                    Application application = activity.getApplication();
                    NullChecks.checkValue(application, "getApplication(...)");
                    // The ViewModel comes from the activity's own ViewModelStore, through a
                    // factory given the application, the theme name and 1.
                    ViewModelFactory factory = new ViewModelFactory(application, headThemeName, 1);
                    ViewModelStore viewModelStore = activity.getViewModelStore();
                    LiveData themeInfo = (MutableLiveData) ((ThemeViewModel) new ViewModelProvider(viewModelStore, factory).a(ThemeViewModel.class)).themeInfo
                            .getValue();
                    String path = (String) payload;
                    // f is called on the theme LiveData with the activity and a ThemeLinkObserver
                    // built from the theme name, the activity and the path held in payload.
                    themeInfo.f(activity, new ThemeLinkObserver(headThemeName, activity, path));
                }
                break;
            }
        }
    }

    /**
     * Billing kinds keep the current log context in target and the transport in payload; every
     * logging method here catches any Throwable and reports it under BillingLogger instead of
     * throwing it to the caller.
     */
    public void logDetails(zzjm details) {
        try {
            BillingTransport billingTransport = (BillingTransport) payload;
            zzje builder = zzjg.zza();
            builder.zzn((zziq) target);
            builder.zzo(details);
            billingTransport.send((zzjg) builder.zzg());
        } catch (Throwable e) {
            zzc.zzp("BillingLogger", "Unable to log.", e);
        }
    }

    public void logEvent(zzhv event) {
        try {
            sendEvent(event, (zziq) target);
        } catch (Throwable th) {
            zzc.zzp("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * The code goes into a rebuilt context that replaces target, so it sticks for every later
     * event from this instance, not just this one.
     */
    public void logEventWithCode(zzhv event, int code) {
        try {
            zzio builder = (zzio) ((zziq) target).zzo();
            builder.zzc(code);
            target = (zziq) builder.zzg();
            logEvent(event);
        } catch (Throwable th) {
            zzc.zzp("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * The code persists in target as in logEventWithCode, but a non-zero duration goes only into
     * the context sent now; for example code 5 and duration 120 store a context with code 5 and
     * send one with code 5 and duration 120.
     */
    public void logEventWithDuration(zzhv event, int code, long duration) {
        try {
            zzio builder = (zzio) ((zziq) target).zzo();
            builder.zzc(code);
            zziq logContext = (zziq) builder.zzg();
            target = logContext;
            if (duration != 0L) {
                zzio timedBuilder = (zzio) logContext.zzo();
                timedBuilder.zzo(duration);
                logContext = (zziq) timedBuilder.zzg();
            }
            sendEvent(event, logContext);
        } catch (Throwable th) {
            zzc.zzp("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * The flag is set on rebuilt details and the event is rebuilt around them; target is never
     * replaced here, so neither flag nor duration affects later events.
     */
    public void logEventWithFlag(zzhv event, long duration, boolean flag) {
        try {
            zzht eventBuilder = (zzht) event.zzo();
            zziy detailsBuilder = (zziy) event.zzd().zzo();
            detailsBuilder.zza(flag);
            eventBuilder.zzn(detailsBuilder);
            zzhv updatedEvent = (zzhv) eventBuilder.zzg();
            zziq logContext;
            if (duration == 0L) {
                logContext = (zziq) target;
            } else {
                zzio builder = (zzio) ((zziq) target).zzo();
                builder.zzo(duration);
                logContext = (zziq) builder.zzg();
            }
            sendEvent(updatedEvent, logContext);
        } catch (Throwable th) {
            zzc.zzp("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Combines both: the code persists in target, and target is updated first so the sent context
     * carries the code plus any non-zero duration, while the flag applies only to this event.
     */
    public void logEventWithCodeAndFlag(zzhv event, int code, long duration, boolean flag) {
        try {
            zzio builder = (zzio) ((zziq) target).zzo();
            builder.zzc(code);
            target = (zziq) builder.zzg();
            zzht eventBuilder = (zzht) event.zzo();
            zziy detailsBuilder = (zziy) event.zzd().zzo();
            detailsBuilder.zza(flag);
            eventBuilder.zzn(detailsBuilder);
            zzhv updatedEvent = (zzhv) eventBuilder.zzg();
            zziq logContext;
            if (duration == 0L) {
                logContext = (zziq) target;
            } else {
                zzio timedBuilder = (zzio) ((zziq) target).zzo();
                timedBuilder.zzo(duration);
                logContext = (zziq) timedBuilder.zzg();
            }
            sendEvent(updatedEvent, logContext);
        } catch (Throwable th) {
            zzc.zzp("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Works like logEventWithFlag for the second event type, whose details come from zzc and which
     * goes out through sendSecondaryEvent.
     */
    public void logEventWithTimestamp(zzhz event, long duration, boolean flag) {
        try {
            zzhx eventBuilder = (zzhx) event.zzo();
            zziy detailsBuilder = (zziy) event.zzc().zzo();
            detailsBuilder.zza(flag);
            eventBuilder.zzc(detailsBuilder);
            zzhz updatedEvent = (zzhz) eventBuilder.zzg();
            zziq logContext;
            if (duration == 0L) {
                logContext = (zziq) target;
            } else {
                zzio builder = (zzio) ((zziq) target).zzo();
                builder.zzo(duration);
                logContext = (zziq) builder.zzg();
            }
            sendSecondaryEvent(updatedEvent, logContext);
        } catch (Throwable th) {
            zzc.zzp("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * A null event is ignored; otherwise a record is built from the context and the event and
     * handed to the transport in payload.
     */
    public void sendEvent(zzhv event, zziq logContext) {
        if (event != null) {
            try {
                zzje builder = zzjg.zza();
                builder.zzn(logContext);
                builder.zza(event);
                ((BillingTransport) payload).send((zzjg) builder.zzg());
            } catch (Throwable th) {
                zzc.zzp("BillingLogger", "Unable to log.", th);
            }
        }
    }

    /**
     * Mirror of sendEvent for the event type used by logEventWithTimestamp, setting it with zzb;
     * null events are ignored here too.
     */
    public void sendSecondaryEvent(zzhz event, zziq logContext) {
        if (event != null) {
            try {
                zzje builder = zzjg.zza();
                builder.zzn(logContext);
                builder.zzb(event);
                ((BillingTransport) payload).send((zzjg) builder.zzg());
            } catch (Throwable th) {
                zzc.zzp("BillingLogger", "Unable to log.", th);
            }
        }
    }

    /**
     * Used for callback kinds whose target and payload come from the caller, such as the kind 0
     * search observer and the kind 2 server data callback.
     */
    public MultiCallbackHandler(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 4 settings continuation: blocks on a task submitted to the executor's service, and if
     * it yields JSON, parses it, writes it with an expires_at field to the cache file, records the
     * instance id and publishes the parsed settings.
     */
    @Override
    public Task then(Object o) throws InterruptedException, ExecutionException, JSONException {

        SettingsTaskHolder provider = (SettingsTaskHolder) target;
        JSONObject local = (JSONObject) ((SettingsExecutor) provider.executor).service
                .submit(new com.facebook.internal.C(this, 6)).get();

        // Declared outside the try so the finally block can close it; closeOrLog is handed null if
        // the FileWriter constructor threw.
        FileWriter writer = null;
        // A null JSON result skips all caching and publishing; the method still returns a
        // completed task.
        if (local != null) {
            CrashSettingsLoader controller = (CrashSettingsLoader) payload;
            AppSettings settings = ((MultiTypeHandler) controller.parser).parseSettings(local);
            long expiresAt = settings.expiresAt;
            SettingsCache cache = (SettingsCache) controller.cache;
            // Level 2 is Log.VERBOSE, so this message only appears when verbose logging is enabled
            // for the tag.
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", (Throwable) null);
            }

            try {
                // expires_at is added before writing so the cached file carries the expiry parsed
                // from the same settings; a write failure is only logged and the steps below still
                // run.
                local.put("expires_at", expiresAt);

                writer = new FileWriter(cache.cacheFile);
                writer.write(local.toString());
                writer.flush();
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e);
            } finally {
                StreamCloser.closeOrLog(writer, "Failed to close settings writer.");
            }

            CrashSettingsLoader.logSettings("Loaded settings: ", local);
            // The instance id is saved with apply, which writes in the background, before the
            // settings reference and task are updated.
            String instanceId = (String) ((SettingsIdentity) controller.identity).instanceId;
            SharedPreferences.Editor editor = ((Context) controller.context)
                    .getSharedPreferences("com.google.firebase.crashlytics", 0).edit();
            editor.putString("existing_instance_identifier", instanceId);
            editor.apply();
            ((AtomicReference) controller.settings).set(settings);
            ((TaskCompletionSource) ((AtomicReference) controller.settingsTask).get()).trySetResult(settings);
        }
        // trySetResult above leaves an already completed settings task unchanged; the task
        // returned here is complete with null.
        return Tasks.forResult(null);
    }

    /**
     * Sets only kind; target and payload stay null until assigned.
     */
    public MultiCallbackHandler(int bit, boolean mode) {
        this.kind = bit;
    }

    /**
     * Kind 18 holds the builder in payload and a new 768-entry short array in target.
     */
    public MultiCallbackHandler(RequestBuilder2 builder2) {
        this.kind = 18;
        this.payload = builder2;
        this.target = new short[768];
    }

    /**
     * Same as the kind 18 constructor except that the byte argument selects kind 19.
     */
    public MultiCallbackHandler(RequestBuilder2 builder2, byte kind) {
        this.kind = 19;
        this.payload = builder2;
        this.target = new short[768];
    }

    /**
     * Kind 17 keeps the odt_storage SharedPreferences in target and a PreferenceStore built with
     * 24 in payload.
     */
    public MultiCallbackHandler(Context context) {
        this.kind = 17;
        this.target = context.getSharedPreferences("odt_storage", 0);
        this.payload = new PreferenceStore(24);
    }

    /**
     * Kind 20 is the billing logger: if initialization or transport creation throws, the transport
     * is kept but marked disabled and construction still succeeds.
     */
    public MultiCallbackHandler(Context ctx, zziq logContext) {
        this.kind = 20;
        BillingTransport billingTransport = new BillingTransport();

        try {

            TransportHub.initialize(ctx);
            billingTransport.transport =
                    TransportHub.getInstance()
                            .createFactory(TransportTargets.DEFAULT)
                            .createTransport(
                                    "PLAY_BILLING_LIBRARY",
                                    new PayloadEncoding("proto"),
                                    (proto -> ((zzdr) (proto)).zzQ()));
        } catch (Throwable t) {
            billingTransport.disabled = true;
        }

        // Assigned after the try so both fields are set whether or not the transport was created.
        payload = billingTransport;
        target = logContext;

    }

    /**
     * Kind 4 pairs the settings loader with its task holder for use in then().
     */
    public MultiCallbackHandler(CrashSettingsLoader controller, SettingsTaskHolder settingsProvider) {
        this.kind = 4;
        this.payload = controller;
        this.target = settingsProvider;
    }


    /**
     * Posts LOADING into target first, then enqueues the server data request with a kind 2
     * callback whose target is this instance and whose payload is the kind 22 MultiTypeHandler
     * created here.
     */
    public void refreshServerData() {
        MultiTypeHandler handler = new MultiTypeHandler(this, 22);

        ResourceState resourceState = new ResourceState(LoadStatus.LOADING, null, null);
        ((MutableLiveData) target).j(resourceState);

        // The request runs asynchronously; its result arrives later in onResponse or onFailure of
        // the kind 2 instance.
        ServiceLocator.INSTANCE.getApi().getServerData()
                .enqueue(new MultiCallbackHandler(2, this, handler));
    }
}
