package com.ixvonix.lib;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * One numbered section of a picture: its index, its colour group and its outline, one or more
 * closed polygons in picture coordinates filled by the even-odd rule (a hole is a contour inside
 * another).
 */
public final class SectionKey {
    public final int index;
    public final int groupId;
    /** The section's area in picture pixels. */
    public final int pixelCount;
    private final float[][] contours;
    private final RectF bounds = new RectF();

    public SectionKey(int index, int groupId, float[][] contours) {
        this.index = index;
        this.groupId = groupId;
        this.contours = contours;
        double area = 0;
        bounds.set(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
        for (float[] points : contours) {
            double contourArea = 0;
            for (int i = 0; i < points.length; i += 2) {
                int j = (i + 2) % points.length;
                contourArea += points[i] * points[j + 1] - points[j] * points[i + 1];
                bounds.union(points[i], points[i + 1]);
            }
            // holes lie inside the outer contour, so their areas are taken off
            area += (area == 0 ? 1 : -1) * Math.abs(contourArea) / 2;
        }
        this.pixelCount = (int) Math.round(area);
    }

    public RectF bounds() {
        return new RectF(bounds);
    }

    /** A new path of the outline, which the caller may transform. */
    public Path path() {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        for (float[] points : contours) {
            path.moveTo(points[0], points[1]);
            for (int i = 2; i < points.length; i += 2) {
                path.lineTo(points[i], points[i + 1]);
            }
            path.close();
        }
        return path;
    }

    /** Whether the point lies in the section, by the even-odd rule over all its contours. */
    public boolean contains(float x, float y) {
        if (!bounds.contains(x, y)) {
            return false;
        }
        boolean inside = false;
        for (float[] points : contours) {
            for (int i = 0, j = points.length - 2; i < points.length; j = i, i += 2) {
                float xi = points[i];
                float yi = points[i + 1];
                float xj = points[j];
                float yj = points[j + 1];
                if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    /** Where the section's number is written: the middle of the widest run across its middle row. */
    public PointF labelPoint() {
        float y = bounds.centerY();
        float bestStart = bounds.centerX();
        float bestLength = -1;
        float runStart = Float.NaN;
        float step = Math.max(1f, bounds.width() / 64f);
        for (float x = bounds.left; x <= bounds.right + step; x += step) {
            boolean in = contains(x, y);
            if (in && Float.isNaN(runStart)) {
                runStart = x;
            } else if (!in && !Float.isNaN(runStart)) {
                if (x - runStart > bestLength) {
                    bestLength = x - runStart;
                    bestStart = runStart;
                }
                runStart = Float.NaN;
            }
        }
        return new PointF(bestLength < 0 ? bestStart : bestStart + bestLength / 2, y);
    }
}
