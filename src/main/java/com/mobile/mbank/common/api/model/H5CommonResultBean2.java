/*
 * Same shape as H5CommonResultBean, except the error field is named errorCode.
 */
package com.mobile.mbank.common.api.model;

public class H5CommonResultBean2<T> {
    public String errorCode;
    public String errorMessage;

    public T data;

}
