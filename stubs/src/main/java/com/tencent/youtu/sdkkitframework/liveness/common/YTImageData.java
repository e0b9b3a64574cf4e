// Stands in for YouTu's image holder (an encoded or raw frame with its size).
package com.tencent.youtu.sdkkitframework.liveness.common;

public class YTImageData implements Cloneable {
    public byte[] imgData;
    public int width;
    public int height;

    public YTImageData(byte[] imgData, int width, int height) {
        this.imgData = imgData;
        this.width = width;
        this.height = height;
    }

    @Override
    public YTImageData clone() {
        return new YTImageData(imgData == null ? null : imgData.clone(), width, height);
    }
}
