// Stands in for the reflect-liveness engine's colour-sequence request types.
package com.tencent.youtu.ytagreflectlivecheck.requester;

public class LiveStyleRequester {

    /**
     * The colour sequence the server chose.
     */
    public static class SeleceData {
    }
}
