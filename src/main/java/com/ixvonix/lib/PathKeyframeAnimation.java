/*
 * Computes the point at a given progress along a keyframe's path. A keyframe without a path
 * returns its start value unchanged. Otherwise a set value callback gets the first chance, and
 * only a null result falls through to measuring the path. The returned point is the shared
 * tempPoint, so each call overwrites the previous result.
 */
package com.ixvonix.lib;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public final class PathKeyframeAnimation extends FrameAnimation {

    public final PointF tempPoint = new PointF();

    public final float[] tempPosition = new float[2];

    public final PathMeasure pathMeasure = new PathMeasure();

    public PathFrame cachedKeyframe;

    public PathKeyframeAnimation(List list) {
        super(list);
    }

    @Override
    public final Object computeValue(AnimationFrame keyframe, float progress) {
        PathFrame pathKeyframe = (PathFrame) keyframe;
        Path keyframePath = pathKeyframe.path;
        PointF point;
        if (keyframePath == null) {
            point = (PointF) keyframe.fromValue;
        } else {
            FrameValueCallback valueCallback = this.callback;
            if (valueCallback != null) {
                Object endValue = pathKeyframe.toValue;
                getFrameProgress();
                point = (PointF) valueCallback.getValue(pathKeyframe.fromValue, endValue);
                if (point != null) {
                    return point;
                }
            }
            // The PathMeasure is rebound only when the keyframe changes, so repeated frames on one
            // keyframe reuse its measured path.
            if (this.cachedKeyframe != pathKeyframe) {
                pathMeasure.setPath(keyframePath, false);
                this.cachedKeyframe = pathKeyframe;
            }

            // Progress scales the path length: for a length of 200 and progress 0.25, the point is
            // read at distance 50.
            float distance = pathMeasure.getLength() * progress;
            pathMeasure.getPosTan(distance, tempPosition, null);
            point = tempPoint;
            point.set(tempPosition[0], tempPosition[1]);
        }

        return point;
    }
}
