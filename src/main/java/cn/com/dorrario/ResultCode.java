/*
 * Enumerates SDK result codes, each with a number and a message. 1 and 2 mean success, 1xxx covers
 * request and network failures, 2xxx data collection failures, 3xxx ccid, signing, token and
 * related failures, and 4xxx verification code failures. Each constant is a single shared object
 * with a mutable message, so appendMessage changes the text that every holder of that constant
 * sees.
 */
package cn.com.dorrario;

public enum ResultCode {
    SUCCESS(1, ""),
    CACHE_SUCCESS(2, ""),

    NO_NETWORK(1000, "no network"),
    UNKNOWN_ERROR(1001, "unknown error"),
    RESPONSE_ERROR(1002, "The response data is wrong"),
    TIMEOUT_ERROR(1004, "Time out"),
    REQUEST_ERROR(1005, "Request exception"),
    CONFIG_FAIL(1006, "Get config fail"), 
    REQUEST_URL_NULL(1009,"Request url is null"),
    ENCRYPT_REQUEST_BODY_ERROR(1012,"encrypt request body fail"),

    COLLECT_DATA_NULL(2000, "no data collected"),
    CONTEXT_NULL(2001, "context is null"),
    APP_BACKGROUND(2002, "app background"),
    COLLECT_FAIL(2003, "collect fail"),

    CCID_NOT_UPDATE(3000, "The CCID is not updated"),
    SIGN_FAIL(3001, "get sign fail"),
    TOKEN_FAIL(3002,"get token fail"),
    EXCHANGE_CCID_FAIL(3003,"exchange ccid fail"),

    MER_ID_NULL(3004, "merId is null"),
    CCID_NULL(3005, "CCID is null"),
    PRO_UNAVAILABLE(3006, "pro is not available"),

    VERIFICATION_TIME_OUT_ERROR(4000, "verification code time out"),
    VERIFICATION_REQUEST_ERROR(4001, "verification code response error"),
    VERIFICATION_CODE_UNAVAILABLE_ERROR(4002, "verification code is unavailable"),
    CCID_PARAM_ERROR(4003, "ccid param is not set");

    public final int code;
    /**
     * Not final, because appendMessage rewrites it in place.
     */
    public String message;

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ResultCode[] listAll() {
        // Returns a new array of all 25 constants in declaration order on each call, so callers
        // may modify it.
        return new ResultCode[]{SUCCESS, CACHE_SUCCESS,
                NO_NETWORK, UNKNOWN_ERROR, RESPONSE_ERROR, TIMEOUT_ERROR, REQUEST_ERROR, CONFIG_FAIL, REQUEST_URL_NULL, ENCRYPT_REQUEST_BODY_ERROR,
                COLLECT_DATA_NULL, CONTEXT_NULL, APP_BACKGROUND, COLLECT_FAIL,
                CCID_NOT_UPDATE, SIGN_FAIL, TOKEN_FAIL, EXCHANGE_CCID_FAIL, MER_ID_NULL, CCID_NULL, PRO_UNAVAILABLE,
                VERIFICATION_TIME_OUT_ERROR, VERIFICATION_REQUEST_ERROR, VERIFICATION_CODE_UNAVAILABLE_ERROR, CCID_PARAM_ERROR};
    }

    public static ResultCode fromName(String name) {
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null.
        return ResultCode.valueOf(name);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    // Success codes take the message as is; error codes keep their base text and append the detail.
    public ResultCode appendMessage(String message){
        if(equals(SUCCESS) || equals(CACHE_SUCCESS)){
            this.message = message;
        }else {
            if (this.message.contains(":")){
                // Cuts off the previous detail so details don't stack. In "no network :a" the ':'
                // is at index 11, substring(0, 10) gives "no network", and appending "b" then
                // yields "no network :b".
                this.message = this.message.substring(0,this.message.indexOf(":") - 1);
            }
            this.message += (" :" + message);
        }

        // Returns this so the call can be chained.
        return this;
    }

}
