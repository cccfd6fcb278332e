/*
 * Runs one Room database operation, or one text transformation, using the single string given at
 * construction. invoke receives an SQLiteConnection in cases 0 to 9 and 11 to 13, a line of text
 * in case 10, and a TransportRequest otherwise. Database cases bind the string as the only ?
 * parameter and look up column indices by name. They then either map rows to BadgeInfo,
 * ExecuteState, ModuleThemeInfo or TaskInfo, or run an update or delete and return the changed-row
 * count. Every prepared statement is closed in a finally block, whether the step succeeds or
 * throws.
 */
package com.ixvonix.lib;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.e$d;
import com.norsalix.art.database.entity.ExecuteState;

import java.util.ArrayList;

public final class StringArgFunction implements UnaryFunction {
    /**
     * caseId selects the operation and does not change after construction.
     */
    public final int caseId;
    /**
     * argument is the id, status, SKU or text prefix that the selected case uses: database cases
     * bind it, and case 10 prepends it.
     */
    public final String argument;

    public StringArgFunction(String argument, int caseId) {
        this.caseId = caseId;
        this.argument = argument;
    }

    /**
     * obj must match the case: a connection for database cases, a String for case 10 and a
     * TransportRequest for the default. A mismatched type fails with ClassCastException at the
     * cast.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                String id = this.argument;
                // The connection comes from the caller; this function never closes it, only the
                // statements it prepares.
                SQLiteConnection _connection = (SQLiteConnection) obj;
                // A null connection fails here, before any statement is prepared, and the error
                // names the parameter _connection.
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                // The id is bound as a parameter rather than spliced into the SQL text, so quotes
                // or other special characters in it are matched literally.
                SQLiteStatement _stmt = _connection.prepare("SELECT * FROM badge_info WHERE id = ?");
                try {
                    BadgeInfo _result;
                    // Binding index 1 is the first and only placeholder, since SQLite parameter
                    // indices start at 1.
                    _stmt.bindText(1, id);
                    // Indices are resolved by column name because the column order of SELECT *
                    // follows the table definition. A column missing from the table makes
                    // getColumnIndexOrThrow throw, and the finally block still closes the
                    // statement.
                    int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                    int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                    int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
                    int _columnIndexOfImg = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "img");
                    int _columnIndexOfImg2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "img2");
                    int _columnIndexOfOpenedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "opened_at");
                    int _columnIndexOfHintRewardCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hint_reward_count");
                    int _columnIndexOfHintRewarded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hint_rewarded");
                    int _columnIndexOfAdRewardCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ad_reward_count");
                    int _columnIndexOfAdRewarded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ad_rewarded");
                    int _columnIndexOfTaskIdList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "task_id_list");
                    int _columnIndexOfInProgressTaskIdList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "in_progress_task_id_list");
                    int _columnIndexOfFinishedTaskIdList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "finished_task_id_list");
                    int _columnIndexOfCollectedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collected_time");
                    // step is called once, so only the first matching row is mapped. When no row
                    // matches, the method returns null instead of throwing.
                    if (_stmt.step()) {
                        String _tmpId = _stmt.getText(_columnIndexOfId);
                        // name, description, img, img2 and collected_time are checked with isNull
                        // and may become null; the other columns are read directly.
                        String _tmpName = _stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName);
                        String _tmpDescription = _stmt.isNull(_columnIndexOfDescription) ? null : _stmt.getText(_columnIndexOfDescription);
                        String _tmpImg = _stmt.isNull(_columnIndexOfImg) ? null : _stmt.getText(_columnIndexOfImg);
                        String _tmpImg2 = _stmt.isNull(_columnIndexOfImg2) ? null : _stmt.getText(_columnIndexOfImg2);
                        long _tmpOpenedAt = _stmt.getLong(_columnIndexOfOpenedAt);
                        // Counts are read as 64-bit values and narrowed to int, so a stored
                        // 2147483648 would come back as -2147483648.
                        int _tmpHintRewardCount = (int) _stmt.getLong(_columnIndexOfHintRewardCount);
                        int _tmpHintRewarded = (int) _stmt.getLong(_columnIndexOfHintRewarded);
                        int _tmpAdRewardCount = (int) _stmt.getLong(_columnIndexOfAdRewardCount);
                        int _tmpAdRewarded = (int) _stmt.getLong(_columnIndexOfAdRewarded);
                        // The three task id lists are read as plain text and passed to BadgeInfo
                        // without parsing.
                        String _tmpTaskIdList = _stmt.getText(_columnIndexOfTaskIdList);
                        String _tmpInProgressTaskIdList = _stmt.getText(_columnIndexOfInProgressTaskIdList);
                        String _tmpFinishedTaskIdList = _stmt.getText(_columnIndexOfFinishedTaskIdList);
                        // collected_time is boxed so that a missing time stays null rather than
                        // turning into 0.
                        Long _tmpCollectedTime = _stmt.isNull(_columnIndexOfCollectedTime) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfCollectedTime));
                        // The constructor takes fourteen values in column order, from id through
                        // collected_time.
                        _result = new BadgeInfo(_tmpId, _tmpName, _tmpDescription, _tmpImg, _tmpImg2, _tmpOpenedAt, _tmpHintRewardCount, _tmpHintRewarded, _tmpAdRewardCount, _tmpAdRewarded, _tmpTaskIdList, _tmpInProgressTaskIdList, _tmpFinishedTaskIdList, _tmpCollectedTime);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // This close runs on every exit, including the return inside the try and any
                    // exception from lookup or mapping.
                    _stmt.close();
                }
            // Case 1 is a line-for-line copy of case 0, with the same query, the same mapping and
            // the same null when no row matches. Editing one without the other makes the two cases
            // diverge.
            case 1:
                String id2 = this.argument;
                SQLiteConnection _connection2 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(_connection2, "_connection");
                SQLiteStatement _stmt2 = _connection2.prepare("SELECT * FROM badge_info WHERE id = ?");
                try {
                    BadgeInfo _result2;
                    _stmt2.bindText(1, id2);
                    int _columnIndexOfId2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "id");
                    int _columnIndexOfName2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "name");
                    int _columnIndexOfDescription2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "description");
                    int _columnIndexOfImg3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "img");
                    int _columnIndexOfImg22 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "img2");
                    int _columnIndexOfOpenedAt2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "opened_at");
                    int _columnIndexOfHintRewardCount2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "hint_reward_count");
                    int _columnIndexOfHintRewarded2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "hint_rewarded");
                    int _columnIndexOfAdRewardCount2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "ad_reward_count");
                    int _columnIndexOfAdRewarded2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "ad_rewarded");
                    int _columnIndexOfTaskIdList2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "task_id_list");
                    int _columnIndexOfInProgressTaskIdList2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "in_progress_task_id_list");
                    int _columnIndexOfFinishedTaskIdList2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "finished_task_id_list");
                    int _columnIndexOfCollectedTime2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt2, "collected_time");
                    if (_stmt2.step()) {
                        String _tmpId2 = _stmt2.getText(_columnIndexOfId2);
                        String _tmpName2 = _stmt2.isNull(_columnIndexOfName2) ? null : _stmt2.getText(_columnIndexOfName2);
                        String _tmpDescription2 = _stmt2.isNull(_columnIndexOfDescription2) ? null : _stmt2.getText(_columnIndexOfDescription2);
                        String _tmpImg4 = _stmt2.isNull(_columnIndexOfImg3) ? null : _stmt2.getText(_columnIndexOfImg3);
                        String _tmpImg23 = _stmt2.isNull(_columnIndexOfImg22) ? null : _stmt2.getText(_columnIndexOfImg22);
                        long _tmpOpenedAt2 = _stmt2.getLong(_columnIndexOfOpenedAt2);
                        int _tmpHintRewardCount2 = (int) _stmt2.getLong(_columnIndexOfHintRewardCount2);
                        int _tmpHintRewarded2 = (int) _stmt2.getLong(_columnIndexOfHintRewarded2);
                        int _tmpAdRewardCount2 = (int) _stmt2.getLong(_columnIndexOfAdRewardCount2);
                        int _tmpAdRewarded2 = (int) _stmt2.getLong(_columnIndexOfAdRewarded2);
                        String _tmpTaskIdList2 = _stmt2.getText(_columnIndexOfTaskIdList2);
                        String _tmpInProgressTaskIdList2 = _stmt2.getText(_columnIndexOfInProgressTaskIdList2);
                        String _tmpFinishedTaskIdList2 = _stmt2.getText(_columnIndexOfFinishedTaskIdList2);
                        Long _tmpCollectedTime2 = _stmt2.isNull(_columnIndexOfCollectedTime2) ? null : Long.valueOf(_stmt2.getLong(_columnIndexOfCollectedTime2));
                        _result2 = new BadgeInfo(_tmpId2, _tmpName2, _tmpDescription2, _tmpImg4, _tmpImg23, _tmpOpenedAt2, _tmpHintRewardCount2, _tmpHintRewarded2, _tmpAdRewardCount2, _tmpAdRewarded2, _tmpTaskIdList2, _tmpInProgressTaskIdList2, _tmpFinishedTaskIdList2, _tmpCollectedTime2);
                    } else {
                        _result2 = null;
                    }
                    return _result2;
                } finally {
                    _stmt2.close();
                }
            case 2:
                String id3 = this.argument;
                SQLiteConnection _connection3 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(_connection3, "_connection");
                // Sets hint_rewarded to 1 for the matching badge. The statement yields no rows, so
                // one step runs it to completion.
                SQLiteStatement _stmt3 = _connection3.prepare("UPDATE badge_info SET hint_rewarded = 1 WHERE id = ?");
                try {
                    _stmt3.bindText(1, id3);
                    // If no badge has the id, the update still completes and simply changes no
                    // rows.
                    _stmt3.step();
                    // The result is the changed-row count read from the connection after the step,
                    // boxed as an Integer.
                    return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(_connection3));
                } finally {
                    _stmt3.close();
                }
            case 3:
                String id4 = this.argument;
                SQLiteConnection _connection4 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(_connection4, "_connection");
                // Follows the same pattern as case 2 but for ad_rewarded; hint_rewarded is left
                // untouched.
                SQLiteStatement _stmt4 = _connection4.prepare("UPDATE badge_info SET ad_rewarded = 1 WHERE id = ?");
                try {
                    _stmt4.bindText(1, id4);
                    _stmt4.step();
                    return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(_connection4));
                } finally {
                    _stmt4.close();
                }
            case 4:
                String status = this.argument;
                SQLiteConnection _connection5 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(_connection5, "_connection");
                // Returns every execute_state row with the given status, sorted by id from highest
                // to lowest as SQLite compares the stored values.
                SQLiteStatement _stmt5 = _connection5.prepare("SELECT * FROM execute_state WHERE status = ? ORDER BY id DESC");
                try {
                    // The list is created before the loop, so no matches give an empty list, never
                    // null.
                    ArrayList arrayList = new ArrayList();
                    _stmt5.bindText(1, status);
                    int _columnIndexOfGeneratedId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt5, "id");
                    int _columnIndexOfRegions = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt5, "executed_regions");
                    int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt5, "status");
                    int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt5, "updated_time");
                    int _columnIndexOfSectionCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt5, "section_count");
                    int _columnIndexOfSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt5, "seconds");
                    int _columnIndexOfLockColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt5, "lock_color");
                    int _columnIndexOfGoodEyeShowCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt5, "good_eye_show_count");
                    // Each step advances one row until step returns false. None of these columns
                    // is checked for null.
                    while (_stmt5.step()) {
                        // Each row's id is read as text, which matches the text binding used by
                        // the single-row lookup in case 5.
                        String _tmpId3 = _stmt5.getText(_columnIndexOfGeneratedId);
                        String _tmpRegions = _stmt5.getText(_columnIndexOfRegions);
                        String _tmpStatus = _stmt5.getText(_columnIndexOfStatus);
                        // updated_time keeps its full 64-bit width; only the smaller counters are
                        // narrowed.
                        long _tmpUpdatedTime = _stmt5.getLong(_columnIndexOfUpdatedTime);
                        // section_count, seconds, lock_color and good_eye_show_count are narrowed
                        // from long to int in the same way as the badge counts.
                        int _tmpSectionCount = (int) _stmt5.getLong(_columnIndexOfSectionCount);
                        int _tmpSeconds = (int) _stmt5.getLong(_columnIndexOfSeconds);
                        int _tmpLockColor = (int) _stmt5.getLong(_columnIndexOfLockColor);
                        int _tmpGoodEyeShowCount = (int) _stmt5.getLong(_columnIndexOfGoodEyeShowCount);
                        // Rows are appended in query order, so the list keeps the descending id
                        // order.
                        arrayList.add(new ExecuteState(_tmpId3, _tmpRegions, _tmpStatus, _tmpUpdatedTime, _tmpSectionCount, _tmpSeconds, _tmpLockColor, _tmpGoodEyeShowCount));
                    }
                    return arrayList;
                } finally {
                    _stmt5.close();
                }
            case 5:
                String id5 = this.argument;
                SQLiteConnection _connection6 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(_connection6, "_connection");
                // Single-row variant of case 4, keyed by id instead of status: the first row is
                // mapped, and no row gives null.
                SQLiteStatement _stmt6 = _connection6.prepare("SELECT * FROM execute_state WHERE id = ?");
                try {
                    // The result starts as null and is replaced only when step finds a row.
                    ExecuteState executeState = null;
                    _stmt6.bindText(1, id5);
                    int _columnIndexOfGeneratedId2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "id");
                    int _columnIndexOfRegions2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "executed_regions");
                    int _columnIndexOfStatus2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "status");
                    int _columnIndexOfUpdatedTime2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "updated_time");
                    int _columnIndexOfSectionCount2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "section_count");
                    int _columnIndexOfSeconds2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "seconds");
                    int _columnIndexOfLockColor2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "lock_color");
                    int _columnIndexOfGoodEyeShowCount2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt6, "good_eye_show_count");
                    if (_stmt6.step()) {
                        // Arguments follow column order: id, executed_regions, status,
                        // updated_time, then the four narrowed integers.
                        executeState = new ExecuteState(_stmt6.getText(_columnIndexOfGeneratedId2), _stmt6.getText(_columnIndexOfRegions2), _stmt6.getText(_columnIndexOfStatus2), _stmt6.getLong(_columnIndexOfUpdatedTime2), (int) _stmt6.getLong(_columnIndexOfSectionCount2), (int) _stmt6.getLong(_columnIndexOfSeconds2), (int) _stmt6.getLong(_columnIndexOfLockColor2), (int) _stmt6.getLong(_columnIndexOfGoodEyeShowCount2));
                    }
                    return executeState;
                } finally {
                    _stmt6.close();
                }
            case 6:
                String id6 = this.argument;
                SQLiteConnection _connection7 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(_connection7, "_connection");
                // Removes the execute_state row with this id and returns the changed-row count; an
                // id with no row deletes nothing.
                SQLiteStatement _stmt7 = _connection7.prepare("DELETE FROM execute_state WHERE id = ?");
                try {
                    _stmt7.bindText(1, id6);
                    _stmt7.step();
                    return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(_connection7));
                } finally {
                    _stmt7.close();
                }
            case 7:
                String skuId = this.argument;
                SQLiteConnection _connection8 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(_connection8, "_connection");
                // iab_info rows are matched on sku_id, not id, so the argument here must be a SKU
                // identifier.
                SQLiteStatement _stmt8 = _connection8.prepare("DELETE FROM iab_info WHERE sku_id = ?");
                try {
                    _stmt8.bindText(1, skuId);
                    _stmt8.step();
                    return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(_connection8));
                } finally {
                    _stmt8.close();
                }
            case 8:
                String id7 = this.argument;
                SQLiteConnection _connection9 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(_connection9, "_connection");
                // Although the query selects every column, only id and task_id_list are read into
                // ModuleThemeInfo.
                SQLiteStatement _stmt9 = _connection9.prepare("SELECT * FROM module_theme_info WHERE id = ?");
                try {
                    ModuleThemeInfo moduleThemeInfo = null;
                    _stmt9.bindText(1, id7);
                    int _columnIndexOfId3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt9, "id");
                    int _columnIndexOfTaskIdList3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt9, "task_id_list");
                    if (_stmt9.step()) {
                        // A ModuleThemeInfo is built only when a row exists; otherwise the initial
                        // null is returned.
                        moduleThemeInfo = new ModuleThemeInfo(_stmt9.getText(_columnIndexOfId3), _stmt9.getText(_columnIndexOfTaskIdList3));
                    }
                    return moduleThemeInfo;
                } finally {
                    _stmt9.close();
                }
            case 9:
                String id8 = this.argument;
                SQLiteConnection _connection10 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(_connection10, "_connection");
                // Deletes the resource_status row with this id, following the same bind, step and
                // count pattern as the other deletes.
                SQLiteStatement _stmt10 = _connection10.prepare("DELETE FROM resource_status WHERE id = ?");
                try {
                    _stmt10.bindText(1, id8);
                    _stmt10.step();
                    return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(_connection10));
                } finally {
                    _stmt10.close();
                }
            case 10:
                // Non-blank lines get the prefix prepended; blank lines shorter than the prefix become the prefix.
                String it = (String) obj;
                // Here obj is a line of text and argument is the prefix; a null line fails this
                // check.
                Intrinsics.checkNotNullParameter(it, "it");
                if (!StringChecks.isBlank(it)) {
                    // With the prefix "> ", the line "hello" becomes "> hello".
                    return Strings.concat(this.argument, it);
                }
                // For blank lines, the prefix "    " (four spaces) turns "  " into "    ". A blank
                // line of six spaces is returned as it is, since it is not shorter than the
                // prefix.
                if (it.length() < this.argument.length()) {
                    return this.argument;
                }
                return it;
            case 11:
                String id9 = this.argument;
                SQLiteConnection _connection11 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(_connection11, "_connection");
                // Looks up one task_info row by id. The first matching row is mapped, and no match
                // returns null.
                SQLiteStatement _stmt11 = _connection11.prepare("SELECT * FROM task_info WHERE id = ?");
                try {
                    TaskInfo taskInfo = null;
                    _stmt11.bindText(1, id9);
                    int _columnIndexOfId4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt11, "id");
                    int _columnIndexOfTaskListKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt11, "task_list_key");
                    int _columnIndexOfDailyTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt11, "daily_tag");
                    int _columnIndexOfIsModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt11, "is_module");
                    int _columnIndexOfIsUgc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt11, "is_ugc");
                    if (_stmt11.step()) {
                        String _tmpId4 = _stmt11.getText(_columnIndexOfId4);
                        // Only task_list_key is nullable. daily_tag, is_module and is_ugc are
                        // stored as integers and narrowed to int.
                        String _tmpTaskListKey = _stmt11.isNull(_columnIndexOfTaskListKey) ? null : _stmt11.getText(_columnIndexOfTaskListKey);
                        int _tmpDailyTag = (int) _stmt11.getLong(_columnIndexOfDailyTag);
                        int _tmpIsModule = (int) _stmt11.getLong(_columnIndexOfIsModule);
                        // TaskInfo takes the three integers first, then id and task_list_key,
                        // which differs from the order in which the columns are read; keep that
                        // order when editing.
                        taskInfo = new TaskInfo(_tmpDailyTag, _tmpIsModule, (int) _stmt11.getLong(_columnIndexOfIsUgc), _tmpId4, _tmpTaskListKey);
                    }
                    return taskInfo;
                } finally {
                    _stmt11.close();
                }
            case 12:
                String id10 = this.argument;
                SQLiteConnection _connection12 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(_connection12, "_connection");
                // Case 12 duplicates case 11 exactly and returns the same TaskInfo, or null, for a
                // given id.
                SQLiteStatement _stmt12 = _connection12.prepare("SELECT * FROM task_info WHERE id = ?");
                try {
                    TaskInfo taskInfo2 = null;
                    _stmt12.bindText(1, id10);
                    int _columnIndexOfId5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt12, "id");
                    int _columnIndexOfTaskListKey2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt12, "task_list_key");
                    int _columnIndexOfDailyTag2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt12, "daily_tag");
                    int _columnIndexOfIsModule2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt12, "is_module");
                    int _columnIndexOfIsUgc2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt12, "is_ugc");
                    if (_stmt12.step()) {
                        String _tmpId5 = _stmt12.getText(_columnIndexOfId5);
                        String _tmpTaskListKey2 = _stmt12.isNull(_columnIndexOfTaskListKey2) ? null : _stmt12.getText(_columnIndexOfTaskListKey2);
                        int _tmpDailyTag2 = (int) _stmt12.getLong(_columnIndexOfDailyTag2);
                        int _tmpIsModule2 = (int) _stmt12.getLong(_columnIndexOfIsModule2);
                        taskInfo2 = new TaskInfo(_tmpDailyTag2, _tmpIsModule2, (int) _stmt12.getLong(_columnIndexOfIsUgc2), _tmpId5, _tmpTaskListKey2);
                    }
                    return taskInfo2;
                } finally {
                    _stmt12.close();
                }
            case 13:
                String id11 = this.argument;
                SQLiteConnection _connection13 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(_connection13, "_connection");
                // Deletes the task_info row for this id and returns the changed-row count.
                SQLiteStatement _stmt13 = _connection13.prepare("DELETE FROM task_info WHERE id = ?");
                try {
                    _stmt13.bindText(1, id11);
                    _stmt13.step();
                    return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(_connection13));
                } finally {
                    _stmt13.close();
                }
            default:
                // Every caseId of 14 or above, or below 0, lands here. obj is cast to
                // TransportRequest and passed with the argument to the static call, whose result
                // is returned unchanged.
                return e$d.a(this.argument, (TransportRequest) obj);
        }
    }
}
