package com.alipay.alipaysecuritysdk.api.service.model;

/** A device RPC message the external-net RPC service does not send. */
public class BehaviorResult {
}
