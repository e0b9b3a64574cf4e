package com.vellalor.ocrdemo.ocr.receiver;

import android.app.Activity;
import android.view.ViewGroup;

import com.vellalor.ocrdemo.ocr.views.CameraBaseView;

/**
 * Joins a scan screen to the camera: puts the camera view under the screen's views, starts and
 * stops it, and tells the screen how the recording ended.
 */
public final class DSLOcrReceiverMessage {
    private static final DSLOcrReceiverMessage INSTANCE = new DSLOcrReceiverMessage();
    private CameraBaseView cameraView;
    private VideoCallBackInterface videoCallBack;
    private boolean videoRecording;

    private DSLOcrReceiverMessage() {
    }

    public static DSLOcrReceiverMessage getInstance() {
        return INSTANCE;
    }

    public CameraBaseView init(Activity activity) {
        closeCamera();
        // The recording runs from each start of the camera, including the screens' restarts.
        cameraView = new CameraBaseView(activity) {
            @Override
            public void startCamera() {
                super.startCamera();
                videoRecording = true;
            }
        };
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup root = content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup
                ? (ViewGroup) content.getChildAt(0) : content;
        root.addView(cameraView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cameraView.startCamera();
        return cameraView;
    }

    public void addVideoCallBackInterface(VideoCallBackInterface callBack) {
        videoCallBack = callBack;
    }

    public void removeVideoCallBackInterface() {
        videoCallBack = null;
    }

    /**
     * Stops a running recording before its end; true when one was running.
     */
    public boolean isAlertStopVideo() {
        boolean wasRecording = videoRecording;
        videoRecording = false;
        return wasRecording;
    }

    public void stopVideo() {
        if (videoRecording) {
            videoRecording = false;
            if (videoCallBack != null) {
                videoCallBack.videoFinished();
            }
        }
    }

    public void stopCamera() {
        if (cameraView != null) {
            cameraView.closeCamera();
        }
    }

    public void closeCamera() {
        if (cameraView != null) {
            cameraView.closeCamera();
            if (cameraView.getParent() instanceof ViewGroup) {
                ((ViewGroup) cameraView.getParent()).removeView(cameraView);
            }
            cameraView = null;
        }
    }
}
