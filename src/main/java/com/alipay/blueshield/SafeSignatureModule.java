/*
 * Signs and verifies data by sending native edge bridge events, with each public method delegating
 * to signInternal or verifyInternal. Overloads that take an alias pass null key material, and the
 * deprecated overloads pass a null alias with key material. The string variants encode the text
 * first and set the last flag of the sign event to true, while the byte variants set it to false.
 * Each native call is timed, and failures are reported as errors and sampled into a report keyed
 * by the error code.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.device.LogHelper2;
import com.alipay.alipaysecuritysdk.modules.device.MdapReporter;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import app.scanner.StringTable;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class SafeSignatureModule implements ISafeSignatureModule{

    /**
     * Returns false whenever the native call throws; the reported message is a fixed prefix
     * followed by the error code.
     */
    private boolean verifyInternal(int type, String alias, byte[]keyMaterial, byte[] data, byte[] sig) {
        long startTime = System.currentTimeMillis();
        int errorCode  = 0;
        boolean success = false;
        try {
            success = (Boolean) EdgeNativeBridge.scpInvokeEvent(1980121219,  type,  alias,  keyMaterial,  data,  sig);
        } catch (EdgeException e) {
            errorCode = e.getErrorCode();
            String message = StringTable.decode(95157) + e.getErrorCode();
            LogHelper2.reportError(StringTable.decode(95158), message);
        }
        long endTime = System.currentTimeMillis();
        // The sampled report carries elapsed milliseconds and the error code (stored under the
        // variable named initTime), plus three fixed strings from the table.
        if (TrustedTerminalUtils.shouldSample(errorCode)) {
            String costTime = String.valueOf(endTime - startTime);
            String initTime = String.valueOf(errorCode);
            HashMap<String, String> map = new HashMap<>();
            map.put(StringTable.decode(95159), costTime);
            map.put(StringTable.decode(95160), initTime);
            MdapReporter.reportTtmInfo(StringTable.decode(95161), StringTable.decode(95162), StringTable.decode(95163), map);
        }
        return success;

    }

    @Override
    public byte[] sign(int type, String alias, byte[] data) {
        byte[] sign = signInternal(type, alias, null, data, false);
        return sign;
    }

    /**
     * Returns null on any native failure. The last flag is false when called from the byte sign
     * overloads and true when called from the signString overloads.
     */
    public byte[] signInternal(int type, String alias, byte[] keyMaterial, byte[] data, boolean withAlias) {
        long startTime = System.currentTimeMillis();
        byte[] sign = null;
        int errorCode  = 0;
        try {
            sign = (byte[]) EdgeNativeBridge.scpInvokeEvent(-54889831,  type,  alias,  keyMaterial,  data,  withAlias);
        } catch (EdgeException e) {
            errorCode = e.getErrorCode();
            String message = StringTable.decode(95164) + errorCode;
            LogHelper2.reportError(StringTable.decode(95165), message);
        }

        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(errorCode)) {
            String costTime = String.valueOf(endTime - startTime);
            String initTime = String.valueOf(errorCode);
            HashMap<String, String> map = new HashMap<>();
            map.put(StringTable.decode(95166), costTime);
            map.put(StringTable.decode(95167), initTime);
            MdapReporter.reportTtmInfo(StringTable.decode(95168), StringTable.decode(95169), StringTable.decode(95170), map);
        }
        
        return sign;
    }

    @Override
    public String signString(int type, String alias, String data) {
        byte[] source = null;
        try {
            // If encoding fails, the stack trace is printed and null is returned at once, with no
            // native call and no sampled report.
            source = data.getBytes(StringTable.decode(95171));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        byte[] dataSigned = signInternal(type, alias, null, source, true);
        // The signed bytes are turned back into text with the platform default charset; null from
        // signInternal gives null here.
        if(dataSigned != null) {
            byte[] sigBase64 = dataSigned;
            return new String(sigBase64);
        }
        return null;
    }

    @Override
    public boolean verify(int type, String alias, byte[] data, byte[] sign) {
        boolean success = verifyInternal(type, alias, null, data, sign);
        return success;
    }

    @Override
    @Deprecated
    public byte[] sign(int type, byte[] keyMaterial, byte[] data) {
        byte[] sign = signInternal(type, null, keyMaterial, data, false);
        return sign;
    }

    @Override
    @Deprecated
    public boolean verify(int type, byte[] keyMaterial, byte[] data, byte[] sign) {
        // Same path as the alias-based verify, but the key material is supplied and the alias is
        // null.
        boolean success = verifyInternal(type, null, keyMaterial, data, sign);
        return success;
    }

    @Override
    @Deprecated
    public String signString(int type, byte[] keyMaterial, String data) {
        byte[] source = null;
        try {
            source = data.getBytes(StringTable.decode(95172));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        byte[] dataSigned = signInternal(type, null, keyMaterial, source, true);
        if(dataSigned != null) {
            byte[] sigBase64 = dataSigned;
            return new String(sigBase64);
        }
        return null;
    }

    @Override
    public int finitialize() {
        // Returns 0 and does nothing, since this class holds no state.
        return 0;
    }

    @Override
    public int initialize(Context context) {
       // Returns 0 for any context, which is not stored, so calling it first has no effect on sign
       // or verify.
       return 0;
    }
}
