package com.mobile.mbank.common.api.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class BaseResponseBean<T> implements Serializable {

    public HeaderBean header;

    public T body;

    /**
     * Always parses into JSONObjectResponseBean, whatever T is, and returns null on any parse
     * exception.
     */
    public static BaseResponseBean getInstance(String string) {
        BaseResponseBean result;
        try {
            result = JSON.parseObject(string,JSONObjectResponseBean.class);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }
}
