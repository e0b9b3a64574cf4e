/*
 * Wraps a native cipher behind init, encrypt, decrypt and release. init runs a native setup once
 * per instance under a class-wide lock, and the two data calls refuse to run until that setup has
 * succeeded. Each setup, encryption and decryption attempt, whether it succeeds or fails, is
 * reported through SwitchReporter with the elapsed milliseconds and a result code; data calls also
 * report the input length. On failure encrypt and decrypt return null, except that
 * non-EdgeException throwables are reported and rethrown.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public final class NativeSecurityModule implements CipherModule {
    private static final Object initLock = new Object();
    private static final Object auxLock = new Object();
	/**
	 * Set only after initNative returns 0 and never cleared, not even by release. encrypt and
	 * decrypt read it without taking the lock.
	 */
	private boolean initialized = false;
	 private boolean closed = false;

    @Override
    public final int init() {
       if (this.initialized) return 0;
       
       synchronized (initLock) {
           // 调用native初始化
           int retval = NativeSecurityModule.initNative();
           if (0 != retval) return retval;
           this.initialized = true;
           return retval;
       }
    }
    
    /**
     * Returns 0 when native setup yields 0, 2009, 2010 or 2011. It returns the EdgeException code
     * when setup throws, and any other native value unchanged. For example, native 2010 returns 0
     * but reports "2010". After an EdgeException the report shows 0 while the return value is the
     * exception's code.
     */
    private static int initNative() {
        String action = StringTable.get(8801);
        String category = StringTable.get(8802);
        String errorCodeKey = StringTable.get(8803);
        String durationKey = StringTable.get(8804);
        long startTime = System.currentTimeMillis();
        int retval = 0;
        int reportedCode = 0;
        
        try {
            reportedCode = (Integer)EdgeNativeBridge.scpInvokeEvent(314226050);
            
            // 2009, 2010 and 2011 count as success
            if (reportedCode != 2009 && reportedCode != 2010 && reportedCode != 2011) {
                retval = reportedCode;
            }
        } catch (EdgeException e) {
            retval = e.getErrorCode();
        } finally { 
             Map<String, String> params = new HashMap<String, String>();
             params.put(durationKey, String.valueOf(System.currentTimeMillis() - startTime));
             params.put(errorCodeKey, String.valueOf(reportedCode));
             SwitchReporter.report(category, action, params);
        }
        return retval;
    }
    
    @Override
    public final byte[] encrypt(byte[] plaintext) {
        String successStatus = StringTable.get(8805);
        long startTime = System.currentTimeMillis();
        String emptyDataMsg = StringTable.get(8806);
        String errorMsg = StringTable.get(8807);
        byte[] encryptedData = null;
        String plaintextLength = StringTable.get(8808);
        String cryptoAction = StringTable.get(8809);
        String errorCode = StringTable.get(8810);
        String errorCodeKey = StringTable.get(8811);
        String startTimeMsg = StringTable.get(8812);

        if (plaintext == null) {
            LogHelper2.logExceptionWithMessage(errorMsg, emptyDataMsg, new EdgeException(6));
            Map<String, String> params = new HashMap<String, String>();
            params.put(startTimeMsg, String.valueOf(System.currentTimeMillis() - startTime));
            params.put(errorCodeKey, StringTable.get(8813));
            if (plaintext != null) { params.put(plaintextLength, String.valueOf(plaintext.length)); }
            SwitchReporter.report(errorCode, cryptoAction, params);
            return null;
        }

        if (!initialized) {
            LogHelper2.logExceptionWithMessage(errorMsg, emptyDataMsg, new EdgeException(3));
            Map<String, String> uninitParams = new HashMap<String, String>();
            uninitParams.put(startTimeMsg, String.valueOf(System.currentTimeMillis() - startTime));
            uninitParams.put(errorCodeKey, StringTable.get(8814));
            uninitParams.put(plaintextLength, String.valueOf(plaintext.length));
            SwitchReporter.report(errorCode, cryptoAction, uninitParams);
            return null;
        }

        try {
            // A successful bridge call returns its byte[] result to the caller as is.
            encryptedData = (byte[])EdgeNativeBridge.scpInvokeEvent(-607803491, new Object[]{plaintext});
        } catch (EdgeException e) {
            // An EdgeException with code 0 is reported but not logged. With any code the method
            // returns null, because encryptedData was never assigned.
            int encrypted = e.getErrorCode();
            if (0 != encrypted) LogHelper2.logExceptionWithMessage(errorMsg, emptyDataMsg, new EdgeException(encrypted));
            Map<String, String> params = new HashMap<String, String>();
            params.put(startTimeMsg, String.valueOf(System.currentTimeMillis() - startTime));
            params.put(errorCodeKey, String.valueOf(encrypted));
            params.put(plaintextLength, String.valueOf(plaintext.length));
            SwitchReporter.report(errorCode, cryptoAction, params);
            return encryptedData;
        } catch (Throwable t) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(startTimeMsg, String.valueOf(System.currentTimeMillis() - startTime));
            params.put(errorCodeKey, successStatus);
            params.put(plaintextLength, String.valueOf(plaintext.length));
            SwitchReporter.report(errorCode, cryptoAction, params);
            throw t;
        }
        // Reached only when the native call returned without throwing; the result can still be
        // null if the bridge returned null.
        Map<String, String> params = new HashMap<String, String>();
        params.put(startTimeMsg, String.valueOf(System.currentTimeMillis() - startTime));
        params.put(errorCodeKey, successStatus);
        params.put(plaintextLength, String.valueOf(plaintext.length));
        SwitchReporter.report(errorCode, cryptoAction, params);
        return encryptedData;
    }
    
    @Override
    public final byte[] decrypt(byte[] ciphertext) {
        String successStatus = StringTable.get(8815);
        long startTime = System.currentTimeMillis();
        String emptyDataMsg = StringTable.get(8816);
        String errorMsg = StringTable.get(8817);
        byte[] plaintext = null;
        String ciphertextLength = StringTable.get(8818);
        String decryptAction = StringTable.get(8819);
        String errorCode = StringTable.get(8820);
        String errorCodeKey = StringTable.get(8821);
        String startTimeMsg = StringTable.get(8822);
        
        if (ciphertext == null) {
            LogHelper2.logExceptionWithMessage(errorMsg, emptyDataMsg, new EdgeException(6));
            Map<String, String> params = new HashMap<String, String>();
            params.put(startTimeMsg, String.valueOf(System.currentTimeMillis() - startTime));
            params.put(errorCodeKey, StringTable.get(8823));
            if (ciphertext != null) { params.put(ciphertextLength, String.valueOf(ciphertext.length)); }
            SwitchReporter.report(errorCode, decryptAction, params);
            return null;
        }

        if (!initialized) {
            LogHelper2.logExceptionWithMessage(errorMsg, emptyDataMsg, new EdgeException(3));
            Map<String, String> uninitParams = new HashMap<String, String>();
            uninitParams.put(startTimeMsg, String.valueOf(System.currentTimeMillis() - startTime));
            uninitParams.put(errorCodeKey, StringTable.get(8824));
            uninitParams.put(ciphertextLength, String.valueOf(ciphertext.length));
            SwitchReporter.report(errorCode, decryptAction, uninitParams);
            return null;
        }

        try {
            plaintext = (byte[])EdgeNativeBridge.scpInvokeEvent(-1791144970, new Object[]{ciphertext});
        } catch (EdgeException e) {
            // A code of 0 skips the log but still reports; plaintext remains null, so null is
            // returned.
            int decrypted = e.getErrorCode();
            if (0 != decrypted) { LogHelper2.logExceptionWithMessage(errorMsg, emptyDataMsg, new EdgeException(decrypted)); }
            Map<String, String> params = new HashMap<String, String>();
            params.put(startTimeMsg, String.valueOf(System.currentTimeMillis() - startTime));
            params.put(errorCodeKey, String.valueOf(decrypted));
            params.put(ciphertextLength, String.valueOf(ciphertext.length));
            SwitchReporter.report(errorCode, decryptAction, params);
            return plaintext;
        } catch (Throwable t) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(startTimeMsg, String.valueOf(System.currentTimeMillis() - startTime));
            params.put(errorCodeKey, successStatus);
            params.put(ciphertextLength, String.valueOf(ciphertext.length));
            SwitchReporter.report(errorCode, decryptAction, params);
            throw t;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(startTimeMsg, String.valueOf(System.currentTimeMillis() - startTime));
        params.put(errorCodeKey, successStatus);
        params.put(ciphertextLength, String.valueOf(ciphertext.length));
        SwitchReporter.report(errorCode, decryptAction, params);
        return plaintext;
    }

    @Override
    public final void release() {
        try {
            EdgeNativeBridge.scpInvokeEvent(-1413028800);
        } catch (EdgeException e) {
            e.printStackTrace();
        }
    }
}
