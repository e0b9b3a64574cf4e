/*
 * Builds the basic ISec module configuration for the transport layer, but only when the ISec
 * library can be found at runtime. checkHasISecDependencies probes for a class by name and reports
 * false, with a debug log, if loading it throws anything. createBasicModuleConfig runs that probe
 * first and returns null when it fails. Otherwise it copies each setting from ISecConfig's static
 * getters into a fresh ModuleConfig.
 */
package com.alipay.mobile.common.transport.utils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.isec.api.ISecConfig;
import com.mpaas.isec.api.ModuleConfig;
import com.mpaas.isec.api.ModuleHostNameVerifier;

import app.scanner.StringTable;

@MpaasClassInfo(ExportJarName = "unknown",  Level = "base-component",  BundleName = "android-phone-mobilesdk-transport",  Product = ":android-phone-mobilesdk-transport")
public class ISecHelper {
    public static boolean checkHasISecDependencies() {
        try {
            // Class.forName loads and initializes the named class. Any Throwable, including a
            // missing class, is taken to mean the dependency is absent.
            Class.forName(StringTable.get(128629));
            return true;
        } catch (Throwable e) {
            LogCatUtil.debug(StringTable.get(128630), StringTable.get(128631));
            return false;
        }
    }

    public static ModuleConfig createBasicModuleConfig() {
        // Callers must handle a null result. The ISecConfig reads below run only after the probe
        // has succeeded.
        if (!checkHasISecDependencies()) {
            return null;
        }

        // A new object is built on each call, so one caller's changes to it do not reach another
        // caller.
        ModuleConfig basicConfig = new ModuleConfig();
        basicConfig.pfxBiConfig = ISecConfig.getPfxBiConfig();
        basicConfig.allowDebugPastVerify = ISecConfig.isAllowDebugPastVerify();
        basicConfig.sslProtocol = ISecConfig.getSslProtocol();
        basicConfig.isTwoWayVerify = ISecConfig.isIsTwoWayVerify();
        basicConfig.trustedCerts = ISecConfig.getTrustedCerts();
        // The getter's result is cast. A non-null object that is not a ModuleHostNameVerifier
        // would throw ClassCastException here, and nothing in this method catches it.
        basicConfig.hostnameVerifier = (ModuleHostNameVerifier) ISecConfig.getHostnameVerifier();
        basicConfig.passwordAlgorithm = ISecConfig.getPasswordAlgorithm();
        basicConfig.gmProtocol = ISecConfig.getGmProtocol();
        basicConfig.cipherSuites = ISecConfig.getCipherSuites();
        basicConfig.allowIsec = ISecConfig.isUseISec();
        basicConfig.allowFailedTimes = ISecConfig.getAllowFailedTimes();

        return basicConfig;
    }
}
