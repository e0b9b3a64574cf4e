/*
 * Serializable holder for an IFAA status query: action, device number, tool type, version,
 * sync-request value, and IFAA device and transaction beans.
 */
package com.mobile.mbank.common.api.rpc.model;

import com.mobile.mbank.common.api.model.request.IFAABean;
import com.mobile.mbank.common.api.model.request.IFAATransactionBean;

import java.io.Serializable;

public class GetIFAAStatusBody implements Serializable {
    public String action;
    public String deviceNo;
    public IFAABean ifaa;
    public String syncRequest;
    public String toolType;
    public IFAATransactionBean transaction;
    public String version;
}
