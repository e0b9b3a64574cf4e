/*
 * Holds one scan frame's camera measurements and settings as public mutable fields, with a
 * one-line text form built by toString.
 */
package com.alipay.mobile.bqcscanservice;

import app.scanner.M;

public class CameraScanRuntime {

    public String innerToken;

    /**
     * 时间点，毫秒
     */
    public long timestamp;

    /**
     * 一帧的时间
     */
    public long nowFrameDuration;

    /**
     * 每秒帧数
     */
    public float nowFrameFps;

    public long nowFrameGotNum;

    /**
     * 当前帧的模糊比例
     */
    public float nowFrameBlurRatio;

    /**
     * 当前帧的灰度
     */
    public float nowFrameAvgGray;

    public long nowXnnHasCodeDuration;
    /**
     * 当前使用哪种camera api
     */
    public String cameraApi;

    /**
     * Concatenates every field in declaration order, each preceded by an M.b value with
     * consecutive keys 80401 to 80409. A single quote follows innerToken and cameraApi, and a
     * closing brace ends the result.
     */
    @Override
    public String toString() {
        return M.b(80401) +
                innerToken + '\'' +
                M.b(80402) + timestamp +
                M.b(80403) + nowFrameDuration +
                M.b(80404) + nowFrameFps +
                M.b(80405) + nowFrameGotNum +
                M.b(80406) + nowFrameBlurRatio +
                M.b(80407) + nowFrameAvgGray +
                M.b(80408) + nowXnnHasCodeDuration +
                M.b(80409) + cameraApi + '\'' +
                '}';
    }
}
