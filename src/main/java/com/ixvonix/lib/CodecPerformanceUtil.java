/*
 * Checks whether a video codec's reported performance points can handle a given size and frame
 * rate. getSupportedPerformancePoints and PerformancePoint exist only from Android API 29, so
 * callers must check the SDK level first.
 */
package com.ixvonix.lib;

import android.media.MediaCodecInfo;

import androidx.annotation.DoNotInline;

import java.util.List;

public abstract class CodecPerformanceUtil {
    /**
     * Returns 0 when no performance points are reported, 2 when one of them covers the
     * requested size and frame rate, 1 otherwise.
     */
    @DoNotInline
    public static int getPerformancePointCoverage(MediaCodecInfo.VideoCapabilities videoCapabilities, int width, int height, double frameRate) {
        List<MediaCodecInfo.VideoCapabilities.PerformancePoint> supportedPerformancePoints = videoCapabilities.getSupportedPerformancePoints();
        if (supportedPerformancePoints == null || supportedPerformancePoints.isEmpty()) {
            return 0;
        }
        // The (int) cast truncates the rate: 29.97 becomes 29, so the check asks for 29 frames per
        // second.
        MediaCodecInfo.VideoCapabilities.PerformancePoint point = new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, (int) frameRate);
        // The first covering point ends the search; with points for 1280x720@30 and 1920x1080@60,
        // a request for 1920x1080 at 30 matches the second and returns 2.
        for (int index = 0; index < supportedPerformancePoints.size(); index++) {
            if (supportedPerformancePoints.get(index).covers(point)) {
                return 2;
            }
        }
        return 1;
    }
}
