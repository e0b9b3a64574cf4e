/*
 * Empty body type; WxRequestBody extends it and BaseRequestParam uses it directly.
 */
package com.mobile.mbank.common.api.rpc.request;

public class BaseRequestBody {
}
