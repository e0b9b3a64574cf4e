// Stands in for one frame the reflect-liveness engine captured.
package com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine;

public class RawImgData {
    public byte[] frameBuffer;
}
