// Stands in for the action-and-reflect liveness request of the YouTu server protocol.
package com.tencent.youtu.ytagreflectlivecheck.jni.model;

public class ActionReflectReq {
}
