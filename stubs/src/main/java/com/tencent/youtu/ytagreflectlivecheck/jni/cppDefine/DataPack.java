// Stands in for the reflect-liveness engine's frame data: the captured frames.
package com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine;

public class DataPack {
    public RawImgData[] videoData = new RawImgData[0];
}
