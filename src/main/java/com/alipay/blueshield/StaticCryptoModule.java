/*
 * Encrypts and decrypts data through a single native edge bridge event. The crypto type argument
 * is 1 for decryption and 2 for encryption. Every public method sends its input through doDecrypt
 * or doEncrypt into doTrustedStaticCrypto. Methods whose names end in Base64, and the string
 * variants, pass 1 as the withAlias flag, while the plain byte methods pass 0. initialize reads a
 * global switch into cryptoSwitch, which is then added to every sampled report. Failures return
 * null, are reported as errors and are sampled by error code together with elapsed time.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.modules.device.LogHelper2;
import com.alipay.alipaysecuritysdk.modules.device.MdapReporter;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import app.scanner.StringTable;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class StaticCryptoModule implements IStaticCryptoModule{

    /**
     * Set by initialize; no method shown here reads it.
     */
    private Context context;
    /**
     * Holds the parsed global switch, or 0 when the switch is missing or not a number, and is sent
     * with every sampled report as text.
     */
    private int cryptoSwitch = 0;

    /**
     * Sends the crypto type, key type, flag, alias and data to the native side. When that call
     * throws, a nonzero code is logged here and the same exception is rethrown, so the public
     * caller also reports it.
     */
    private byte[] doTrustedStaticCrypto(int crytoType, int keytype, int withAlias, String alias, byte[] data, String rsid)  throws EdgeException{
        try {
            return (byte[]) EdgeNativeBridge.scpInvokeEvent(-637368573, crytoType, keytype, withAlias, alias, data);
        } catch (EdgeException e) {
            // A zero code is not logged but is still rethrown, and the caller then records
            // errorCode 0 even though result stays null.
            if(e.getErrorCode() != 0){
                TrustedException exception = new TrustedException(e.getErrorCode());
                LogHelper2.logExceptionWithMessage(StringTable.decode(107829), StringTable.decode(107830), exception);
            }
            throw e;
        }
    }

    // crypto type 1 decrypts
    private byte[] doDecrypt(int keytype, int withAlias, String alias, byte[] data, String idAfterSep)  throws EdgeException{
        return doTrustedStaticCrypto(1, keytype, withAlias, alias, data, idAfterSep);
    }

    // crypto type 2 encrypts
    private byte[] doEncrypt(int keytype, int withAlias, String alias, byte[] data, String idAfterSep)  throws EdgeException{
        return doTrustedStaticCrypto(2, keytype, withAlias, alias, data, idAfterSep);
    }

    @Override
    public byte[] decrypt(int keytype, String aliasInput, byte[] data, String idAfterSep) {
        long startTime = System.currentTimeMillis();
        byte[] result = null;
        int errorCode  = 0;
        try {
            // A flag of 0 marks the plain byte path; on an EdgeException result stays null and the
            // code is reported.
            result = doDecrypt(keytype, 0, aliasInput, data, idAfterSep);
        } catch (EdgeException e) {
            errorCode = e.getErrorCode();
            String message = StringTable.decode(107831) + e.getErrorCode();
            LogHelper2.reportError(StringTable.decode(107832), message);
        }
        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(errorCode)) {
            String costTime = String.valueOf(endTime - startTime);
            String initTime = String.valueOf(errorCode);
            HashMap<String, String> map = new HashMap<>();
            map.put(StringTable.decode(107833), costTime);
            map.put(StringTable.decode(107834), initTime);
            // The switch value is added so that each report shows which configuration was in force
            // when the call ran.
            String cryptoS = String.valueOf(cryptoSwitch);
            map.put(StringTable.decode(107835), cryptoS);
            MdapReporter.reportTtmInfo(StringTable.decode(107836), StringTable.decode(107837), StringTable.decode(107838), map);
        }
        return result;
    }

    @Override
    public byte[] decryptBase64(int keytype, String aliasInput, byte[] data, String idAfterSep) {
        long startTime = System.currentTimeMillis();
        byte[] result = null;
        int errorCode  = 0;
        try {
            // Identical to decrypt except that the flag passed is 1.
            result = doDecrypt(keytype, 1, aliasInput, data, idAfterSep);
        } catch (EdgeException e) {
            errorCode = e.getErrorCode();
            String message = StringTable.decode(107839) + e.getErrorCode();
            LogHelper2.reportError(StringTable.decode(107840), message);
        }
        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(errorCode)) {
            String costTime = String.valueOf(endTime - startTime);
            String initTime = String.valueOf(errorCode);
            HashMap<String, String> map = new HashMap<>();
            map.put(StringTable.decode(107841), costTime);
            map.put(StringTable.decode(107842), initTime);
            String csStr = String.valueOf(cryptoSwitch);
            map.put(StringTable.decode(107843), csStr);
            MdapReporter.reportTtmInfo(StringTable.decode(107844), StringTable.decode(107845), StringTable.decode(107846), map);
        }
        return result;
    }

    @Override
    public String decryptStringBase64(int keytype, String aliasInput, String data, String idAfterSep) {
        long startTime = System.currentTimeMillis();

        byte[] source = null;
        String result = null;
        int errorCode  = 0;
        try {
            // A null data string throws NullPointerException, which is not caught here; the
            // charset name comes from the string table.
            source = data.getBytes(StringTable.decode(107847));
            byte[] resultTemp = doDecrypt(keytype, 1, aliasInput, source, idAfterSep);
            if(null != resultTemp){
                // The decrypted bytes become text with the platform default charset, not the
                // charset used to encode the input.
                result = new String(resultTemp);
            }
            
        } catch (EdgeException e) {
            errorCode = e.getErrorCode();
            String message = StringTable.decode(107848) + e.getErrorCode();
            LogHelper2.reportError(StringTable.decode(107849), message);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            errorCode = 301;
        }
        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(errorCode)) {
            String costTime = String.valueOf(endTime - startTime);
            String initTime = String.valueOf(errorCode);
            HashMap<String, String> map = new HashMap<>();
            map.put(StringTable.decode(107850), costTime);
            map.put(StringTable.decode(107851), initTime);
            String csStr = String.valueOf(cryptoSwitch);
            map.put(StringTable.decode(107852), csStr);
            MdapReporter.reportTtmInfo(StringTable.decode(107853), StringTable.decode(107854), StringTable.decode(107855), map);
        }
        return result;
    }

    @Override
    public byte[] encrypt(int keytype, String aliasInput, byte[] data, String idAfterSep) {
        long startTime = System.currentTimeMillis();
        byte[] result = null;
        int errorCode  = 0;
        try {

            // Uses a flag of 0 and crypto type 2, and otherwise handles errors and reports like
            // decrypt.
            result = doEncrypt(keytype, 0, aliasInput, data, idAfterSep);
            
        } catch (EdgeException e) {
            errorCode = e.getErrorCode();
            String message = StringTable.decode(107856) + e.getErrorCode();
            LogHelper2.reportError(StringTable.decode(107857), message);
        }
        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(errorCode)) {
            String costTime = String.valueOf(endTime - startTime);
            String initTime = String.valueOf(errorCode);
            HashMap<String, String> map = new HashMap<>();
            map.put(StringTable.decode(107858), costTime);
            map.put(StringTable.decode(107859), initTime);
            String csStr = String.valueOf(cryptoSwitch);
            map.put(StringTable.decode(107860), csStr);
            MdapReporter.reportTtmInfo(StringTable.decode(107861), StringTable.decode(107862), StringTable.decode(107863), map);
        }
        return result;
    }

    @Override
    public byte[] encryptBase64(int keytype, String aliasInput, byte[] data, String idAfterSep) {
        long startTime = System.currentTimeMillis();
        byte[] result = null;
        int errorCode  = 0;
        try {
            // Identical to encrypt except that the flag passed is 1.
            result = doEncrypt(keytype, 1, aliasInput, data, idAfterSep);
        } catch (EdgeException e) {
            errorCode = e.getErrorCode();
            String message = StringTable.decode(107864) + e.getErrorCode();
            LogHelper2.reportError(StringTable.decode(107865), message);
        }
        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(errorCode)) {
            String costTime = String.valueOf(endTime - startTime);
            String initTime = String.valueOf(errorCode);
            HashMap<String, String> map = new HashMap<>();
            map.put(StringTable.decode(107866), costTime);
            map.put(StringTable.decode(107867), initTime);
            String csStr = String.valueOf(cryptoSwitch);
            map.put(StringTable.decode(107868), csStr);
            MdapReporter.reportTtmInfo(StringTable.decode(107869), StringTable.decode(107870), StringTable.decode(107871), map);
        }
        return result;
    }

    @Override
    public String encryptStringBase64(int keytype, String aliasInput, String data, String idAfterSep) {
        long startTime = System.currentTimeMillis();
        byte[] source = null;
        String result = null;
        int errorCode  = 0;
        try {
            // Encodes with the table charset, and the result below is decoded with the platform
            // default charset.
            source = data.getBytes(StringTable.decode(107872));
            byte[] resultTmp = doEncrypt(keytype, 1, aliasInput, source, idAfterSep);

            if(null != resultTmp){
                result = new String(resultTmp);
            }
        } catch (EdgeException e) {
            errorCode = e.getErrorCode();
            String message = StringTable.decode(107873) + e.getErrorCode();
            LogHelper2.reportError(StringTable.decode(107874), message);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Uses the same 301 code as decryptStringBase64, so reports do not tell the two
            // encoding failures apart.
            errorCode = 301;
        }
        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(errorCode)) {
            String costTime = String.valueOf(endTime - startTime);
            String initTime = String.valueOf(errorCode);
            HashMap<String, String> map = new HashMap<>();
            map.put(StringTable.decode(107875), costTime);
            map.put(StringTable.decode(107876), initTime);
            String csStr = String.valueOf(cryptoSwitch);
            map.put(StringTable.decode(107877), csStr);
            MdapReporter.reportTtmInfo(StringTable.decode(107878), StringTable.decode(107879), StringTable.decode(107880), map);
        }
        return result;
    }

    @Override
    public int initialize(Context context) {
        this.context = context;
        // The switch arrives as a string: "2" parses to 2, while null or "abc" throws inside
        // parseInt and falls back to 0.
        String sw = GlobalConfig.getGlobalSwitch(StringTable.decode(107881));
        try{
            cryptoSwitch = Integer.parseInt(sw);
        }catch(Throwable e){
            cryptoSwitch = 0;
        }

        // Always returns 0, even when the switch could not be parsed.
        return 0;
    }

    @Override
    public int finitialize() {
        // Returns 0 without clearing context or cryptoSwitch.
        return 0;
    }
}
