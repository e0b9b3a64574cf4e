/*
 * Defines a sender that takes bytes and returns a Payload whose code is limited to an accepted
 * range.
 */
package com.tencent.turingface.sdk.mfa_pri;

public interface Outcome {
    class Payload {
        public final int code;
        public final byte[] data;

        public Payload(int code, byte[] data) {
            // Keeps 0 or any value from -1000 to -9999; anything else, such as 5 or -999, becomes
            // -9999.
            this.code = (code == 0 || (code <= -1000 && code >= -9999)) ? code : -9999;
            this.data = data;
        }
    }

    Payload send(byte[] data);
}
