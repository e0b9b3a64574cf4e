package com.sensetime.interactive.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sensetime.interactive.ui.VideoActivity;

/**
 * The instruction-video view of the face liveness screen: the same view as the HK ID OCR's
 * CustomVideoView, told of playback through this screen's own callback type.
 */
public class CustomVideoView extends com.vellalor.ocrdemo.views.CustomVideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoCallBackInterFace(VideoActivity.VideoCallBackInterFace callBack) {
        super.setVideoCallBackInterFace(callBack == null ? null : callBack::refresh);
    }
}
