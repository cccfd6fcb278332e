package com.norsalix.art.model;

import android.content.Context;

import com.ixvonix.lib.SectionKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One picture to paint: its size, its colour groups and its numbered sections, which sections are
 * painted, and the group being painted. Read from a picture file (see README, "Picture files").
 */
public final class PaintingTask {

    /** Whether the sections have been read. */
    public enum Status {
        NONE,
        READY
    }

    /** One colour group: its number and its colour. */
    public static final class SectionGroup {
        public final int groupId;
        public final int color;

        public SectionGroup(int groupId, int color) {
            this.groupId = groupId;
            this.color = color;
        }
    }

    public final String id;
    private final int width;
    private final int height;
    private final List<SectionGroup> groupList;
    private final List<SectionKey> sections;
    private final boolean[] executed;
    private int activatedGroup;
    private ResourceStatus resourceStatus = ResourceStatus.None;
    private Status sectionInfoStatus = Status.NONE;
    /** The picture's title, from its brief. */
    private String title = "";

    public PaintingTask(String id, int width, int height, List<SectionGroup> groupList, List<SectionKey> sections) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.groupList = groupList;
        this.sections = sections;
        this.executed = new boolean[sections.size()];
        this.activatedGroup = groupList.isEmpty() ? 0 : groupList.get(0).groupId;
    }

    /**
     * Reads a picture file: {"width", "height", "groups": [{"id", "color": "#RRGGBB"}],
     * "sections": [{"group", "contours": [[x0, y0, x1, y1, ...], ...]}]}.
     */
    public static PaintingTask parse(String id, String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        List<SectionGroup> groups = new ArrayList<>();
        JSONArray groupArray = root.getJSONArray("groups");
        for (int i = 0; i < groupArray.length(); i++) {
            JSONObject group = groupArray.getJSONObject(i);
            groups.add(new SectionGroup(group.getInt("id"), android.graphics.Color.parseColor(group.getString("color"))));
        }
        List<SectionKey> sections = new ArrayList<>();
        JSONArray sectionArray = root.getJSONArray("sections");
        for (int i = 0; i < sectionArray.length(); i++) {
            JSONObject section = sectionArray.getJSONObject(i);
            JSONArray contourArray = section.getJSONArray("contours");
            float[][] contours = new float[contourArray.length()][];
            for (int c = 0; c < contours.length; c++) {
                JSONArray points = contourArray.getJSONArray(c);
                contours[c] = new float[points.length()];
                for (int p = 0; p < points.length(); p++) {
                    contours[c][p] = (float) points.getDouble(p);
                }
            }
            sections.add(new SectionKey(i, section.getInt("group"), contours));
        }
        PaintingTask task = new PaintingTask(id, root.getInt("width"), root.getInt("height"), groups, sections);
        task.sectionInfoStatus = Status.READY;
        return task;
    }

    /** Where the painted picture of a task is kept as an image. */
    public static String getFinishedImagePath(Context context, String id) {
        return new File(new File(context.getFilesDir(), "finished"), id + ".png").getPath();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    /** A jigsaw picture is put together from pieces, not painted by sections; picture files hold only sections to paint. */
    public boolean isJigsaw() {
        return false;
    }

    public List<SectionGroup> getGroupList() {
        return groupList;
    }

    public List<SectionKey> getSections() {
        return Collections.unmodifiableList(sections);
    }

    public int getActivatedGroup() {
        return activatedGroup;
    }

    public void setActivatedGroup(int groupId) {
        activatedGroup = groupId;
    }

    public SectionGroup getSectionGroupById(int groupId) {
        for (SectionGroup group : groupList) {
            if (group.groupId == groupId) {
                return group;
            }
        }
        return null;
    }

    public ResourceStatus getResourceStatus() {
        return resourceStatus;
    }

    public void setResourceStatus(ResourceStatus status) {
        resourceStatus = status;
    }

    public Status getSectionInfoStatus() {
        return sectionInfoStatus;
    }

    public boolean isReady() {
        return resourceStatus == ResourceStatus.Ready && sectionInfoStatus == Status.READY;
    }

    /** Sections are drawn from their paths (the picture file holds no bitmap). */
    public boolean isPathRenderingEnabled() {
        return true;
    }

    public int getSectionCount() {
        return sections.size();
    }

    public synchronized int getExecutedSectionCount() {
        int count = 0;
        for (boolean done : executed) {
            if (done) {
                count++;
            }
        }
        return count;
    }

    public int getGroupSectionCount(int groupId) {
        int count = 0;
        for (SectionKey section : sections) {
            if (section.groupId == groupId) {
                count++;
            }
        }
        return count;
    }

    public synchronized int getGroupExecutedCount(int groupId) {
        int count = 0;
        for (SectionKey section : sections) {
            if (section.groupId == groupId && executed[section.index]) {
                count++;
            }
        }
        return count;
    }

    public ExecuteStatus getExecuteStatus() {
        int done = getExecutedSectionCount();
        if (done == 0) {
            return ExecuteStatus.None;
        }
        return done == sections.size() ? ExecuteStatus.Done : ExecuteStatus.Processing;
    }

    public synchronized boolean isSectionExecuted(SectionKey section) {
        return executed[section.index];
    }

    public synchronized void executeSection(SectionKey section) {
        executed[section.index] = true;
    }

    /**
     * The section of the active group under the point (picture coordinates), or null when the
     * point is outside the picture, on no section, or on a section of another group.
     */
    public SectionKey handleTouch(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return null;
        }
        for (SectionKey section : sections) {
            if (section.contains(x + 0.5f, y + 0.5f)) {
                return section.groupId == activatedGroup ? section : null;
            }
        }
        return null;
    }

    /** The indices of the painted sections, in order. */
    public synchronized List<Integer> getExecutedSectionList() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < executed.length; i++) {
            if (executed[i]) {
                list.add(i);
            }
        }
        return list;
    }

    /** The painted sections as execute_state keeps them: their indices separated by commas. */
    public String getExecutedRegions() {
        StringBuilder builder = new StringBuilder();
        for (Integer index : getExecutedSectionList()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(index);
        }
        return builder.toString();
    }

    /** Marks the sections listed in a saved execute_state as painted; unknown indices are skipped. */
    public synchronized void restoreExecutedRegions(String regions) {
        for (String part : regions.split(",")) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) {
                int index = Integer.parseInt(trimmed);
                if (index >= 0 && index < executed.length) {
                    executed[index] = true;
                }
            }
        }
    }
}
