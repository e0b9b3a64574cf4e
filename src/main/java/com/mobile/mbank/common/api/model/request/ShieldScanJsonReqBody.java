/*
 * Request body holding just the public fileType string.
 */
package com.mobile.mbank.common.api.model.request;

public class ShieldScanJsonReqBody {

    // 文件类型
    public String fileType;
}
