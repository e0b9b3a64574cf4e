/*
 * Bundles one typed body with a common header and security data.
 */
package com.mobile.mbank.common.api.model.request;

public class BaseParam<T> {
    public T bodyData;
    public CommonHeader reqHeaderData;
    public CommonSecurityData securityData;
}
