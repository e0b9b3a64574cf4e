/*
 * Liveness request mapped to the JSON keys LiveData, Video and NeedBestFrame; the two strings are
 * null until set and the best-frame flag starts false.
 */
package com.tencent.could.huiyansdk.entity;

import com.tencent.youtu.sdkkitframework.liveness.common.WeJsonSerializedName;

public class LivenessRequest {
    @WeJsonSerializedName("LiveData")
    public String liveData;
    @WeJsonSerializedName("Video")
    public String video;
    @WeJsonSerializedName("NeedBestFrame")
    public boolean needBestFrame = false;

    public LivenessRequest() {
    }

    public String getLiveData() {
        return this.liveData;
    }

    public String getVideo() {
        return this.video;
    }

    public boolean isNeedBestFrame() {
        return this.needBestFrame;
    }

    public void setLiveData(String liveData) {
        this.liveData = liveData;
    }

    public void setNeedBestFrame(boolean needBestFrame) {
        this.needBestFrame = needBestFrame;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
