package com.ixvonix.lib;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.AchievementInfo;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.database.entity.Gift;
import com.norsalix.art.database.entity.ModuleEventInfo;
import com.norsalix.art.database.entity.ModuleThemeInfo;
import com.norsalix.art.database.entity.ResourceState;
import com.norsalix.art.database.entity.TaskInfo;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.SaveGameBaseData;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

/**
 * syncData's step once the type's snapshot is read. Off the main thread the cloud data is set
 * against the local data as the flags say and the result is stored locally; then it is uploaded,
 * the type's in-memory state reloaded, and the callback hears how the write ended.
 * believeLocal: the local data stays and is uploaded. Otherwise, while the cloud holds nothing of
 * the type, the local data is uploaded; when it does, with mergeWhenLogIn the two are merged (the
 * larger count; each preference, the local value; rows by id, the one with the later updatedTime
 * or higher collectLevel, else the local row), and without it the cloud's data is taken (its
 * count; its preferences over the local ones; its rows over the local rows of the same id; rows
 * only here stay).
 */
public final class TypeSyncHandler implements OnCompleteListener<SaveGameBaseData> {
    public final Context context;
    public final SyncCallback callback;
    public final String type;
    public final boolean believeLocal;
    public final boolean mergeWhenLogIn;

    public TypeSyncHandler(Context context, SyncCallback callback, String type, boolean believeLocal, boolean mergeWhenLogIn) {
        this.context = context;
        this.callback = callback;
        this.type = type;
        this.believeLocal = believeLocal;
        this.mergeWhenLogIn = mergeWhenLogIn;
    }

    @Override
    public void onComplete(Task<SaveGameBaseData> task) {
        if (!task.isSuccessful()) {
            callback.onFailure(task.getException());
            return;
        }
        SaveGameBaseData cloud = task.getResult();
        Single.fromCallable(() -> {
            String data = UploadDataTask.localData(context, type);
            if (!believeLocal && cloud != null) {
                data = merge(type, data, cloud.getData(), mergeWhenLogIn);
                writeLocal(context, type, data);
            }
            return new SaveGameBaseData(SaveGameSync.getOrCreateDeviceId(context), System.currentTimeMillis(), data);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                data -> SaveGameSync.uploadData(context, type, data, callback, () -> {
                    SaveGameSync.notifyLocalDataChange(type);
                    return Unit.INSTANCE;
                }), callback::onFailure);
    }

    /** The type's data that local and cloud data give together (see the class comment). */
    public static String merge(String type, String local, String cloud, boolean mergeWhenLogIn) {
        if (UploadDataTask.COUNT_KEYS.containsKey(type)) {
            return mergeWhenLogIn ? String.valueOf(Math.max(Integer.parseInt(local), Integer.parseInt(cloud))) : cloud;
        }
        if (type.equals("type_device_info")) {
            return local;
        }
        // The winner's entries are put over the loser's.
        JsonObject loser = JsonParser.parseString(mergeWhenLogIn ? cloud : local).getAsJsonObject();
        JsonObject winner = JsonParser.parseString(mergeWhenLogIn ? local : cloud).getAsJsonObject();
        List<String> tables = UploadDataTask.TABLES.get(type);
        if (tables == null) {
            for (String key : winner.keySet()) {
                loser.add(key, winner.get(key));
            }
            return loser.toString();
        }
        JsonObject result = new JsonObject();
        for (String table : tables) {
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            putRows(rows, loser.getAsJsonArray(table), false);
            putRows(rows, winner.getAsJsonArray(table), mergeWhenLogIn);
            JsonArray merged = new JsonArray();
            rows.values().forEach(merged::add);
            result.add(table, merged);
        }
        return result.toString();
    }

    private static void putRows(Map<String, JsonObject> rows, JsonArray array, boolean keepNewer) {
        if (array == null) {
            return;
        }
        for (JsonElement element : array) {
            JsonObject row = element.getAsJsonObject();
            String id = (row.has("id") ? row.get("id") : row.get("taskId")).getAsString();
            JsonObject kept = rows.get(id);
            if (kept == null || !(keepNewer && (larger(kept, row, "updatedTime") || larger(kept, row, "collectLevel")))) {
                rows.put(id, row);
            }
        }
    }

    private static boolean larger(JsonObject kept, JsonObject row, String field) {
        return kept.has(field) && kept.get(field).getAsLong() > row.get(field).getAsLong();
    }

    /** Stores the type's data (as UploadDataTask.localData gives it) where the app keeps it. */
    public static void writeLocal(Context context, String type, String data) {
        String countKey = UploadDataTask.COUNT_KEYS.get(type);
        if (countKey != null) {
            PrefsUtil.setValue(context, countKey, Integer.parseInt(data));
            return;
        }
        if (type.equals("type_device_info")) {
            // This device keeps its own id.
            return;
        }
        JsonObject json = JsonParser.parseString(data).getAsJsonObject();
        List<String> tables = UploadDataTask.TABLES.get(type);
        if (tables == null) {
            for (String key : json.keySet()) {
                PrefsUtil.setValue(context, key, preferenceValue(json.getAsJsonArray(key)));
            }
            return;
        }
        AppDataBase db = AppDataBase.companion.getDatabase();
        db.runInTransaction(() -> {
            for (String table : tables) {
                for (JsonElement row : json.getAsJsonArray(table)) {
                    insert(db, table, row);
                }
            }
        });
    }

    private static Object preferenceValue(JsonArray pair) {
        JsonElement value = pair.get(1);
        switch (pair.get(0).getAsString()) {
            case "Boolean":
                return value.getAsBoolean();
            case "Integer":
                return value.getAsInt();
            case "Long":
                return value.getAsLong();
            case "Float":
                return value.getAsFloat();
            case "Set":
                HashSet<String> set = new HashSet<>();
                value.getAsJsonArray().forEach(item -> set.add(item.getAsString()));
                return set;
            default:
                return value.getAsString();
        }
    }

    private static void insert(AppDataBase db, String table, JsonElement row) {
        switch (table) {
            case "unlock_task_info":
                db.getUnlockTaskDao().insert(UploadDataTask.GSON.fromJson(row, UnlockTaskInfo.class));
                return;
            case "task_info":
                db.getTaskDao().insert(UploadDataTask.GSON.fromJson(row, TaskInfo.class));
                return;
            case "module_theme_info":
                db.getModuleThemeDao().insert(UploadDataTask.GSON.fromJson(row, ModuleThemeInfo.class));
                return;
            case "module_event_info":
                db.getModuleEventDao().insert(UploadDataTask.GSON.fromJson(row, ModuleEventInfo.class));
                return;
            case "achievement_info":
                db.getAchievementDao().insert(UploadDataTask.GSON.fromJson(row, AchievementInfo.class));
                return;
            case "gift_info":
                db.getGiftDao().insert(UploadDataTask.GSON.fromJson(row, Gift.class));
                return;
            case "resource_status":
                db.getResourceStatusDao().insert(UploadDataTask.GSON.fromJson(row, ResourceState.class));
                return;
            default:
                db.getExecuteStateDao().insert(UploadDataTask.GSON.fromJson(row, ExecuteState.class));
        }
    }
}
