/*
 * Holds one crypto object obtained in initialize and forwards encrypt and decrypt to it, timing
 * each call and sending reports through MdapReporter.reportTtmInfo when
 * TrustedTerminalUtils.shouldSample allows. Until initialize has stored a non-null object, encrypt
 * and decrypt return null for any input. initialize reports its own result code and logs a
 * TrustedException when no object was obtained. finitialize calls b() on the held object but
 * leaves the field set.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.device.MdapReporter;
import com.alipay.alipaysecuritysdk.modules.device.LogHelper2;
import com.alipay.alipaysecuritysdk.modules.device.bz;
import com.alipay.alipaysecuritysdk.modules.device.cd;
import com.alipay.alipaysecuritysdk.modules.device.cg;

import app.scanner.StringTable;

import java.util.HashMap;

public class DynamicCryptoModule implements IDynamicCryptoModule {

    /**
     * Null until initialize runs; afterwards it holds whatever bz.a().b() returned, which may be
     * null.
     */
    cd cryptoInstance;

    public DynamicCryptoModule() {
        cryptoInstance = null;
    }

    @Override
    public byte[] decrypt(byte[] input) {
        // A missing crypto object or null input returns null without calling shouldSample or
        // reporting.
        if (cryptoInstance != null && input != null) {
            long currentTimeMillis = System.currentTimeMillis();
            byte[] result = cryptoInstance.b(input);
            long currentTimeMillis2 = System.currentTimeMillis();
            // Sampling is asked with code 0 here, as for a success, whatever the crypto call
            // returned; the report carries cost in ms and the input length in bytes.
            if (TrustedTerminalUtils.shouldSample(0)) {
                String cost = String.valueOf(currentTimeMillis2 - currentTimeMillis);
                HashMap<String, String> extra = new HashMap<String, String>();
                extra.put(StringTable.get(109264), cost);
                extra.put(StringTable.get(109265), StringTable.get(109266));
                extra.put(StringTable.get(109267), String.valueOf(input.length));
                MdapReporter.reportTtmInfo(StringTable.get(109268), StringTable.get(109269), StringTable.get(109266), extra);
            }
            return result;
        }
        return null;
    }

    @Override
    public byte[] encrypt(byte[] input) {
        if (cryptoInstance != null && input != null) {
            long currentTimeMillis = System.currentTimeMillis();

            byte[] result = cryptoInstance.a(input);

            long currentTimeMillis2 = System.currentTimeMillis();
            // Same sampling rule as decrypt: code 0, and only the input length is reported, never
            // the output length.
            if (TrustedTerminalUtils.shouldSample(0)) {
                String cost = String.valueOf(currentTimeMillis2 - currentTimeMillis);
                HashMap<String, String> extra = new HashMap<String, String>();
                extra.put(StringTable.get(109270), cost);
                extra.put(StringTable.get(109271), StringTable.get(109272));
                extra.put(StringTable.get(109273), String.valueOf(input.length));
                MdapReporter.reportTtmInfo(StringTable.get(109274), StringTable.get(109275), StringTable.get(109272), extra);
            }
            return result;
        }
        return null;
    }

    @Override
    public int initialize(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        int code = 0;

        // Each call replaces the held object, so calling initialize again can drop a working
        // instance if the factory now returns null.
        cryptoInstance = bz.a().b();
        if (cryptoInstance == null) {
            code = -1;
        }

        if (code != 0) {
            String logTag = StringTable.get(109276);
            String message = StringTable.get(109277);
            TrustedException trustedException = new TrustedException(code);
            LogHelper2.logExceptionWithMessage(logTag, message, trustedException);
        }
        long currentTimeMillis2 = System.currentTimeMillis();

        // Unlike encrypt and decrypt, the real code (0 or -1) is passed to shouldSample and used
        // as the report label.
        if (TrustedTerminalUtils.shouldSample(code)) {
            String codeText = String.valueOf(code);
            String cost = String.valueOf(currentTimeMillis2 - currentTimeMillis);
            String outcome = String.valueOf(code);
            HashMap<String, String> extra = new HashMap<String, String>();
            extra.put(StringTable.get(109278), cost);
            extra.put(StringTable.get(109279), outcome);
            MdapReporter.reportTtmInfo(StringTable.get(109280), StringTable.get(109281), codeText, extra);
        }
        return code;
    }

    @Override
    public int finitialize() {
        // The field is not cleared, so encrypt and decrypt still forward to the same object after
        // finitialize.
        cg instance = this.cryptoInstance;
        if (instance != null) {
            instance.b();
        }
        return 0;
    }
}
