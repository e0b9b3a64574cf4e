/*
 * Generic result wrapper: error and errorMessage strings plus a payload of type T.
 */
package com.mobile.mbank.common.api.model;

public class H5CommonResultBean<T> {
    public String error;
    public String errorMessage;

    public T data;


}
