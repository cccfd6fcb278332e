/*
 * Feeds pages of painting task briefs for one list key to the Paging library through blocking
 * Retrofit calls. loadInitial refetches every page from 1 to pageState.page and joins them, while
 * loadAfter fetches one page and writes its key back into pageState.page, so a reload rebuilds
 * everything up to the last page reached. Both pass results through applyFilters, which merges
 * stored execution states and narrows the list by completion, gift and bonus rules. Placeholder
 * entries may then be inserted, spaced by the session's header and page sizes. loadBefore does
 * nothing, so paging only moves forward.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;
import androidx.room.util.DBUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.DeveloperActivity;
import com.norsalix.art.database.PaintingDataBase;
import com.norsalix.art.database.PaintingDataBase_Impl;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.database.entity.Gift;
import com.norsalix.art.database.entity.PushGift;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PaintingTaskBriefList;
import com.norsalix.art.model.TransferInfo;
import com.norsalix.art.request.CommonApi;
import com.norsalix.art.request.ResultData;
import com.norsalix.art.tasklist.LibraryTaskData;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public final class PaintingTaskDataSource extends PageKeyedDataSource<Integer, PaintingTaskBrief> {

    /**
     * Picks the server list in createRequest, chooses the special branches in applyFilters, and
     * tags logs and failure events.
     */
    public final String listKey;

    /**
     * When true, applyFilters may drop tasks whose status is Done, depending on the user
     * preference.
     */
    public final boolean showCompletedInLibrary;

    /**
     * When true, applyFilters keeps only tasks present in the local gift table, ordered by their
     * stored sort key.
     */
    public final boolean includeGiftTasks;

    /**
     * Set to LOADING when each load starts and to SUCCESS or ERROR when it ends.
     */
    public final MutableLiveData<LoadStatus> loadState;

    /**
     * Spacing and leading offset for inserted placeholder entries. Both are 0 when no session info
     * is available, which turns insertion off.
     */
    public final int pageSize;

    public final int headerSize;

    public final SessionInfo sessionInfo;

    /**
     * Shared with whoever created this source. loadAfter writes the page key here, loadInitial
     * reads it back as the number of pages to refetch, and insertEnabled gates placeholder
     * insertion.
     */
    public final PageState pageState;

    public PaintingTaskDataSource(String listKey, boolean showCompletedInLibrary, boolean includeGiftTasks, PageState pageState) {
        Preconditions.checkNotNullParameter(listKey, "listKey");
        this.listKey = listKey;
        this.showCompletedInLibrary = showCompletedInLibrary;
        this.includeGiftTasks = includeGiftTasks;
        this.pageState = pageState;
        this.loadState = new MutableLiveData<>();
        ConfigProvider provider = ConfigRegistry.instance;
        Reference reference = ContextHolder.reference;
        Context context;
        // The context comes from the held reference first, then ContextProvider, then the
        // application context, which must not be null.
        if (reference == null || (context = (Context) reference.get()) == null) {
            context = ContextProvider.getContext();
            if (context == null) {
                context = PaintingApplication.appContext;
                Preconditions.checkNotNull(context);
            }
        }
        sessionInfo = provider.forContext(context).getSessionInfo();
        headerSize = sessionInfo != null ? sessionInfo.getHeaderSize() : 0;
        pageSize = sessionInfo != null ? sessionInfo.getPageSize() : 0;
    }

    /**
     * Left empty, so no earlier page is ever requested.
     */
    @Override
    public final void loadBefore(LoadParams<Integer> loadParams, LoadCallback<Integer, PaintingTaskBrief> loadCallback) {
    }

    @Override
    public final void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, PaintingTaskBrief> callback) {
        // The number of pages to refetch. A value of 0 skips the loop, leaves taskList empty and
        // reports failure.
        int lastPage = pageState.page;
        final String msg = "loadInitial -> size: " + params.requestedLoadSize + " " + lastPage + " " + this;
        if (DebugFlag.enabled.invoke()) Log.d("c60", msg);
        loadState.j(LoadStatus.LOADING);
        final List<PaintingTaskBrief> taskList = new ArrayList<>();
        TransferInfo transferInfo = new TransferInfo();
        int taskType = 0;
        try {
            // Each execute call blocks until its response arrives, so pages are fetched strictly
            // one after another.
            for (int i = 1; i <= lastPage; i++) {
                DebugFlag.debug("c60", "loadInitial -> key: " + i);
                Response<ResultData<PaintingTaskBriefList>> response = createRequest(i, params.requestedLoadSize).execute();
                if (response.isSuccessful()) {
                    final ResultData<PaintingTaskBriefList> resultData = response.body();
                    if (resultData != null) {
                        final PaintingTaskBriefList data = resultData.data;
                        DebugFlag.debug("c60", "PaintingTaskPageKeyedDataSource.data: " + data);
                        if (data != null) {
                            // taskType and transferInfo end up holding the values from the last page
                            // that returned data.
                            taskType = data.getTaskType();
                            transferInfo.setTransferUrl(data.getTransferUrl());
                            transferInfo.setTransferImg(data.getTransferImg());
                            // Stored as one less than the received index, so a received 3 places
                            // the transfer entry at position 2.
                            transferInfo.setTransferIndex(data.getTransferIndex() - 1);
                            SyncState.taskTypes.put(listKey, data.getTaskType());
                            // Tags each task with its page number when the developer flag is on.
                            if (DeveloperActivity.showPageInfo) {
                                for (PaintingTaskBrief task : data.getFullList()) {
                                    task.getBundle().putInt("page", i);
                                }
                            }
                            taskList.addAll(data.getFullList());
                        }
                    } else {
                        DebugFlag.debug("c60", "Null request response, " + listKey + " page " + i);
                    }
                } else {
                    // A failed page is logged with its code and error body, then skipped; later
                    // pages are still requested.
                    int code = response.code();
                    ResponseBody errorBody = response.errorBody();
                    String errorMsg = errorBody != null ? errorBody.string() : null;
                    DebugFlag.error("c60", "PaintingTaskPageKeyedDataSource.onFailure "
                            + listKey + " page " + i + " " + code + " " + errorMsg + " " + response.message());
                }
            }
            // Failure is judged on the raw combined list. A list that becomes empty only after
            // filtering still counts as success.
            if (taskList.isEmpty()) {
                final String failed = "loadInitial -> failed: " + listKey + " " + pageState.page;
                if (DebugFlag.enabled.invoke()) Log.d("c60", failed);
                notifyLoadFailed(callback, new Throwable("list is empty"));
            } else {
                // Filtering runs once over all refetched pages, with includeHeader true so a bonus
                // header can be added.
                List<PaintingTaskBrief> filteredTaskList = applyFilters(taskList, true);
                // Achievement filtering applies only here; pages from loadAfter are never narrowed
                // this way.
                if (FeatureFlags.achievementFilterEnabled) {
                    if (PrefsUtil.getBoolean("prefOnlyShowAchievementList", false)) {
                        ArrayList<PaintingTaskBrief> achievementTasks = new ArrayList<>();
                        for (PaintingTaskBrief paintingTaskBrief : filteredTaskList) {
                            Collection achievementList = paintingTaskBrief.getAchievementList();
                            if (achievementList != null && !achievementList.isEmpty()) {
                                achievementTasks.add(paintingTaskBrief);
                            }
                        }
                        filteredTaskList = achievementTasks;
                    }
                }
                final String successMsg = "loadInitial -> success: " + listKey + " " + filteredTaskList.size();
                if (DebugFlag.enabled.invoke()) Log.d("c60", successMsg);
                // Insertion needs a non-empty list, insertEnabled, a task type other than 1, the
                // app flag and an enabled session.
                if (!filteredTaskList.isEmpty() && pageState.insertEnabled && taskType != 1
                        && (AppFlags.enabled && sessionInfo != null ? sessionInfo.isEnabled() : false)) {
                    if (pageSize > 0 || headerSize > 0) {
                        ArrayList<PaintingTaskBrief> list = CollectionUtil.toMutableList(filteredTaskList);
                        // For the two keys compared here, pageOffset moves every insert position
                        // one place later.
                        int pageOffset = listKey.equals("") || listKey.equals("fn2zzPP-QC") ? 1 : 0;
                        // The start is the last page boundary after the header, and the loop steps
                        // back by pageSize. For 25 items, headerSize 2, pageSize 10 and offset 0:
                        // i = (23 / 10) * 10 + 2 = 22, so entries go in at 22 and 12, and the loop
                        // stops at 2.
                        if (pageSize > 0 && filteredTaskList.size() > headerSize + pageSize) {
                            int i = (filteredTaskList.size() - headerSize) / pageSize * pageSize + headerSize + pageOffset;
                            // With pageOffset 1 the start can pass the end of the list, so it
                            // moves back one page.
                            if (i > filteredTaskList.size()) {
                                i -= pageSize;
                            }
                            // Items of type 3 are inserted every pageSize positions after the header
                            for (; i > headerSize; i -= pageSize) {
                                // Inserting from the highest index down leaves the lower target
                                // positions unshifted.
                                list.add(i, new PaintingTaskBrief(null, null, null, null, null, null, null, null, null,
                                        null, 0, null, 0, 0, 0, 3, null, 0, null, null, 0, 0, null, null, null, null,
                                        null, null, 0, 0L, 0L, 0, null, 0, null, null, null, null, null, null, null,
                                        null, null, null, 0L, null, null, null, -32769, 65535, null));
                            }
                        }
                        if (headerSize > 0) {
                            // This entry goes in after the spaced ones, at headerSize plus offset,
                            // capped to the original size. In the example above it lands at 2,
                            // giving 28 items.
                            int index = headerSize + pageOffset;
                            if (index > filteredTaskList.size()) {
                                index = filteredTaskList.size();
                            }
                            list.add(index, new PaintingTaskBrief(null, null, null, null, null, null, null, null, null,
                                    null, 0, null, 0, 0, 0, 3, null, 0, null, null, 0, 0, null, null, null, null, null,
                                    null, 0, 0L, 0L, 0, null, 0, null, null, null, null, null, null, null, null, null,
                                    null, 0L, null, null, null, -32769, 65535, null));
                        }
                        filteredTaskList = list;
                    }
                }
                // Added after the spaced entries, so the transfer index counts them as well.
                if (!filteredTaskList.isEmpty() && transferInfo.isEnable()) {
                    ArrayList<PaintingTaskBrief> list = CollectionUtil.toMutableList(filteredTaskList);
                    // Clamped to 0..size, as the header index above, so add never throws for a
                    // server index of 0 or one past the list.
                    int index = Math.min(Math.max(transferInfo.getTransferIndex(), 0), list.size());
                    PaintingTaskBrief taskBrief = new PaintingTaskBrief(null, null, null, null, null, null, null, null,
                            null, null, 0, null, 0, 0, 0, 5, null, 0, null, null, 0, 0, null, null, null, null, null,
                            null, 0, 0L, 0L, 0, null, 0, null, null, null, null, null, null, null, null, null, null, 0L,
                            null, null, null, -32769, 65535, null);
                    taskBrief.setTransferImg(transferInfo.getTransferImg());
                    taskBrief.setTransferUrl(transferInfo.getTransferUrl());
                    list.add(index, taskBrief);
                    filteredTaskList = list;
                }
                // The next key is pageState.page + 1, one past the last page refetched.
                callback.a(filteredTaskList, pageState.page + 1);
                loadState.j(LoadStatus.SUCCESS);
            }
        } catch (Exception exception) {
            // Any exception ends here in notifyLoadFailed. That includes a network error and an
            // unknown status name thrown by valueOf in applyFilters.
            notifyLoadFailed(callback, exception);
        }
    }

    @Override
    public final void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, PaintingTaskBrief> callback) {
        final Integer key = params.key;
        Preconditions.checkNotNull(key);
        // The key is recorded before the request, so pageState.page advances even if this page
        // then fails.
        pageState.page = key;
        DebugFlag.info("c60", "loadAfter -> key: " + key + ", size: " + params.requestedLoadSize + " ");
        loadState.j(LoadStatus.LOADING);
        List<PaintingTaskBrief> filteredTaskList;
        try {
            final Response<ResultData<PaintingTaskBriefList>> response = createRequest(key, params.requestedLoadSize).execute();
            List<PaintingTaskBrief> result;
            int taskType;
            if (response.isSuccessful()) {
                final ResultData<PaintingTaskBriefList> resultData = response.body();
                if (resultData != null) {
                    final PaintingTaskBriefList data = resultData.data;
                    DebugFlag.debug("c60", "PaintingTaskPageKeyedDataSource.data: " + data);
                    if (data != null) {
                        taskType = data.getTaskType();
                        SyncState.taskTypes.put(listKey, data.getTaskType());
                        result = data.getFullList();
                        if (DeveloperActivity.showPageInfo) {
                            for (PaintingTaskBrief task : result) {
                                task.getBundle().putInt("page", key);
                            }
                        }
                    } else {
                        // A body without data gives an empty page with the next key and SUCCESS. A
                        // missing body or a failed response below gives the same empty page with
                        // ERROR.
                        callback.onResult(EmptyItemList.instance, key + 1);
                        loadState.j(LoadStatus.SUCCESS);
                        return;
                    }
                } else {
                    DebugFlag.debug("c60", "Null request response");
                    callback.onResult(EmptyItemList.instance, key + 1);
                    loadState.j(LoadStatus.ERROR);
                    return;
                }
            } else {
                DebugFlag.error("c60", "PaintingTaskPageKeyedDataSource.onFailure " + response.message());
                callback.onResult(EmptyItemList.instance, key + 1);
                loadState.j(LoadStatus.ERROR);
                return;
            }

            // includeHeader is false, so later pages never get the bonus header.
            filteredTaskList = applyFilters(result, false);
            final String msg = "loadAfter -> success: " + listKey + " " + filteredTaskList.size();
            if (DebugFlag.enabled.invoke()) Log.d("c60", msg);
            if (!filteredTaskList.isEmpty() && pageState.insertEnabled && taskType != 1
                    && (AppFlags.enabled && sessionInfo != null ? sessionInfo.isEnabled() : false)
                    && pageSize > 0) {
                ArrayList<PaintingTaskBrief> list = CollectionUtil.toMutableList(filteredTaskList);
                int pageOffset = (listKey.equals("") || listKey.equals("fn2zzPP-QC")) ? 1 : 0;
                // Unlike loadInitial, positions count from the page start rather than the header,
                // though headerSize still bounds the loop. For 25 items, pageSize 10, headerSize 2
                // and offset 0: i = 20, entries go in at 20 and 10, and the loop ends at 0.
                int i = filteredTaskList.size() / pageSize * pageSize + pageOffset;
                if (i > filteredTaskList.size()) {
                    i -= pageSize;
                }
                while (i > headerSize) {
                    list.add(i, new PaintingTaskBrief(null, null, null, null, null, null, null, null, null, null, 0,
                            null, 0, 0, 0, 3, null, 0, null, null, 0, 0, null, null, null, null, null, null, 0, 0L,
                            0L, 0, null, 0, null, null, null, null, null, null, null, null, null, null, 0L, null,
                            null, null, -32769, 65535, null));
                    i -= pageSize;
                }
                filteredTaskList = list;
            }
        } catch (Exception exception) {
            callback.onResult(EmptyItemList.instance, key + 1);
            loadState.j(LoadStatus.ERROR);
            return;
        }
        try {
            // If delivering the list throws, an empty page with the same next key is sent instead
            // and ERROR is set.
            callback.onResult(filteredTaskList, key + 1);
            loadState.j(LoadStatus.SUCCESS);
            return;
        } catch (Exception exception) {
        }
        callback.onResult(EmptyItemList.instance, key + 1);
        loadState.j(LoadStatus.ERROR);
    }

    public final Call<ResultData<PaintingTaskBriefList>> createRequest(int key, int size) {
        // One list key is served by the alternate API, read while holding the ServiceLocator lock;
        // every other key uses the default API.
        if (Preconditions.areEqual(listKey, "AldNqOY7JM")) {
            CommonApi api;
            synchronized (ServiceLocator.instance) {
                api = (CommonApi) ServiceLocator.alternateApi.getValue();
            }
            return NetworkUtils.getTaskList(api, listKey, key, size);
        }
        return NetworkUtils.getTaskList(ServiceLocator.instance.getApi(), listKey, key, size);
    }

    public final List<PaintingTaskBrief> applyFilters(List<PaintingTaskBrief> sourceList, boolean includeHeader) {
        // Every brief in sourceList is updated in place, even ones filtered out later. Each gets
        // the status of the first stored state with the same id, or None if none matches.
        // Processing at 100 percent counts as Done.
        List<ExecuteState> executeStates = TaskStateRepository.getExecuteStates();
        for (PaintingTaskBrief brief : sourceList) {
            ExecuteStatus status = ExecuteStatus.None;
            for (ExecuteState state : executeStates) {
                if (Preconditions.areEqual(state.taskId, brief.getId())) {
                    status = ExecuteStatus.valueOf(state.status);
                    if (brief.getPercentage() == 100 && status == ExecuteStatus.Processing) {
                        status = ExecuteStatus.Done;
                    }
                    break;
                }
            }
            brief.setExecuteStatus(status);
        }

        // Completed tasks are hidden only when the preference exists and is false; an absent
        // preference keeps them.
        boolean hideCompleted = showCompletedInLibrary
                && PrefsUtil.getPreferences().contains("prefShowCompleteInLibrary")
                && !PrefsUtil.getBoolean("prefShowCompleteInLibrary", false);
        List<PaintingTaskBrief> current = sourceList;
        DatabaseManager manager = DatabaseProvider.manager;

        // For this key the result is only the tasks found in the push gift table, and
        // hideCompleted is ignored.
        if (Preconditions.areEqual(listKey, "ra3KHGX2fm")) {
            ArrayList<PushGift> pushGifts = new ArrayList<>();
            manager.getDatabase();
            PaintingDataBase database = DatabaseProvider.sInstancePaintingDB;
            if (database == null) {
                Preconditions.throwUninitializedPropertyAccessException("sInstancePaintingDB");
                throw null;
            }
            PushGiftDao pushGiftDao = (PushGiftDao) ((PaintingDataBase_Impl) database).pushGiftDao.getValue();
            pushGifts.addAll((List) DBUtil.c(pushGiftDao.database, true, true,
                    new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.s(1)));
            // Keyed by task id in query order. A repeated id keeps the sort key of its last row.
            LinkedHashMap gifts = new LinkedHashMap();
            for (PushGift gift : pushGifts) {
                gifts.put(gift.taskId, gift.sortKey);
            }

            ArrayList<PaintingTaskBrief> matched = new ArrayList<>();
            for (PaintingTaskBrief paintingTaskBrief : current) {
                // Ids are lowercased with the root locale, so matching ignores case. The id list
                // is rebuilt for each task.
                List<String> ids = new ArrayList<>(IterableUtil.collectionSizeOrDefault(gifts.keySet(), 10));
                for (Object giftKey : gifts.keySet()) {
                    ids.add(((String) giftKey).toLowerCase(Locale.ROOT));
                }
                if (ids.contains(paintingTaskBrief.getId().toLowerCase(Locale.ROOT))) {
                    matched.add(paintingTaskBrief);
                }
            }
            // Matched tasks are ordered by a TaskOrderComparator built from 0 and the sort-key
            // map.
            current = CollectionUtil.sortedWith(new TaskOrderComparator(0, gifts), matched);
        } else {
            if (hideCompleted) {
                ArrayList<PaintingTaskBrief> notDone = new ArrayList<>();
                for (PaintingTaskBrief paintingTaskBrief : current) {
                    if (paintingTaskBrief.getExecuteStatus() != ExecuteStatus.Done) {
                        notDone.add(paintingTaskBrief);
                    }
                }
                current = notDone;
            }
        }

        // Runs after the filters above, so it only narrows their result further. Ids must match
        // exactly here, unlike in the push gift branch.
        if (includeGiftTasks) {
            ArrayList<Gift> giftList = new ArrayList<>();
            GiftDao giftDao = manager.getDatabase().giftDao();
            giftList.addAll((List) DBUtil.c(giftDao.database, true, true, new QueryFunction(9)));
            // Rows are sorted before the map is built, which fixes the map's key order passed to
            // the comparator.
            MutableListUtil.sortWith(giftList, new EntryComparator(13));
            final LinkedHashMap gifts = new LinkedHashMap();
            for (Gift gift : giftList) {
                gifts.put(gift.taskId, gift.sortKey);
            }

            ArrayList<PaintingTaskBrief> matched = new ArrayList<>();
            for (PaintingTaskBrief brief : current) {
                if (gifts.keySet().contains(brief.getId())) {
                    matched.add(brief);
                }
            }
            current = CollectionUtil.sortedWith(new TaskOrderComparator(1, gifts), matched);
        }

        // Applies only when a bonus list key is set and equals this list's key. The result then
        // holds only ids from the stored bonus set, each marked as a bonus picture.
        if (!StringUtil.isBlank(LibraryTaskData.bonusTaskListKey) && Preconditions.areEqual(listKey, LibraryTaskData.bonusTaskListKey)) {
            final HashSet ids = PrefsUtil.getStringSet("prefBonusTaskIdSet");
            final ArrayList<PaintingTaskBrief> bonusTasks = new ArrayList<>();
            for (PaintingTaskBrief brief : current) {
                if (ids.contains(brief.getId())) {
                    bonusTasks.add(brief);
                }
            }
            for (PaintingTaskBrief task : bonusTasks) {
                task.setBonusPic(true);
            }
            // With includeHeader true and at least one bonus task, a header brief with id
            // bonus_list_header is placed first.
            if (includeHeader && !bonusTasks.isEmpty()) {
                current = CollectionUtil.plus(
                        (Collection) ObservableChain.listOf(new PaintingTaskBrief("bonus_list_header", null, null, null,
                        null, null, null, null, null, null, 0, null, 0, 0, 0, 0, null, 0, null, null, 0, 0, null, null,
                        null, null, null, null, 0, 0L, 0L, 0, null, 0, null, null, null, null, null, null, null, null,
                        null, null, 0L, null, null, null, -2, 65535, null)), bonusTasks);
            } else {
                current = bonusTasks;
            }
        }
        return current;
    }

    public final void notifyLoadFailed(PageKeyedDataSource.LoadInitialCallback<Integer, PaintingTaskBrief> callback, Throwable exception) {
        // An empty list with key 2 goes to the callback before the failure event is built.
        callback.a(EmptyItemList.instance, 2);
        Bundle bundle = new Bundle();
        bundle.putString("category", this.listKey);
        // With no message, the reason is the exception's class name, and only this path records
        // the exception to Crashlytics.
        if (TextUtils.isEmpty(exception.getMessage())) {
            bundle.putString("reason", exception.getClass().getCanonicalName());
            if (100 > CrashReportSampler.random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        } else {
            String message = exception.getMessage();
            Preconditions.checkNotNull(message);
            // Longer messages are cut with the range 0 to 99 before being stored as the reason.
            if (message.length() > 100) {
                String fullMessage = exception.getMessage();
                bundle.putString("reason", fullMessage != null ? StringUtil.substring(fullMessage, new IndexRange(0, 99, 1)) : null);
            } else {
                bundle.putString("reason", exception.getMessage());
            }
        }
        EventReporter.logEvent(bundle, "ErrorMessage_NoData_onCreate");
        loadState.j(LoadStatus.ERROR);
    }
}
