/*
 * Wraps a typed request body with two string properties, defaultKey and operationType, which have
 * plain getters and setters; the body field itself is public.
 */
package com.mobile.mbank.common.api.model.request;

public class BaseRequest<T> {

    public T _requestBody;

    private String defaultKey;

    private String operationType;

    public String getDefaultKey() {
        return defaultKey;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setDefaultKey(String defaultKey) {
        this.defaultKey = defaultKey;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}
