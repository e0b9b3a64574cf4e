// Stands in for the reflect-liveness engine's result pack (its native engine is not available).
package com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine;

public class FullPack {
    public DataPack AGin;
}
