/*
 * Packs many unrelated callbacks into one class, where an integer kind fixed at construction and
 * an untyped delegate decide what each call does. Depending on them it reads notification
 * parameters from a Bundle, drives a SmartRefreshLayout's phases and scroll position, forwards
 * success, error and completion results to repositories and callbacks, relays Google Play services
 * tokens and rewards, reads disk-cache snapshots, registers handlers and parses settings JSON.
 * Apart from kind, all state lives in the delegate, and methods cast it to the type their branch
 * needs, so kind and delegate must be chosen together. The notification getters all read through
 * getStringWithFallback, and onScrollMoved changes phases through the layout's
 * x0.applyRefreshState, whose cancel cases recurse into the NONE case.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.datastore.core.DataStore;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.RecTaskBriefList;
import com.norsalix.art.model.ResourceStatus;
import com.norsalix.art.model.ServerData;
import com.norsalix.art.model.SimilarResource;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.MissingFormatArgumentException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MultiTypeHandler implements ValueObserver, EmitterSource, CancellationState, OnCompleteListener, InstanceProvider, OnUserEarnedRewardListener, CompletionObserver {

    // Selects which role this instance plays; the delegate's type depends on it.
    public final int kind;
    /**
     * Methods cast this to the type their kind requires, so a delegate of any other type fails
     * with ClassCastException when that method runs.
     */
    public Object delegate;

    /**
     * Leaves delegate null, so methods that read through it need the public, non-final field
     * assigned first.
     */
    public MultiTypeHandler() {
        this.kind = 26;
    }

    private final void noopHandlerP(Event event) {
    }

    private final void noopHandlerQ(Event event) {
    }

    private final void noopHandlerR(Event event) {
    }

    private final void noopHandlerS(Event event) {
    }

    private final void noopHandlerT(Event event) {
    }

    private final void noopHandlerU(Event event) {
    }

    private final void noopHandlerV(Event event) {
    }

    private final void noopHandlerW(Event event) {
    }

    /**
     * Dispatches on the phase's ordinal, so the case numbers follow RefreshPhase's declaration
     * order, and reordering the enum changes which branch runs. Most cases either make the phase
     * current through w or, when the guard on y0 and t fails, only record it with setViceState.
     * Ordinal 8 and any unlisted ordinal pass the phase to w unchanged.
     */
    public void applyRefreshState(RefreshPhase state) {
        int ordinal = state.ordinal();
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this.delegate;
        switch (ordinal) {
            // With a nonzero c, the layout is animated back to offset 0 rather than switched
            // straight to NONE. The switch through w happens only when c is already 0 and y0 isn't
            // NONE, and with y0 NONE and c 0 nothing happens.
            case 0:
                RefreshPhase currentState = refreshLayout.y0;
                RefreshPhase noneState = RefreshPhase.NONE;
                if (currentState != noneState) {
                    int spinner = refreshLayout.c;
                    if (spinner == 0) {
                        refreshLayout.w(noneState);
                        return;
                    }
                }
                if (refreshLayout.c != 0) {
                    animateToOffset(0);
                    return;
                }
                return;
            case 1:
                if (!refreshLayout.y0.opening && refreshLayout.t(refreshLayout.C)) {
                    refreshLayout.w(RefreshPhase.PULL_DOWN_TO_REFRESH);
                } else {
                    refreshLayout.setViceState(RefreshPhase.PULL_DOWN_TO_REFRESH);
                }
                return;
            case 2:
                if (refreshLayout.t(refreshLayout.D)) {
                    RefreshPhase pullUpState = refreshLayout.y0;
                    if (!pullUpState.opening && !pullUpState.finishing && (!refreshLayout.U || !refreshLayout.I || !refreshLayout.V)) {
                        refreshLayout.w(RefreshPhase.PULL_UP_TO_LOAD);
                        return;
                    }
                }
                refreshLayout.setViceState(RefreshPhase.PULL_UP_TO_LOAD);
                return;
            case 3:
                if (!refreshLayout.y0.opening && refreshLayout.t(refreshLayout.C)) {
                    refreshLayout.w(RefreshPhase.PULL_DOWN_CANCELED);
                    // After entering the canceled phase the method recurses with NONE, so case 0
                    // then either switches to NONE or animates back to offset 0, depending on y0
                    // and c at that moment.
                    applyRefreshState(RefreshPhase.NONE);
                } else {
                    refreshLayout.setViceState(RefreshPhase.PULL_DOWN_CANCELED);
                }
                return;
            case 4:
                if (refreshLayout.t(refreshLayout.D) && !refreshLayout.y0.opening && (!refreshLayout.U || !refreshLayout.I || !refreshLayout.V)) {
                    refreshLayout.w(RefreshPhase.PULL_UP_CANCELED);
                    applyRefreshState(RefreshPhase.NONE);
                } else {
                  refreshLayout.setViceState(RefreshPhase.PULL_UP_CANCELED);
                }
                return;
            case 5:
                if (!refreshLayout.y0.opening && refreshLayout.t(refreshLayout.C)) {
                    refreshLayout.w(RefreshPhase.RELEASE_TO_REFRESH);
                } else {
                    refreshLayout.setViceState(RefreshPhase.RELEASE_TO_REFRESH);
                }
                return;
            case 6:
                if (refreshLayout.t(refreshLayout.D)) {
                    RefreshPhase releaseState = refreshLayout.y0;
                    if (!releaseState.opening && !releaseState.finishing && (!refreshLayout.U || !refreshLayout.I || !refreshLayout.V)) {
                        refreshLayout.w(RefreshPhase.RELEASE_TO_LOAD);
                        return;
                    }
                }
                refreshLayout.setViceState(RefreshPhase.RELEASE_TO_LOAD);
                return;
            case 7:
                if (!refreshLayout.y0.opening && refreshLayout.t(refreshLayout.C)) {
                    refreshLayout.w(RefreshPhase.RELEASE_TO_TWO_LEVEL);
                } else {
                    refreshLayout.setViceState(RefreshPhase.RELEASE_TO_TWO_LEVEL);
                }
                return;
            case 8:
            default:
                refreshLayout.w(state);
                return;
            case 9:
                if (!refreshLayout.y0.opening && refreshLayout.t(refreshLayout.C)) {
                    refreshLayout.w(RefreshPhase.REFRESH_RELEASED);
                } else {
                    refreshLayout.setViceState(RefreshPhase.REFRESH_RELEASED);
                }
                return;
            case 10:
                if (!refreshLayout.y0.opening && refreshLayout.t(refreshLayout.D)) {
                    refreshLayout.w(RefreshPhase.LOAD_RELEASED);
                } else {
                    refreshLayout.setViceState(RefreshPhase.LOAD_RELEASED);
                }
                return;
            // Cases 11 and 12 skip every guard and pass true straight to the layout's refreshing
            // and loading setters.
            case 11:
                refreshLayout.setStateRefreshing(true);
                return;
            case 12:
                refreshLayout.setStateLoading(true);
                return;
        }
    }

    @Override
    public void onEvent(Event event) {
        switch (this.kind) {
            default:
        }
    }

    /**
     * Returns the ValueAnimator the layout's g method builds for the target offset, passing 0 and
     * the layout's A and g fields. Case 0 of applyRefreshState calls it with offset 0.
     */
    public ValueAnimator animateToOffset(int offset) {
        SmartRefreshLayout overScroller = (SmartRefreshLayout) this.delegate;
        return overScroller.g(offset, 0, overScroller.A, overScroller.g);
    }

    /**
     * finish(true) and the lookup both run under the cache's lock, so another thread locking the
     * same cache can't act between the two steps. A missing snapshot yields null rather than an
     * empty SnapshotResult.
     */
    public SnapshotResult loadData() throws IOException {
        CacheEntryHandle holder = (CacheEntryHandle) this.delegate;
        CacheSnapshot snapshot;
        DiskCache cache = (DiskCache) holder.cache;
        synchronized (cache) {
            holder.finish(true);
            snapshot = cache.get(((CacheKey) holder.key).value);
        }
        return snapshot != null ? new SnapshotResult(snapshot) : null;
    }

    @Override
    public void subscribe(ResultEmitter emitter) {
        // Wall-clock start time, used only to report in the debug log how many milliseconds the
        // reset and status write took.
        long startTimestamp = System.currentTimeMillis();
        PaintingTaskResource holder = (PaintingTaskResource) this.delegate;
        // The resource status is written back to None only when the holder reports one, which
        // saves a store write for tasks without one.
        if (holder.hasResourceStatus()) {
            PaintingTaskStore.updateResourceStatus(holder.taskId, ResourceStatus.None);
        }
        holder.task.setGoogEyeShowCount(0);
        ExecuteStatus executeStatus = ExecuteStatus.Processing;
        int sectionCount = holder.task.getSectionCount();
        long log = PaintingTaskStore.updateExecuteStatus(holder.taskId, "", executeStatus, sectionCount, -1, 0);
        String msg = StringHelpers.concatLong(System.currentTimeMillis() - startTimestamp, "Restart executed data tasks ", " ms", "msg");
        boolean debug = ((Boolean) DebugSwitch.enabled.invoke()).booleanValue();
        if (debug) {
            Log.d("PaintingTaskResource", msg);
        }
        // Emits true when the store call returned zero or more and false for a negative return, so
        // a return of -1 emits false.
        emitter.emit(log >= 0);
    }

    /**
     * Accepts "1" or any casing of "true". A missing key gives null from the lookup, which
     * Boolean.parseBoolean turns into false, so absent and unrecognised values both read as false.
     */
    public boolean getBoolean(String key) {
        String str = getStringWithFallback(key);
        return "1".equals(str) || Boolean.parseBoolean(str);
    }

    /**
     * Returns null for a missing or empty value and for text that isn't a decimal int. Unparsable
     * text is also logged with the key minus its gcm.n. prefix, so gcm.n.badge set to "x" logs
     * "badge(x)".
     */
    public Integer getInteger(String key) {
        String str = getStringWithFallback(key);
        if (!TextUtils.isEmpty(str)) {
            try {
                return Integer.parseInt(str);
            } catch (NumberFormatException ex) {
                String valueOf = String.valueOf(str);
                Log.w("NotificationParams", "Couldn't parse value of " + stripNotificationPrefix(key) + "(" + valueOf + ") into an int");
            }
        }
        return null;
    }

    /**
     * Returns null when the value is missing, empty or not a valid JSON array. Malformed text is
     * also logged with the stripped key, and the caller then uses its own default.
     */
    public JSONArray getJsonArray(String key) {
        String str = getStringWithFallback(key);
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray jsonArray = new JSONArray(str);
                return jsonArray;
            } catch (JSONException ex) {
                String valueOf = String.valueOf(str);
                Log.w("NotificationParams", "Malformed JSON for key " + stripNotificationPrefix(key) + ": " + valueOf + ", falling back to default");
            }
        }
        return null;
    }

    @Override
    public Object get() {
        // Builds a new DataStoreRepository around the provider's DataStore on every call rather
        // than keeping one.
        DataStore dataStore = (DataStore) ((DataStoreProvider) this.delegate).get();
        DataStoreRepository repository = new DataStoreRepository(dataStore);
        return repository;
    }

    /**
     * A literal value under the key wins. Otherwise key + "_loc_key" names a string resource in
     * packageName, formatted with the strings of the JSON array under key + "_loc_args" when that
     * array exists. For example, with gcm.n.title unset, gcm.n.title_loc_key set to greet and
     * gcm.n.title_loc_args set to ["x"], the result is the greet resource formatted with "x". Null
     * is returned when no key is found, the resource doesn't exist or the arguments don't fill its
     * format.
     */
    public String getLocalizedString(String packageName, Resources resources, String key) {
        String value = getStringWithFallback(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        String locKey = getStringWithFallback(key.concat("_loc_key"));
        if (TextUtils.isEmpty(locKey)) {
            return null;
        }
        int resId = resources.getIdentifier(locKey, "string", packageName);
        // getIdentifier returns 0 when no resource has that name, so this case logs and returns
        // null instead of letting getString throw.
        if (resId == 0) {
            Log.w("NotificationParams",stripNotificationPrefix(key.concat("_loc_key")) + " resource not found: " + key + " Default value will be used.");
            return null;
        }
        JSONArray argsArray = getJsonArray(key.concat("_loc_args"));
        String[] formatArgs = null;
        if (argsArray == null) {
            formatArgs = null;
        } else {
            int count = argsArray.length();
            formatArgs = new String[count];
            int index = 0;
            while (index < count) {
                int next = index + 1;
                // optString converts each element to its string form whatever its JSON type, so
                // numeric arguments also reach the format.
                formatArgs[index] = argsArray.optString(index);
                index = next;
            }
        }
        // With no args array, the resource text is returned unformatted, even if it contains
        // placeholders.
        if (formatArgs == null) {
            return resources.getString(resId);
        }
        try {
            return resources.getString(resId, (Object[]) formatArgs);
        } catch (MissingFormatArgumentException e) {
            String arrays = Arrays.toString(formatArgs);
            Log.w("NotificationParams","Missing format argument for " + stripNotificationPrefix(key) + ": " + arrays + " Default value will be used.", e);
            return null;
        }
    }

    // Looks the key up as given, then under the "gcm.notification." prefix.
    public String getStringWithFallback(String key) {
        Bundle bundle = (Bundle) this.delegate;
        // The key as given is always tried first. The long form is consulted only when a short
        // gcm.n. key is absent, so gcm.n.body falls back to gcm.notification.body. When neither
        // exists, getString on the original key returns null.
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            String forcedDupKey = !key.startsWith("gcm.n.") ? key : key.replace("gcm.n.", "gcm.notification.");
            if (bundle.containsKey(forcedDupKey)) {
                key = forcedDupKey;
            }
        }
        return bundle.getString(key);
    }

    @Override
    public boolean isDisposed() {
        // Kind 6 reads the flag from a TaskDisposable, and every other kind assumes a
        // WorkDisposable delegate.
        switch (this.kind) {
            case 6:
                return ((TaskDisposable) this.delegate).disposed;
            default:
                return ((WorkDisposable) this.delegate).disposed;
        }
    }

    /**
     * Drops the six characters of "gcm.n.", so gcm.n.e becomes e. Keys without that prefix,
     * including gcm.notification. keys, come back unchanged.
     */
    public static String stripNotificationPrefix(String str) {
        return str.startsWith("gcm.n.") ? str.substring(6) : str;
    }

    /**
     * True only when the value is exactly "1" under gcm.n.e or, failing that, under
     * gcm.notification.e. Any other text or a missing key gives false.
     */
    public static boolean isNotificationFlagSet(Bundle bundle) {
        if ("1".equals(bundle.getString("gcm.n.e"))) {
            return true;
        }
        return "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    /**
     * Moves the spinner to lastY and brings phases, content and both spinner views into line with
     * it. The body is skipped when lastY equals the stored c, unless s0 or t0 supports horizontal
     * drag. In that case the body still runs so onHorizontalDrag fires, while onMoving is skipped
     * because c hasn't changed.
     */
    public void onScrollMoved(int lastY, boolean dragging) {
        SmartRefreshLayout layout = (SmartRefreshLayout) this.delegate;
        if (layout.c != lastY || ((layout.s0 != null && ((SpinnerComponentBase) layout.s0).isHorizontalDragSupported()) || (layout.t0 != null && ((SpinnerComponentBase) layout.t0).isHorizontalDragSupported()))) {
            // previousSpinner keeps the old c. The later branches compare it against the new
            // position to detect a crossing of zero or an unchanged position.
            int previousSpinner = layout.c;
            layout.c = lastY;

            // Phase changes come only from drag moves, and only while z0 is dragging or opening. A
            // positive lastY beyond h0 * p0 requests RELEASE_TO_REFRESH unless y0 is
            // RELEASE_TO_TWO_LEVEL: with h0 100 and p0 1.5, lastY 200 gives RELEASE_TO_REFRESH and
            // lastY 80 gives PULL_DOWN_TO_REFRESH. Negative values compare -lastY with j0 * q0 in
            // the same way, but only when U is false, and lastY 0 changes nothing.
            if (dragging) {
                RefreshPhase dragState = layout.z0;
                if (dragState.dragging || dragState.opening) {
                    if (lastY > layout.h0 * layout.p0) {
                        if (layout.y0 != RefreshPhase.RELEASE_TO_TWO_LEVEL) {
                            layout.x0.applyRefreshState(RefreshPhase.RELEASE_TO_REFRESH);
                        }
                    } else if (-lastY > layout.j0 * layout.q0 && !layout.U) {
                        layout.x0.applyRefreshState(RefreshPhase.RELEASE_TO_LOAD);
                    } else if (lastY < 0 && !layout.U) {
                        layout.x0.applyRefreshState(RefreshPhase.PULL_UP_TO_LOAD);
                    } else if (lastY > 0) {
                        layout.x0.applyRefreshState(RefreshPhase.PULL_DOWN_TO_REFRESH);
                    }
                }
            }

            // A non-negative lastY moves the content with it only when u accepts G and s0.
            // Otherwise the content goes to 0, counted as a change only when the previous position
            // was negative. A non-positive lastY then runs the same test with H and t0 and resets
            // to 0 when the previous position was positive, so at lastY 0 the second test can
            // override the first.
            if (layout.u0 != null) {
                int contentOffset;
                boolean contentChanged;
                if (lastY >= 0) {
                    if (layout.u(layout.G, layout.s0)) {
                        contentOffset = lastY;
                        contentChanged = true;
                    } else if (previousSpinner >= 0) {
                        contentOffset = 0;
                        contentChanged = false;
                    } else {
                        contentOffset = 0;
                        contentChanged = true;
                    }
                } else {
                    contentOffset = 0;
                    contentChanged = false;
                }
                if (lastY <= 0) {
                    if (layout.u(layout.H, layout.t0)) {
                        contentOffset = lastY;
                        contentChanged = true;
                    } else if (previousSpinner > 0) {
                        contentOffset = 0;
                        contentChanged = true;
                    }
                }

                // primaryMixed and secondaryMixed mark a side whose spinner is FIXED_BEHIND (with
                // E or F set) or whose B0 or C0, set by setSpinnerState, is nonzero. invalidate()
                // runs when either the new content offset or the previous position lies on such a
                // side.
                if (contentChanged) {
                    layout.u0.moveSpinner(contentOffset, layout.t, layout.u);
                    if (layout.U && layout.V && layout.I && layout.t0 != null && layout.t0.getSpinnerStyle() == SpinnerMode.TRANSLATE && layout.t(layout.D)) {
                        layout.t0.getView().setTranslationY(Math.max(0, contentOffset));
                    }

                    boolean primaryMixed = (layout.E && layout.s0 != null && layout.s0.getSpinnerStyle() == SpinnerMode.FIXED_BEHIND) || layout.B0 != 0;
                    boolean secondaryMixed = (layout.F && layout.t0 != null && layout.t0.getSpinnerStyle() == SpinnerMode.FIXED_BEHIND) || layout.C0 != 0;
                    if ((primaryMixed && (contentOffset >= 0 || previousSpinner > 0)) || (secondaryMixed && (contentOffset <= 0 || previousSpinner < 0))) {
                        layout.invalidate();
                    }
                }
            }

            // Also runs when the spinner was just above zero, so a move from positive to negative
            // still reports s0 at 0. percent is the clamped pull over h0, with h0 0 treated as 1
            // to avoid dividing by zero: lastY 50 with h0 100 gives 0.5. actualBackHeight is h0 *
            // n0 truncated toward zero.
            if ((lastY >= 0 || previousSpinner > 0) && layout.s0 != null) {
                int pullFixed = Math.max(lastY, 0);
                int height = layout.h0;
                int actualBackHeight = (int) (height * layout.n0);
                float percent = (pullFixed * 1.0f) / (height == 0 ? 1 : height);
                // s0 is updated only while t accepts C, or once REFRESH_FINISH is reached on a
                // move that isn't a drag.
                if (layout.t(layout.C) || (layout.y0 == RefreshPhase.REFRESH_FINISH && !dragging)) {
                    if (previousSpinner != layout.c) {
                        if (layout.s0.getSpinnerStyle() == SpinnerMode.TRANSLATE) {
                            layout.s0.getView().setTranslationY(layout.c);
                            if (layout.B0 != 0 && layout.v0 != null && !layout.u(layout.G, layout.s0)) {
                                layout.invalidate();
                            }
                        } else if (layout.s0.getSpinnerStyle().scaling) {
                            View hView = layout.s0.getView();
                            ViewGroup.LayoutParams lpp = hView.getLayoutParams();
                            ViewGroup.MarginLayoutParams lp = lpp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lpp : SmartRefreshLayout.J0;
                            hView.measure(View.MeasureSpec.makeMeasureSpec(hView.getMeasuredWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(Math.max((layout.c - lp.bottomMargin) - lp.topMargin, 0), 1073741824));
                            int lt = lp.leftMargin;
                            int tp = lp.topMargin + layout.l0;
                            hView.layout(lt, tp, hView.getMeasuredWidth() + lt, hView.getMeasuredHeight() + tp);
                        }
                        ((SpinnerComponentBase) layout.s0).onMoving(dragging, percent, pullFixed, height, actualBackHeight);
                    }

                    // Horizontal drag is reported on every drag move on this side, even when c
                    // didn't change, passing k as a fraction of the layout width, with width 0
                    // treated as 1.
                    if (dragging && ((SpinnerComponentBase) layout.s0).isHorizontalDragSupported()) {
                        int minimumVelocity = (int) layout.k;
                        int maxScroll = layout.getWidth();
                        ((SpinnerComponentBase) layout.s0).onHorizontalDrag(layout.k / ((float) (maxScroll == 0 ? 1 : maxScroll)), minimumVelocity, maxScroll);
                    }
                }
            }

            // Mirror of the s0 block for t0. Here the pull is -lastY clamped at 0 over j0, and o0,
            // D, H, C0 and LOAD_FINISH take the roles of n0, C, G, B0 and REFRESH_FINISH.
            if ((lastY <= 0 || previousSpinner < 0) && layout.t0 != null) {
                int pullFixed = -Math.min(lastY, 0);
                int height = layout.j0;
                int actualBackHeight = (int) (height * layout.o0);
                float percent = (pullFixed * 1.0f) / (height == 0 ? 1 : height);
                if (layout.t(layout.D) || (layout.y0 == RefreshPhase.LOAD_FINISH && !dragging)) {
                    if (previousSpinner != layout.c) {
                        if (layout.t0.getSpinnerStyle() == SpinnerMode.TRANSLATE) {
                            layout.t0.getView().setTranslationY(layout.c);
                            if (layout.C0 != 0 && layout.v0 != null && !layout.u(layout.H, layout.t0)) {
                                layout.invalidate();
                            }
                        } else if (layout.t0.getSpinnerStyle().scaling) {
                            View fView = layout.t0.getView();
                            ViewGroup.LayoutParams lpp = fView.getLayoutParams();
                            ViewGroup.MarginLayoutParams lp = lpp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lpp : SmartRefreshLayout.J0;
                            // The scaled t0 is sized to -c minus its margins, then bottom-aligned:
                            // its top is the layout height plus topMargin minus m0 minus its own
                            // height. With layout height 1000, topMargin 0, m0 0 and c -120, the
                            // view is 120 tall and starts at 880.
                            fView.measure(View.MeasureSpec.makeMeasureSpec(fView.getMeasuredWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(Math.max((-layout.c - lp.bottomMargin) - lp.topMargin, 0), 1073741824));
                            int lt = lp.leftMargin;
                            int tp = lp.topMargin;
                            int bm = ((layout.getMeasuredHeight() + tp) - layout.m0) - fView.getMeasuredHeight();
                            fView.layout(lt, bm, fView.getMeasuredWidth() + lt, fView.getMeasuredHeight() + bm);
                        }
                        ((SpinnerComponentBase) layout.t0).onMoving(dragging, percent, pullFixed, height, actualBackHeight);
                    }

                    if (dragging && ((SpinnerComponentBase) layout.t0).isHorizontalDragSupported()) {
                        int minimumVelocity = (int) layout.k;
                        int maxScroll = layout.getWidth();
                        ((SpinnerComponentBase) layout.t0).onHorizontalDrag(layout.k / ((float) (maxScroll == 0 ? 1 : maxScroll)), minimumVelocity, maxScroll);
                    }
                }
            }
        }
    }

    /**
     * Every kind stores the delegate's handler in its registry under the key's id. Kinds 14 and 16
     * require a RegisteredHandler, while 15 and all others require a RegisteredFactory, so a
     * handler of the other type fails the cast before anything is stored.
     */
    public void putHandler() {
        switch (this.kind) {
            case 14:
                HandlerRegistration holder = (HandlerRegistration) this.delegate;
                ((HandlerRegistry) holder.registry).handlers.put(((HandlerKey) holder.key).id, (RegisteredHandler) holder.handler);
                return;
            case 15:
                HandlerRegistration holder2 = (HandlerRegistration) this.delegate;
                ((HandlerRegistry) holder2.registry).handlers.put(((HandlerKey) holder2.key).id, (RegisteredFactory) holder2.handler);
                return;
            case 16:
                HandlerRegistration holder3 = (HandlerRegistration) this.delegate;
                ((HandlerRegistry) holder3.registry).handlers.put(((HandlerKey) holder3.key).id, (RegisteredHandler) holder3.handler);
                return;
            default:
                HandlerRegistration holder4 = (HandlerRegistration) this.delegate;
                ((HandlerRegistry) holder4.registry).handlers.put(((HandlerKey) holder4.key).id, (RegisteredFactory) holder4.handler);
                return;
        }
    }

    /**
     * Logs when debug is on, then forwards to the delegate handler if there is one. Chained
     * MultiTypeHandler instances therefore each log and pass the call down until a null delegate
     * ends the chain.
     */
    public void onAnimInterrupted() {
        if (((Boolean) DebugSwitch.enabled.invoke()).booleanValue()) {
            Log.d("PaintingTaskView", "onInterruptedByNewAnim");
        }
        MultiTypeHandler callback = (MultiTypeHandler) this.delegate;
        if (callback != null) {
            callback.onAnimInterrupted();
        }
    }

    /**
     * Same forwarding chain as onAnimInterrupted, for interruptions by the user.
     */
    public void onUserInterrupted() {
        if (((Boolean) DebugSwitch.enabled.invoke()).booleanValue()) {
            Log.d("PaintingTaskView", "onInterruptedByUser");
        }
        MultiTypeHandler callback = (MultiTypeHandler) this.delegate;
        if (callback != null) {
            callback.onUserInterrupted();
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        // A failed task is dropped without notifying the receiver, so onToken only ever sees
        // tokens from successful tasks.
        if (!task.isSuccessful()) {
            return;
        }
        String token = ((TokenResult) task.getResult()).token;
        ((TokenReceiver) this.delegate).onToken(token);
    }

    @Override
    public void onError(Throwable e) {
        // Each kind reports the failure to its own delegate type. Repository kinds publish,
        // through m, an ERROR ResourceState with no data and the throwable's message; this is the
        // counterpart of onSuccess's SUCCESS state, which carries data and a null message. Any
        // kind without its own case, including those in the large group, assumes a
        // SimilarRepository delegate.
        switch (this.kind) {
            case 2:
                String msg = "retrieveCollectAndTagListAsync error " + e;
                boolean debug = ((Boolean) DebugSwitch.enabled.invoke()).booleanValue();
                if (debug) {
                    Log.w("PaintingTaskHelper", msg);
                }
                ((TaskListCallback) this.delegate).onFailure(e);
                return;
            case 3:
                boolean debug2 = ((Boolean) DebugSwitch.enabled.invoke()).booleanValue();
                if (debug2) {
                    Log.w("PaintingTaskListRes", "filterTaskList onError", e);
                }
                ((PaintingTaskListRepository) this.delegate).state.m(new ResourceState(LoadStatus.ERROR, null, e.getMessage()));
                return;
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 24:
            default:
                boolean debug3 = ((Boolean) DebugSwitch.enabled.invoke()).booleanValue();
                if (debug3) {
                    Log.w("Il0", "filterSimilar onError", e);
                }
                ((SimilarRepository) this.delegate).state.m(new ResourceState(LoadStatus.ERROR, null, e.getMessage()));
                return;
            case 8:
                ((RecTaskRepository) this.delegate).state.m(new ResourceState(LoadStatus.ERROR, null, e.getMessage()));
                return;
            // A failed log-out still calls onDone, so the caller finishes either way, but
            // handleLogOut runs only on the onComplete path.
            case 12:
                String logMsg = "logOut onError " + e.getMessage();
                boolean debug4 = ((Boolean) DebugSwitch.enabled.invoke()).booleanValue();
                if (debug4) {
                    Log.d("Ng0", logMsg);
                }
                ((LogOutCallback) this.delegate).onDone();
                return;
            case 13:
                ((SyncResultCallback) this.delegate).onFailure(e);
                return;
            case 22:
                boolean debug5 = ((Boolean) DebugSwitch.enabled.invoke()).booleanValue();
                if (debug5) {
                    Log.w("hi0", "fetch server data onError", e);
                }
                ((MutableLiveData) ((MultiCallbackHandler) this.delegate).target).m(new ResourceState(LoadStatus.ERROR, null, e.getMessage()));
                return;
            // Kind 23 reports false here and true through onComplete's default branch.
            case 23:
                ((BooleanCallback) this.delegate).invoke(Boolean.FALSE);
                return;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Casts the result to the type each kind's repository or callback expects and passes it
        // on. Kinds without a case here take the SimilarRepository branch.
        switch (this.kind) {
            case 2:
                List tagList = (List) obj;
                ((TaskListCallback) this.delegate).onSuccess(tagList);
                return;
            case 3:
                PagedList pagedList = (PagedList) obj;
                ((PaintingTaskListRepository) this.delegate).state.m(new ResourceState(LoadStatus.SUCCESS, pagedList, null));
                return;
            default:
                SimilarResource list = (SimilarResource) obj;
                ((SimilarRepository) this.delegate).state.m(new ResourceState(LoadStatus.SUCCESS, list, null));
                return;
            case 8:
                RecTaskBriefList briefList = (RecTaskBriefList) obj;
                ((RecTaskRepository) this.delegate).state.m(new ResourceState(LoadStatus.SUCCESS, briefList, null));
                return;
            case 22:
                ServerData serverData = (ServerData) obj;
                ((MutableLiveData) ((MultiCallbackHandler) this.delegate).target).m(new ResourceState(LoadStatus.SUCCESS, serverData, null));
                return;
        }
    }

    @Override
    public void onComplete() {
        // Kind 12 runs SaveGameSync.handleLogOut before onDone, so the callback runs after that
        // step. Kind 5 forwards to a possibly null delegate handler, and every other kind reports
        // true to a BooleanCallback.
        switch (this.kind) {
            case 5:
                boolean debug = ((Boolean) DebugSwitch.enabled.invoke()).booleanValue();
                if (debug) {
                    Log.d("PaintingTaskView", "onComplete");
                }
                MultiTypeHandler callback = (MultiTypeHandler) this.delegate;
                if (callback != null) {
                    callback.onComplete();
                }
                return;
            case 12:
                SaveGameSync.handleLogOut();
                ((LogOutCallback) this.delegate).onDone();
                return;
            case 13:
                ((SyncResultCallback) this.delegate).onSuccess();
                return;
            default:
                ((BooleanCallback) this.delegate).invoke(Boolean.TRUE);
                return;
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        // The RewardItem is not passed on. Kind 18 notifies a rewarded ad holder's listener, and
        // any other kind notifies a rewarded interstitial holder's listener.
        switch (this.kind) {
            case 18:
                ((RewardedAdHolder) this.delegate).rewardListener.onUserEarnedReward();
                return;
            default:
                ((RewardedInterstitialHolder) this.delegate).rewardListener.onUserEarnedReward();
                return;
        }
    }

    // Keeps only the analytics ("google.c.a.") entries and "from".
    public Bundle filterBundle() {
        Bundle dataBundle = (Bundle) this.delegate;
        Bundle dataBundleCopy = new Bundle(dataBundle);
        // Keys are read from the original bundle while removals go to the copy, so the set being
        // iterated is never modified and the delegate bundle stays as it was.
        for (String key : dataBundle.keySet()) {
            if (!key.startsWith("google.c.a.") && !key.equals("from")) {
                dataBundleCopy.remove(key);
            }
        }
        return dataBundleCopy;
    }

    public AppSettings parseSettings(JSONObject settingsJson) throws JSONException {
        SettingsTransform settingJson;
        // getInt throws JSONException when settings_version is missing or can't be read as an int.
        // Only version 3 uses TabPosition; any other version logs an error and uses
        // FallbackSettingsTransform. Both apply the delegate as the TimeSource.
        int settingVersion = settingsJson.getInt("settings_version");
        if (settingVersion != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + settingVersion + ". Using default settings values.", null);
            SettingsTransform fallbackJson = new FallbackSettingsTransform(11);
            return fallbackJson.transform((TimeSource) this.delegate, settingsJson);
        }
        settingJson = new TabPosition();
        return settingJson.transform((TimeSource) this.delegate, settingsJson);
    }

    /**
     * The Paint is created the first time a nonzero state arrives and is kept afterwards. The
     * state goes to B0 for s0 or to C0 for t0, feeding the invalidate checks in onScrollMoved, and
     * a spinner that is neither is ignored.
     */
    public void setSpinnerState(SpinnerComponentBase spinner, int spinnerState) {
        SmartRefreshLayout layout = (SmartRefreshLayout) this.delegate;
        if (layout.v0 == null && spinnerState != 0) {
            layout.v0 = new Paint();
        }
        if( spinner.equals(layout.s0)) {
            layout.B0 = spinnerState;
        } else if (spinner.equals(layout.t0)) {
            layout.C0 = spinnerState;
        }
    }

    /**
     * Kind 11 wraps the context in a new ContextSession built with false.
     */
    public MultiTypeHandler(Context context) {
        this.kind = 11;
        this.delegate = new ContextSession(context, false);
    }

    /**
     * Kind 0 keeps its own copy of the bundle, so later changes to the caller's bundle don't reach
     * the notification getters.
     */
    public MultiTypeHandler(Bundle bundle) {
        this.kind = 0;
        this.delegate = new Bundle(bundle);
    }

    /**
     * setAccessible(true) lets later reflective reads and writes reach non-public fields without
     * IllegalAccessException.
     */
    public MultiTypeHandler(Field field) {
        this.kind = 21;
        this.delegate = field;
        field.setAccessible(true);
    }

    /**
     * The caller must pair kind with a delegate of the type that kind's methods cast to, since
     * nothing here checks it.
     */
    public MultiTypeHandler(Object obj, int kind){
        this.kind = kind;
        this.delegate = obj;
    }
}
