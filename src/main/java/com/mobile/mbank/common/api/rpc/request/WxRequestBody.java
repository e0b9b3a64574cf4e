/*
 * Extends the empty base body with a single app-product-type field.
 */
package com.mobile.mbank.common.api.rpc.request;

public class WxRequestBody extends BaseRequestBody {
    public String appProductType;
}
