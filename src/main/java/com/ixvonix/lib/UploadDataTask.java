package com.ixvonix.lib;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.model.SaveGameBaseData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine of uploadDataToOnline: reads the type's data where the app keeps it into a
 * SaveGameBaseData and hands it to SaveGameSync.uploadData, whose write result goes to the
 * callback; once handed over, the request no longer counts as pending.
 */
public final class UploadDataTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public static final Gson GSON = new Gson();
    /** The preference that holds each counted type. */
    public static final Map<String, String> COUNT_KEYS = new HashMap<>();
    /** The database tables that hold each type of rows. */
    public static final Map<String, List<String>> TABLES = new HashMap<>();
    /** The preferences of type_settings; type_shared_preference holds the others but these and DEVICE_KEYS. */
    public static final List<String> SETTINGS_KEYS = Arrays.asList("prefPlayPaintingMusic", "prefShowDoubleHints",
            "prefAnimEffectThumbnail", "prefShowCompleteInLibrary");
    /** Preferences of this install alone, which no type syncs; premium comes from billing. */
    public static final List<String> DEVICE_KEYS = Arrays.asList("prefSavedGameDeviceId", "prefLastSyncState",
            "prefLastSyncTimeString", "prefIsPremiumUser", "prefLaunchCount", "prefReportAreNotificationsEnabled");

    static {
        COUNT_KEYS.put("type_hint", "prefRewardHintCount");
        COUNT_KEYS.put("type_diamond", "prefDiamondCount");
        COUNT_KEYS.put("type_ad_ticket", "prefAdTicketCount");
        TABLES.put("type_unlock_task", Arrays.asList("unlock_task_info"));
        TABLES.put("type_my_work", Arrays.asList("task_info", "module_theme_info", "module_event_info"));
        TABLES.put("type_achievement", Arrays.asList("achievement_info"));
        TABLES.put("type_gift", Arrays.asList("gift_info"));
        TABLES.put("type_resource", Arrays.asList("resource_status"));
        TABLES.put("type_execute", Arrays.asList("execute_state"));
    }

    public final Context context;
    public final String type;
    public final UploadResultCallback callback;

    public UploadDataTask(Context context, String type, UploadResultCallback callback, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new UploadDataTask(context, type, callback, completion);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((UploadDataTask) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        SaveGameBaseData data = new SaveGameBaseData(SaveGameSync.getOrCreateDeviceId(context), System.currentTimeMillis(), localData(context, type));
        SaveGameSync.uploadData(context, type, data, callback, () -> {
            synchronized (SaveGameSync.pendingUploadCounts) {
                Integer count = (Integer) SaveGameSync.pendingUploadCounts.get(type);
                SaveGameSync.pendingUploadCounts.put(type, count == null ? 0 : Math.max(0, count - 1));
            }
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }

    /**
     * The type's local data as the string a snapshot keeps: a count; the device's maker and model;
     * the rows of the type's tables as JSON, {table: [row, ...]}; or its preferences as JSON,
     * {key: [value type, value]}. Reads the database, so never on the main thread.
     */
    public static String localData(Context context, String type) {
        String countKey = COUNT_KEYS.get(type);
        if (countKey != null) {
            return String.valueOf(PrefsUtil.getPrefs(context).getInt(countKey, 0));
        }
        if (type.equals("type_device_info")) {
            return Build.MANUFACTURER + " " + Build.MODEL;
        }
        JsonObject json = new JsonObject();
        List<String> tables = TABLES.get(type);
        if (tables != null) {
            AppDataBase db = AppDataBase.companion.getDatabase();
            for (String table : tables) {
                json.add(table, GSON.toJsonTree(rows(db, table)));
            }
            return json.toString();
        }
        boolean settings = type.equals("type_settings");
        for (Map.Entry<String, ?> entry : PrefsUtil.getPrefs(context).getAll().entrySet()) {
            String key = entry.getKey();
            if (settings ? SETTINGS_KEYS.contains(key)
                    : !SETTINGS_KEYS.contains(key) && !DEVICE_KEYS.contains(key) && !COUNT_KEYS.containsValue(key)) {
                JsonArray pair = new JsonArray();
                pair.add(entry.getValue() instanceof Set ? "Set" : entry.getValue().getClass().getSimpleName());
                pair.add(GSON.toJsonTree(entry.getValue()));
                json.add(key, pair);
            }
        }
        return json.toString();
    }

    private static List<?> rows(AppDataBase db, String table) {
        switch (table) {
            case "unlock_task_info":
                return db.getUnlockTaskDao().getAll();
            case "task_info":
                return db.getTaskDao().getAll();
            case "module_theme_info":
                return db.getModuleThemeDao().getAll();
            case "module_event_info":
                return db.getModuleEventDao().getAll();
            case "achievement_info":
                return db.getAchievementDao().getAll();
            case "gift_info":
                return db.getGiftDao().getAll();
            case "resource_status":
                return db.getResourceStatusDao().getAll();
            default:
                return db.getExecuteStateDao().getAll();
        }
    }
}
