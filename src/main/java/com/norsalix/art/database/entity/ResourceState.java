/*
 * Room stores one ResourceState per picture id in the resource_status table, and queries must use
 * that name, not the class name. Room builds rows through the all-fields constructor, whose
 * parameter names match the fields.
 */
package com.norsalix.art.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A picture resource: its title, preview and file locations, collection and price state.
 * Table resource_status.
 */
@Entity(tableName = "resource_status")
public class ResourceState {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;

    @NonNull
    @ColumnInfo(name = "title")
    public String title;

    /**
     * title and preview are the only NOT NULL strings besides id. The other string columns may
     * hold null.
     */
    @NonNull
    @ColumnInfo(name = "preview")
    public String preview;

    /**
     * Unlike the other columns, this one is named in camelCase, so raw queries must spell it
     * previewClean.
     */
    @ColumnInfo(name = "previewClean")
    public String previewClean;

    @ColumnInfo(name = "url")
    public String url;

    @ColumnInfo(name = "status")
    public String status;

    @ColumnInfo(name = "parent_theme_id")
    public String parentThemeId;

    /**
     * The boxed Integer and Long make is_collect and collect_time nullable, so a row can have no
     * collection state. The primitive int columns are NOT NULL.
     */
    @ColumnInfo(name = "is_collect")
    public Integer isCollect;

    @ColumnInfo(name = "collect_time")
    public Long collectTime;

    @ColumnInfo(name = "sub_script")
    public int subScript;

    @ColumnInfo(name = "task_type")
    public int taskType;

    @ColumnInfo(name = "preview_animation")
    public String previewAnimation;

    @ColumnInfo(name = "show_gray")
    public int showGray;

    @ColumnInfo(name = "unit_price")
    public int unitPrice;

    @ColumnInfo(name = "music")
    public String music;

    /**
     * Callers must pass all 15 values in this order. Only the two boxed ones and the non-annotated
     * strings may be null.
     */
    public ResourceState(@NonNull String id, @NonNull String title, @NonNull String preview,
            String previewClean, String url, String status, String parentThemeId,
            Integer isCollect, Long collectTime, int subScript, int taskType,
            String previewAnimation, int showGray, int unitPrice, String music) {
        this.id = id;
        this.title = title;
        this.preview = preview;
        this.previewClean = previewClean;
        this.url = url;
        this.status = status;
        this.parentThemeId = parentThemeId;
        this.isCollect = isCollect;
        this.collectTime = collectTime;
        this.subScript = subScript;
        this.taskType = taskType;
        this.previewAnimation = previewAnimation;
        this.showGray = showGray;
        this.unitPrice = unitPrice;
        this.music = music;
    }
}
