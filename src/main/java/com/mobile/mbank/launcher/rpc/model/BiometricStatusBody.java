/*
 * Body holding one securityToolType string, wrapped by BiometricStatusParam.
 */
package com.mobile.mbank.launcher.rpc.model;

public class BiometricStatusBody {
    public String securityToolType;
}
