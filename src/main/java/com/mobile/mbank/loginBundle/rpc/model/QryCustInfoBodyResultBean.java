package com.mobile.mbank.loginBundle.rpc.model;

/**
 * Body of the customer-info reply kept by the post-login steps.
 */
public class QryCustInfoBodyResultBean {
}
