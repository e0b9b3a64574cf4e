/*
 * Body that carries the notice ids as a List; the list starts out null, so callers must assign one
 * before adding ids.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import java.util.List;

public class SaveBouncedNoticeReqBody {

    /**
     * 消息ID
     */
    public List<String> noticeId;
}
