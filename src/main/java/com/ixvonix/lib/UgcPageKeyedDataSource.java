/*
 * Pages a feed of painting task briefs from the server and mixes in the user's own tasks that are
 * stored locally. With feedType 1 it reads the popular list and orders by likes; any other value
 * reads the task list and orders by creation time. loadInitial reloads every page up to
 * state.pageIndex in one blocking pass, and loadAfter fetches one page and records its key in
 * state.pageIndex; both pass results through pageByLikes or pageByCreatedAt. Those share
 * lastLikes, lastCreatedAt and seenIds across calls, so pages must come in key order after a
 * loadInitial, which resets all three.
 */
package com.ixvonix.lib;

import android.util.Log;

import androidx.paging.PageKeyedDataSource;

import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PaintingTaskBriefList;
import com.norsalix.art.request.ResultData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public final class UgcPageKeyedDataSource extends PageKeyedDataSource {
    /**
     * Holds the sort value of the last item on the previous page. 0 means no page has set it yet,
     * so the next call works out a new top from the first own task and the first page item.
     */
    public long lastCreatedAt;
    public int lastLikes;
    public final int feedType;
    public final PageState state;
    /**
     * Holds the ids already placed in a page since the last loadInitial, so that an own task is
     * never inserted twice; each lookup is a linear scan.
     */
    public final ArrayList seenIds;

    public UgcPageKeyedDataSource(int feedType, PageState state) {
        this.feedType = feedType;
        this.state = state;
        seenIds = new ArrayList();
    }

    @Override
    public final void loadInitial(LoadInitialParams params, LoadInitialCallback callback) {
        // Resetting the cursors and the seen ids makes a refresh rebuild the windows from the top
        // instead of going on from where paging stopped.
        lastCreatedAt = 0L;
        lastLikes = 0;
        seenIds.clear();

        int pageSize = params.requestedLoadSize;
        String sizeMessage = "loadInitial -> size: " + pageSize;
        Preconditions.checkNotNullParameter(sizeMessage, "msg");
        if ((Boolean) LogUtil.debugEnabled.invoke()) {
            Log.d("gx0", sizeMessage);
        }

        try {
            List briefs = new ArrayList();
            // With pageIndex 3 and a load size of 20, pages 1, 2 and 3 are requested one after
            // another; if page 2 fails, pages 1 and 3 are joined and the next key is 4. A
            // pageIndex of 0 sends no requests and yields an empty list with next key 1.
            int pageCount = state.pageIndex;

            // Reload every page up to the last one that was shown
            for (int pageKey = 1; pageKey <= pageCount; ++pageKey) {
                LogUtil.debug("gx0", "loadInitial -> key: " + pageKey);

                Call call =
                        feedType == 1
                                ? ApiClient.INSTANCE.service().getPopularUgcList(pageKey, pageSize)
                                : ApiClient.INSTANCE.service().getUgcTaskList(pageKey, pageSize);
                // Blocking call. A failed, unreadable or empty page is logged and skipped so the
                // remaining pages still load.
                Response response;
                try {
                    response = call.execute();
                } catch (Exception exception) {
                    LogUtil.warn("gx0", "PaintingTaskPageKeyedDataSource.onFailure page " + pageKey + " " + exception);
                    continue;
                }

                if (!response.isSuccessful()) {
                    LogUtil.warn(
                            "gx0",
                            "PaintingTaskPageKeyedDataSource.onFailure page "
                                    + pageKey
                                    + " "
                                    + response.message());
                } else {
                    ResultData resultData = (ResultData) response.body();
                    if (resultData == null) {
                        LogUtil.debug("gx0", "Null request response, page " + pageKey);
                    } else {
                        PaintingTaskBriefList data = (PaintingTaskBriefList) resultData.data;

                        LogUtil.debug("gx0", "PaintingTaskPageKeyedDataSource.data: " + data);

                        if (data != null) {
                            briefs.addAll((Collection) data.getFullList());
                        }
                    }
                }
            }

            // Window processing runs once on the joined pages, so the whole reloaded range acts as
            // a single window for own tasks.
            if (briefs.isEmpty()) {
                String failedMessage = "loadInitial -> failed: " + state.pageIndex;
                Preconditions.checkNotNullParameter(failedMessage, "msg");
                if ((Boolean) LogUtil.debugEnabled.invoke()) {
                    Log.d("gx0", failedMessage);
                }
                // An empty result still advances the key, so the page after the last reloaded one
                // is tried next.
                callback.a(EmptyItemList.INSTANCE, state.pageIndex + 1);
            } else {
                List page =
                        feedType == 1
                                ? pageByLikes(briefs)
                                : pageByCreatedAt(briefs);
                String successMessage = "loadInitial -> success: " + page.size();
                Preconditions.checkNotNullParameter(successMessage, "msg");
                if ((Boolean) LogUtil.debugEnabled.invoke()) {
                    Log.d("gx0", successMessage);
                }
                callback.a(page, state.pageIndex + 1);
            }
        } catch (Exception exception) {
            // Any other exception, such as an IOException reading the local tasks, is logged and
            // yields an empty initial list. The next key still advances.
            LogUtil.warn("gx0", "loadInitial -> failed: " + exception);
            callback.a(EmptyItemList.INSTANCE, state.pageIndex + 1);
        }
    }

    /**
     * Nothing is loaded before the first page, so the list only grows forward.
     */
    @Override
    public final void loadBefore(LoadParams params, LoadCallback callback) {
    }

    @Override
    public final void loadAfter(LoadParams params, LoadCallback callback) {
        Integer keyValue = (Integer) params.key;
        Preconditions.checkNotNull(keyValue);
        int key = keyValue;
        // Storing the key makes a later loadInitial reload every page up to this one.
        state.pageIndex = key;

        int size = params.requestedLoadSize;
        LogUtil.info("gx0", "loadAfter -> key: " + String.valueOf(keyValue) + ", size: " + size);

        try {
            int type = this.feedType;
            Call call =
                    type == 1
                            ? ApiClient.INSTANCE.service().getPopularUgcList(key, size)
                            : ApiClient.INSTANCE.service().getUgcTaskList(key, size);

            Response response = call.execute();

            if (!response.isSuccessful()) {
                LogUtil.warn(
                        "gx0",
                        "UgcPageKeyedDataSource.onFailure " + response.message());
                // Every outcome passes key + 1, so a failed or empty page is skipped for good
                // rather than retried.
                callback.onResult(EmptyItemList.INSTANCE, key + 1);
            } else {
                ResultData resultData = (ResultData) response.body();
                if (resultData == null) {
                    LogUtil.debug("gx0", "Null request response");
                    callback.onResult(EmptyItemList.INSTANCE, key + 1);
                } else {
                    PaintingTaskBriefList data = (PaintingTaskBriefList) resultData.data;
                    LogUtil.debug("gx0", "UgcPageKeyedDataSource.data: " + data);

                    if (data == null) {
                        callback.onResult(EmptyItemList.INSTANCE, key + 1);
                    } else {
                        List page =
                                type == 1
                                        ? pageByLikes(data.getFullList())
                                        : pageByCreatedAt(data.getFullList());
                        callback.onResult(page, key + 1);
                    }
                }
            }
        } catch (Exception exception) {
            // Exceptions from the request or from the page processing both end here and give an
            // empty page.
            callback.onResult(EmptyItemList.INSTANCE, key + 1);
        }
    }

    /**
     * Builds one page ordered by creation time. It drops server items the user reported locally
     * and adds own local tasks whose creation time lies between the previous page's last item and
     * this page's last item. It then merges user state and sorts the result.
     */
    public final List pageByCreatedAt(List briefs) throws IOException {
        ArrayList localBriefs = LocalTaskStore.getLocalBriefs();
        // Server ids go into seenIds first, so an own task that is already on the page is not
        // appended a second time.
        ArrayList localPages = filterUnreported(briefs, localBriefs);
        for (Object item : localPages) {
            seenIds.add(((PaintingTaskBrief) item).getId());
        }

        ArrayList ownBriefs = new ArrayList();

        // A local task counts as own only when it is flagged own and not reported.
        for (Object item : localBriefs) {
            PaintingTaskBrief brief = (PaintingTaskBrief) item;
            if (brief.getUgcOwn() && !brief.getUgcReported()) {
                ownBriefs.add(item);
            }
        }

        List sortedOwn = CollectionUtils.sortedWith(new SelectorComparator(18), ownBriefs);
        // On the first page, the window top is the larger of the first sorted own task's time and
        // the first page item's time. Say the page times run from 900 down to 700 and own tasks
        // sit at 950, 800 and 500, with 950 sorted first. The top is 950 and the end is 700, so
        // 950 and 800 join this page, and lastCreatedAt becomes 700. A next page running from 690
        // to 400 then takes 500.
        if (lastCreatedAt == 0L) {
            long max = 0L;
            long firstCreatedAt = 0L;

            PaintingTaskBrief paintingTaskBrief = (PaintingTaskBrief) CollectionUtils.getOrNull(0, sortedOwn);
            if (paintingTaskBrief != null) {
                max = paintingTaskBrief.getCreatedAt();
            }

            paintingTaskBrief = (PaintingTaskBrief) CollectionUtils.getOrNull(0, localPages);
            if (paintingTaskBrief != null) {
                firstCreatedAt = paintingTaskBrief.getCreatedAt();
            }

            lastCreatedAt = Math.max(max, firstCreatedAt);
        }

        long first = lastCreatedAt;

        long end = 0L;
        PaintingTaskBrief paintingTaskBrief =
                (PaintingTaskBrief) CollectionUtils.getOrNull(localPages.size() - 1, localPages);
        // An empty page leaves end at 0, so every own task at or below the top qualifies.
        // lastCreatedAt also returns to 0, which makes the next call work out its top again.
        if (paintingTaskBrief != null) {
            end = paintingTaskBrief.getCreatedAt();
        }

        lastCreatedAt = end;

        // Own tasks created within the time span of this page are shown along with it
        ArrayList inRange = new ArrayList();

        for (Object item : sortedOwn) {
            long createdAt = ((PaintingTaskBrief) item).getCreatedAt();
            // Both bounds are inclusive, so a task equal to a page boundary fits two windows;
            // seenIds stops the second insert.
            if (end <= createdAt && createdAt <= first) {
                inRange.add(item);
            }
        }

        for (PaintingTaskBrief brief : (ArrayList<PaintingTaskBrief>) inRange) {
            if (seenIds.indexOf(brief.getId()) == -1) {
                localPages.add(brief);
                seenIds.add(brief.getId());
            }
        }

        mergeUserState(briefs, localPages, localBriefs);

        // Own tasks were appended at the end, so the list is sorted again before it is returned.
        return CollectionUtils.sortedWith(new SelectorComparator(19), localPages);
    }

    /**
     * Works like pageByCreatedAt with like counts in place of creation times, using lastLikes as
     * the cursor and comparators 20 and 21.
     */
    public final List pageByLikes(List briefs) throws IOException
    {
        ArrayList localBriefs = LocalTaskStore.getLocalBriefs();
        ArrayList localPages = filterUnreported(briefs, localBriefs);
        for (Object item : localPages) {
            seenIds.add(((PaintingTaskBrief) item).getId());
        }

        ArrayList ownBriefs = new ArrayList();

        for (Object item : localBriefs) {
            PaintingTaskBrief brief = (PaintingTaskBrief) item;
            if (brief.getUgcOwn() && !brief.getUgcReported()) {
                ownBriefs.add(item);
            }
        }

        List sortedOwn = CollectionUtils.sortedWith(new SelectorComparator(20), ownBriefs);
        // A page whose last item has 0 likes sets lastLikes back to 0, so the next page works out
        // its top as the first page does.
        if (lastLikes == 0) {
            PaintingTaskBrief paintingTaskBrief = (PaintingTaskBrief) CollectionUtils.getOrNull(0, sortedOwn);
            int max = paintingTaskBrief != null ? paintingTaskBrief.getLikes() : 0;

            paintingTaskBrief = (PaintingTaskBrief) CollectionUtils.getOrNull(0, localPages);

            lastLikes = Math.max(max, paintingTaskBrief != null ? paintingTaskBrief.getLikes() : 0);
        }

        int first = lastLikes;

        int end = 0;
        PaintingTaskBrief paintingTaskBrief =
                (PaintingTaskBrief) CollectionUtils.getOrNull(localPages.size() - 1, localPages);
        if (paintingTaskBrief != null) {
            end = paintingTaskBrief.getLikes();
        }

        lastLikes = end;

        // Own tasks whose likes fall within the range of this page are shown along with it
        ArrayList inRange = new ArrayList();

        for (Object item : sortedOwn) {
            int likes = ((PaintingTaskBrief) item).getLikes();
            if (end <= likes && likes <= first) {
                inRange.add(item);
            }
        }

        for (PaintingTaskBrief brief : (ArrayList<PaintingTaskBrief>) inRange) {
            if (seenIds.indexOf(brief.getId()) == -1) {
                localPages.add(brief);
                seenIds.add(brief.getId());
            }
        }

        // Likes can change here after the window was chosen, so the window uses the counts from
        // before the merge while the final sort uses the merged ones.
        mergeUserState(briefs, localPages, localBriefs);

        return CollectionUtils.sortedWith(new SelectorComparator(21), localPages);
    }

    /**
     * Keeps each server brief unless a local copy with the same id is marked reported; briefs with
     * no local copy are kept. Each item scans the whole local list, so the cost grows with both
     * sizes.
     */
    public static ArrayList filterUnreported(List briefs, ArrayList localBriefs) {
        ArrayList result = new ArrayList();

        for (Object item : briefs) {
            PaintingTaskBrief brief = (PaintingTaskBrief) item;

            PaintingTaskBrief localBrief = null;
            for (Object candidate : localBriefs) {
                PaintingTaskBrief candidateBrief = (PaintingTaskBrief) candidate;
                if (Preconditions.areEqual(brief.getId(), candidateBrief.getId())) {
                    localBrief = candidateBrief;
                    break;
                }
            }

            if (localBrief == null || !localBrief.getUgcReported()) {
                result.add(item);
            }
        }

        return CollectionUtils.toArrayList(result);
    }

    /**
     * Copies the collect and liked flags from local copies onto server items. Then replaces likes
     * on page items with counts from the user's own list on the server. This makes one extra
     * blocking request per page; when it fails or can't be read, the likes keep their server
     * values.
     */
    public static void mergeUserState(List briefs, ArrayList localPages, ArrayList localBriefs) throws IOException {
        for (Object item : briefs) {
            PaintingTaskBrief brief = (PaintingTaskBrief) item;

            PaintingTaskBrief localBrief = null;
            for (Object candidate : localBriefs) {
                PaintingTaskBrief candidateBrief = (PaintingTaskBrief) candidate;
                if (Preconditions.areEqual(brief.getId(), candidateBrief.getId())) {
                    localBrief = candidateBrief;
                    break;
                }
            }

            // Flags come from the first local copy that matches by id; briefs with no local copy
            // keep the flags the server sent.
            if (localBrief != null) {
                brief.setCollect(localBrief.isCollect());
                brief.setUgcLiked(localBrief.getUgcLiked());
            }
        }

        Call call = UgcRequests.userUgcListCall(ApiClient.INSTANCE.service());
        Response response;
        try {
            response = call.execute();
        } catch (Exception exception) {
            LogUtil.warn("gx0", "userUgcList.onFailure " + exception);
            return;
        }
        ArrayList tempPageList = new ArrayList();

        if (response.isSuccessful()) {
            ResultData body = (ResultData) response.body();
            if (body != null) {
                PaintingTaskBriefList bodyData = (PaintingTaskBriefList) body.data;
                if (bodyData != null) {
                    List fullList = bodyData.getFullList();
                    if (fullList != null) {
                        tempPageList.addAll((Collection) fullList);
                    }
                }
            }

            // Each page item, whether it came from the server or is an own task added earlier,
            // looks up the first entry with its id in the user's list.
            for (PaintingTaskBrief localPagesItem : (ArrayList<PaintingTaskBrief>) localPages) {
                PaintingTaskBrief brief = null;
                for (Object candidate : tempPageList) {
                    PaintingTaskBrief candidateBrief = (PaintingTaskBrief) candidate;
                    if (Preconditions.areEqual(localPagesItem.getId(), candidateBrief.getId())) {
                        brief = candidateBrief;
                        break;
                    }
                }

                Integer likes = null;
                if (brief != null) {
                    likes = brief.getLikes();
                }
                // Only items found there with a non-null count are overwritten; every other item
                // keeps its current likes.
                if (likes != null) {
                    localPagesItem.setLikes(likes);
                }
            }
        }
    }
}
