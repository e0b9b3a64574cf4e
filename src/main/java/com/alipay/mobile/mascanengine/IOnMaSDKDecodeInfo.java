package com.alipay.mobile.mascanengine;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Hints the decoder gives a scan callback about the code it sees and the camera state it wants.
 */
public interface IOnMaSDKDecodeInfo {
    void onGet2FPosition(int x, int y, Rect roiRect);

    void onLost2FPosition();

    void onGetExposureCompensationStep(int expCompensationStep);

    void onGetExposureTimeAndIso(long exposureTime, int iso);

    void onTriggerAntCustomAF();

    void showMaAreas(ArrayList<Rect> areas, ArrayList<String> codeTypes);
}
