/*
 * Serializable trio of public id, payload and type strings, settable at once through the
 * three-argument constructor.
 */
package com.mobile.mbank.common.api.model.request;

import java.io.Serializable;

public class IFAATransactionBean implements Serializable {

    public String id;
    public String payload;
    public String type;

    public IFAATransactionBean() {}

    public IFAATransactionBean(String id, String payload, String type) {
        this.id = id;
        this.payload = payload;
        this.type = type;
    }

}
