/*
 * Response body wrapper that carries a single IFAA result bean.
 */
package com.mobile.mbank.common.api.rpc.model;

public class IFAAResultBody {
    public IFAAResultBean ifaa;
}
