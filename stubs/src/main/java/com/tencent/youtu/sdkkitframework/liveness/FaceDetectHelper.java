// Stands in for YouTu's face-detection helper of the liveness framework: the preview and action
// state its states share, and the face-geometry helpers the tracker state calls. The engine's
// landmark layouts are not known here: faces are passed on as the tracker gave them.
package com.tencent.youtu.sdkkitframework.liveness;

import android.graphics.Rect;

import com.tencent.youtu.liveness.YTFaceTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FaceDetectHelper {
    public static int previewWidth;
    public static int previewHeight;
    public static int changeDesPreviewWidth;
    public static int changeDesPreviewHeight;
    public static int cameraRotateState;
    public static int faceDetectStatus = -1;
    public static int faceQualityStatus;
    public static boolean isFaceShaking;
    public static int currActionType;

    private FaceDetectHelper() {
    }

    /**
     * Actions 8 and 9 are the far/near ones.
     */
    public static boolean isCurrFar2NearActionType() {
        return currActionType == 8 || currActionType == 9;
    }

    /**
     * The overlap of the two rects, empty when they do not meet.
     */
    public static Rect getIntersectionRect(Rect a, Rect b) {
        Rect overlap = new Rect();
        return overlap.setIntersect(a, b) ? overlap : new Rect(0, 0, 0, 0);
    }

    /**
     * The bounding box of the face's outline points.
     */
    public static Rect getFaceRect(YTFaceTracker.TrackedFace face) {
        float[] shape = face.faceShape;
        if (shape == null || shape.length < 2) {
            return new Rect(0, 0, 0, 0);
        }
        float left = shape[0];
        float top = shape[1];
        float right = left;
        float bottom = top;
        for (int i = 0; i + 1 < shape.length; i += 2) {
            left = Math.min(left, shape[i]);
            right = Math.max(right, shape[i]);
            top = Math.min(top, shape[i + 1]);
            bottom = Math.max(bottom, shape[i + 1]);
        }
        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }

    public static YTFaceTracker.TrackedFace[] convert130To90(YTFaceTracker.TrackedFace[] faces) {
        return faces;
    }

    public static void optimizationFace(YTFaceTracker.TrackedFace[] faces) {
    }

    /**
     * The detect status and each face's outline, for the log.
     */
    public static String trackedFacesToJson(YTFaceTracker.TrackedFace[] faces, int status) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            JSONArray list = new JSONArray();
            if (faces != null) {
                for (YTFaceTracker.TrackedFace face : faces) {
                    list.put(face.faceShape == null ? JSONObject.NULL : new JSONArray(face.faceShape));
                }
            }
            json.put("faces", list);
        } catch (JSONException e) {
            return String.valueOf(status);
        }
        return json.toString();
    }
}
