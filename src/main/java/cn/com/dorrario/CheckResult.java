package cn.com.dorrario;

/**
 * Outcome of the CCID status check.
 */
public enum CheckResult {
    CCID_EXPIRE, CCID_NO_EXPIRE, CCID_NO_EXPIRE_DFP_COUNTED, CODE_CCID_EXPIRE, DEVICE_VERIFICATION
}
