package com.alipay.dexaop.perf;

/**
 * A perf chain was called with another number of arguments than its method takes.
 */
public class ParamSizeErrorException extends IllegalArgumentException {
    public ParamSizeErrorException(String message) {
        super(message);
    }
}
