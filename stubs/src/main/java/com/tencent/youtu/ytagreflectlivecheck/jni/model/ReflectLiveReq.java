// Stands in for the reflect liveness request of the YouTu server protocol.
package com.tencent.youtu.ytagreflectlivecheck.jni.model;

public class ReflectLiveReq {
}
