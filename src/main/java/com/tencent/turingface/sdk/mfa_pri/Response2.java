/*
 * Carries a result code, reason, detail and byte payload, all copied from a ResponseBuilder when
 * constructed. Only a code of 0 counts as success.
 */
package com.tencent.turingface.sdk.mfa_pri;

public class Response2 {

    public final int code;

    public final int reason;

    public final int detail;

    public final byte[] data;

    public Response2(ResponseBuilder builder) {
        this.code = ResponseBuilder.getCode(builder);
        this.reason = ResponseBuilder.getReason(builder);
        this.detail = ResponseBuilder.getDetail(builder);
        this.data = ResponseBuilder.getData(builder);
    }

    /**
     * The other fields keep the builder defaults, with reason and detail at 0 and data an empty
     * array, so data is not null here.
     */
    public static Response2 of(int code) {
        ResponseBuilder builder = new ResponseBuilder();
        builder.code = code;
        return new Response2(builder);
    }

    public boolean isSuccess() {
        return this.code == 0;
    }

    public static final class ResponseBuilder {

        public int code = 0;

        public int reason = 0;

        public int detail = 0;

        public byte[] data = new byte[0];

        /**
         * These static accessors read the builder's public fields, and the Response2 constructor
         * reads through them.
         */
        public static int getCode(ResponseBuilder builder) {
            return builder.code;
        }

        public static int getReason(ResponseBuilder builder) {
            return builder.reason;
        }

        public static int getDetail(ResponseBuilder builder) {
            return builder.detail;
        }

        public static byte[] getData(ResponseBuilder builder) {
            return builder.data;
        }
    }
}
