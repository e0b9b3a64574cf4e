package com.mobile.mbank.loginBundle.rpc.request;

/**
 * Description:
 * 指纹失败次数上限查询
 */

public class FingerErrorTimesPostReq {
}
