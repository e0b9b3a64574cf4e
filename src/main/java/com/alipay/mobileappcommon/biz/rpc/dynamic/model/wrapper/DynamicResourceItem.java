package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One resource the server hands out: its id, version, status, the full file and the diff against
 * the installed one (URL, MD5 or inline content) and extra data.
 */
public class DynamicResourceItem {
    public String resId;
    public String resVersion;
    public String resType;
    public Integer resStatus;
    public String fileUrl;
    public String fileMD5;
    public String fileContent;
    public String diffUrl;
    public String diffMD5;
    public String diffContent;
    public Long diffFileSize;
    public String issueDesc;
    public List<ExtraData> resExtraData;

    /** The item's extra data as log parameters. */
    public Map<String, String> getLogParams() {
        Map<String, String> params = new HashMap<>();
        if (resExtraData != null) {
            for (ExtraData data : resExtraData) {
                if (data != null && data.key != null) {
                    params.put(data.key, data.value);
                }
            }
        }
        return params;
    }
}
