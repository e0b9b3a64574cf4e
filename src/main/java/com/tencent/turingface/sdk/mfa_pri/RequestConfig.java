/*
 * Holds one request's settings, copied from a Builder2: a code, a retry count, two header sets, a
 * body, a signer and a response callback. The caller creates the builder with code and retries,
 * assigns the other public builder fields directly, then passes it to the RequestConfig
 * constructor. Fields not assigned stay null.
 */
package com.tencent.turingface.sdk.mfa_pri;

import com.tencent.turingcam.Signer2;
import com.tencent.turingcam.HeaderSet;

public class RequestConfig {

    public final int code;
    public final int retries;
    public final HeaderSet headers;
    public final byte[] body;
    public final HeaderSet trailer;
    public final Signer2 signer;
    public final ResponseCallback callback;

    /**
     * Has no methods; implementers declare their own completion method.
     */
    public interface ResponseCallback {
    }

    public static final class Builder2 {
        public final int code;
        public final int retries;
        public HeaderSet headers = null;
        public byte[] body = null;
        public HeaderSet trailer = null;
        public Signer2 signer = null;
        public ResponseCallback callback;

        /**
         * The third argument is accepted but not stored.
         */
        public Builder2(int code, int retries, int reserved) {
            this.code = code;
            this.retries = retries;
        }

        /**
         * These static getters are what the RequestConfig constructor reads from.
         */
        public static int getCode(Builder2 builder) {
            return builder.code;
        }

        public static int getRetries(Builder2 builder) {
            return builder.retries;
        }

        public static ResponseCallback getCallback(Builder2 builder) {
            return builder.callback;
        }

        public static HeaderSet getHeaders(Builder2 builder) {
            return builder.headers;
        }

        public static byte[] getBody(Builder2 builder) {
            return builder.body;
        }

        public static HeaderSet getTrailer(Builder2 builder) {
            return builder.trailer;
        }

        public static Signer2 getSigner(Builder2 builder) {
            return builder.signer;
        }
    }

    /**
     * Copies each builder field once, so later reassignment of builder fields does not change this
     * config; the body array and HeaderSet objects are the same references, so changes made inside
     * them are shared.
     */
    public RequestConfig(Builder2 builder) {
        this.code = Builder2.getCode(builder);
        this.retries = Builder2.getRetries(builder);
        this.callback = Builder2.getCallback(builder);
        this.headers = Builder2.getHeaders(builder);
        this.body = Builder2.getBody(builder);
        this.trailer = Builder2.getTrailer(builder);
        this.signer = Builder2.getSigner(builder);
    }
}
