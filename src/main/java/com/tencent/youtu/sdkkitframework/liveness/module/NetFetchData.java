/*
 * Holds the state of one liveness session as network replies fill it in: the action list, color
 * and reflect parameters, a control config parsed from a key-value string, and crypto material. A
 * config string goes through updateConfig, which rewrites it with regex replacements and parses it
 * into controlConfig via configStrToJSONObject. updateConfig then derives the UX mode flags, the
 * shorten strategies and clamped compression scores; getConfigStr turns controlConfig back into a
 * string. initEncrypt must pick the helper before generateEncryptInfo, setInitRsp or the encrypt
 * wrappers are used. release clears the parsed session fields but leaves the keys, encryptHelper
 * and the open flags as they are.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import android.graphics.ColorMatrixColorFilter;
import android.util.Log;

import com.tencent.cloud.ai.protobuf.ByteString;
import com.tencent.cloud.ai.protobuf.Internal;
import com.tencent.youtu.sdkkitframework.liveness.common.EncryptAESImpl;
import com.tencent.youtu.sdkkitframework.liveness.common.EncryptInterface;
import com.tencent.youtu.sdkkitframework.liveness.common.EncryptSMImpl;
import com.tencent.youtu.sdkkitframework.liveness.common.FileUtils;
import com.tencent.youtu.sdkkitframework.liveness.common.YtLogger;
import com.tencent.youtu.sdkkitframework.liveness.common.YtSDKStats;
import com.tencent.youtu.ytagreflectlivecheck.requester.LiveStyleRequester;

import app.scanner.StringTable;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import trpc.engine.yishan_websocket.YishanWebsocket;

public class NetFetchData {
	/**
	 * Null here; the static block below assigns it before any method can log.
	 */
	public static final String TAG = null;

	// Fills in the static string fields of this class
	static {
		StringTable.init(NetFetchData.class, 2916);
	}

    public int[] actionData;
    public String colorData;
    public JSONObject controlConfig;
    public String reflectParam;
    public String changePointNum;
    public int frameAmount = -1;
    /**
     * Read from config in updateConfig: 0 opens both reflect and action, 1 reflect only, 2 action
     * only, and any other value neither.
     */
    public int actReflectUXMode = 0;
    public float closeMouthThreshold;
    public int actionVideoShortenStrategy;
    public int reflectImagesShortenStrategy;
    /**
     * Defaults to 95; config values are clamped to 80..99 for pose and to 80..95 for reflection,
     * while the action score is never changed by config in this class.
     */
    public int compressPoseImageScore = 95;
    public int compressReflectionImageScore = 95;
    public int compressActionImageScore = 60;

    /**
     * Every coefficient and offset is zero, so this filter maps each pixel to zero in all four
     * channels, alpha included.
     */
    public ColorMatrixColorFilter whiteColor = new ColorMatrixColorFilter(
            new float[]{
                    0.0f, 0, 0, 0, 0.0f,
                    0, 0.0f, 0, 0, 0.0f,
                    0, 0, 0.0f, 0, 0.0f,
                    0, 0, 0, 0.0f, 0.0f,
            });
    /**
     * Each matrix zeroes every input channel and keeps only the offset column, so it paints a flat
     * color at alpha 242; the first gives R=230, G=53, B=135 for any source pixel.
     */
    public ColorMatrixColorFilter[] changeColor = new ColorMatrixColorFilter[]{
            new ColorMatrixColorFilter(
                    new float[]{
                            0f, 0, 0, 0, 230.0f,
                            0, 0f, 0, 0, 53.0f,
                            0, 0, 0f, 0, 135.0f,
                            0.0f, 0, 0, 0, 242.0f,
                    }),
            new ColorMatrixColorFilter(
                    new float[]{
                            0f, 0, 0, 0, 31.0f,
                            0, 0f, 0, 0, 191.0f,
                            0, 0, 0f, 0, 70.0f,
                            0.0f, 0, 0, 0, 242.0f,
                    }),
            new ColorMatrixColorFilter(
                    new float[]{
                            0f, 0, 0, 0, 55.0f,
                            0, 0f, 0, 0, 30.0f,
                            0, 0, 0f, 0, 200.0f,
                            0.0f, 0, 0, 0, 242.0f,
                    }),};

    /**
     * isReflectOpen and isActionOpen are derived from actReflectUXMode in updateConfig; isRiskOpen
     * is not written in this class.
     */
    public boolean isReflectOpen, isActionOpen, isRiskOpen;

    /**
     * When false, initEncrypt loads a native library before building the non-AES helper.
     */
    public boolean isLoadResourceOnline;

    // extras
    public byte[] publicKey;
    /**
     * Filled by generateEncryptInfo from the helper's random key; both symmetric wrappers use it
     * together with iv.
     */
    public byte[] encryptedKey;
    public byte[] iv;
    public LiveStyleRequester.SeleceData selectData;

    /**
     * Null until initEncrypt runs, so calling generateEncryptInfo or any wrapper before that
     * throws NullPointerException.
     */
    public EncryptInterface encryptHelper;

    /**
     * Splits the input into entries with one regex and each entry into key and value with a
     * second; entries with fewer than two parts are dropped, parts past the second are lost, and a
     * repeated key keeps its last value. Values are stored as strings. An empty input splits into
     * one empty entry, which is skipped, giving an empty object.
     */
    public JSONObject configStrToJSONObject(String configString) {
        JSONObject result = new JSONObject();
        String[] configArr = configString.split(StringTable.get(59082));
        // split drops trailing empty strings, so an input made only of separators yields a
        // zero-length array.
        if (configArr.length > 0) {
            for (String strConfig : configArr) {
                String[] configKV = strConfig.split(StringTable.get(59083));
                if (configKV.length > 1) {
                    try {
                        // Stored as a string; later getInt, getDouble and getBoolean calls coerce
                        // numeric and "true"/"false" strings.
                        result.put(configKV[0], configKV[1]);
                    } catch (JSONException e) {
                        YtLogger.e(TAG, StringTable.get(59084), e);
                    }
                }
            }
        }
        YtLogger.o(TAG, StringTable.get(59085) + result.toString());
        return result;
    }

    /**
     * Forces both strategy keys to 1 in controlConfig, and sets the matching field, unless a key
     * already holds the integer 1; a key that already holds 1 leaves its field untouched. A
     * non-numeric value makes getInt throw, which skips every later write.
     */
    public void enforceShortenStrategy() {
        YtLogger.o(TAG, StringTable.get(59088));
        // Nothing to enforce before a config has been parsed.
        if (controlConfig == null) {
            return;
        }
        try {
            boolean actionconfigValid = controlConfig.has(StringTable.get(59087)) && controlConfig.getInt(StringTable.get(59087)) == 1;
            boolean reflectconfigValid = controlConfig.has(StringTable.get(59086)) && controlConfig.getInt(StringTable.get(59086))  == 1;
            if (!actionconfigValid) {
                controlConfig.put(StringTable.get(59087), 1);
                actionVideoShortenStrategy = 1;
            }
            if (!reflectconfigValid) {
                controlConfig.put(StringTable.get(59086), 1);
                reflectImagesShortenStrategy = 1;
            }
        } catch (JSONException e) {
            YtLogger.e(TAG, StringTable.get(59089), e);
        }
    }

    /**
     * Each call replaces both key and IV, so data encoded before the call can no longer be decoded
     * with encryptSymmetricDecode.
     */
    public void generateEncryptInfo() {
        encryptedKey = encryptHelper.generateRandomKey();
        iv = encryptHelper.generateIV();
    }


    /**
     * Reverses configStrToJSONObject: for each key it appends key, separator, value and
     * terminator, so a terminator also follows the last entry, and the order follows JSONObject
     * iteration. controlConfig must be non-null, which is not the case after release.
     */
    public String getConfigStr() {
        StringBuilder configStr = new StringBuilder();
        Iterator<String> iter = this.controlConfig.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                Object value = this.controlConfig.get(key);
                configStr.append(key)
                        .append(StringTable.get(59090))
                        .append(value)
                        .append(StringTable.get(59091));
            } catch (JSONException e) {
                YtLogger.e(TAG, StringTable.get(59092), e);
            }
        }
        YtLogger.o(TAG, StringTable.get(59093) + configStr.toString());
        return configStr.toString();
    }
    /**
     * Type 0 selects the AES helper and any other value the other helper; if the native library
     * fails to load, the failure is rethrown with its stack trace as text and encryptHelper keeps
     * its previous value.
     */
    public void initEncrypt(int encryptType) throws Exception {
        YtLogger.o(TAG, StringTable.get(59094) + encryptType);
        if (encryptType == 0) {
            encryptHelper = new EncryptAESImpl();
        } else {
            if (!isLoadResourceOnline) {
                try {
                    FileUtils.loadLibrary(StringTable.get(59095));
                } catch (Exception e) {
                    throw new Exception(StringTable.get(59096) + Log.getStackTraceString(e));
                }
            }
            encryptHelper = new EncryptSMImpl();
        }
    }


    public void release() {
        YtLogger.o(TAG, StringTable.get(59097));
        this.actionData = null;
        this.colorData = null;
        this.controlConfig = null;
        this.reflectParam = null;
        this.changePointNum = null;
        this.actReflectUXMode = 0;
        this.closeMouthThreshold = 0.0f;
        this.actionVideoShortenStrategy = 0;
        this.reflectImagesShortenStrategy = 0;
        // Restores the declared defaults; frameAmount and compressActionImageScore are not reset.
        this.compressPoseImageScore = 95;
        this.compressReflectionImageScore = 95;
        this.selectData = null;
    }

    /**
     * The array always matches the input length; an element that getInt cannot read becomes 5, so
     * [1, "x", 3] yields [1, 5, 3], while "2" is coerced to 2.
     */
    public void setActionData(JSONArray actions) {
        this.actionData = new int[actions.length()];
        for (int i = 0; i < actions.length(); i++) {
            try {
                this.actionData[i] = actions.getInt(i);
            } catch (JSONException e) {
                this.actionData[i] = 5;
            }
        }
        YtLogger.o(TAG, StringTable.get(59098) + Arrays.toString(this.actionData));
    }

    public byte[] encryptAsymmetricEncode(byte[] src) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Uses the key stored by setInitRsp, so that must run first.
        return encryptHelper.encryptAsymmetricEncode(publicKey, src);
    }

    public byte[] encryptSymmetricDecode(byte[] src) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Uses the same key and IV as encode, so it reverses encode only while generateEncryptInfo
        // has not been called in between.
        return encryptHelper.encryptSymmetricDecode(encryptedKey, iv, src);
    }

    public byte[] encryptSymmetricEncode(byte[] src) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encryptHelper.encryptSymmetricEncode(encryptedKey, iv, src);
    }

    /**
     * Copies the response's public key into a new array; an empty key maps to the shared empty
     * array.
     */
    public void setInitRsp(YishanWebsocket.InitRsp rsp) {
        ByteString publicKeyByte = rsp.getPublicKey();
        byte[] pubkey;
        int size = publicKeyByte.size();
        if (size == 0) {
            pubkey = Internal.EMPTY_BYTE_ARRAY;
        } else {
            pubkey = new byte[size];
            publicKeyByte.a(pubkey, 0, 0, size);
        }
        this.publicKey = pubkey;
    }

    /**
     * A reflect param in result overrides the argument; changePointNum changes only when present,
     * otherwise it keeps its old value. A JSONException is logged and reported to stats, and
     * fields set before it stay set.
     */
    public void setSelectData(JSONObject result, String reflectParam) {
        String configStr = StringTable.get(59099);
        String changePointNumStr = StringTable.get(59100);
        String reflectParamString = StringTable.get(59101);
        try {
            if (result.has(reflectParamString)) {
                this.reflectParam = result.getString(reflectParamString);
            } else {
                this.reflectParam = reflectParam;
            }
            if (result.has(changePointNumStr)) {
                this.changePointNum = result.getString(changePointNumStr);
            }
            if (result.has(configStr)) {
                this.updateConfig(result.getString(configStr));
            }
        } catch (JSONException e) {
            String msg = StringTable.get(59102) + e.getLocalizedMessage();
            YtLogger.e(TAG, msg, e);
            YtSDKStats.getInstance().reportInfo(msg);
        }
    }

    public void setColorData(String colorData) {
        this.colorData = colorData;
    }

    /**
     * Rewrites the string with three regex replacements and one compiled pattern before parsing it
     * into controlConfig; each later key is read only if present, so absent keys leave their
     * fields unchanged.
     */
    public void updateConfig(String configStr) {
        String poseCompressKey = StringTable.get(59103);
        String reflectScoreKey = StringTable.get(59104);
        String reflectStrategyKey = StringTable.get(59105);
        String closeMouthConfigKey = StringTable.get(59106);
        String indexConfigKey = StringTable.get(59107);
        String reflectModeKey = StringTable.get(59108);
        String configValidKey = StringTable.get(59109);
        String configStrD = configStr.replaceAll(StringTable.get(59110), StringTable.get(59111));
        configStrD = configStrD.replaceAll(StringTable.get(59112), StringTable.get(59111));
        configStrD = configStrD.replaceAll(StringTable.get(59113), StringTable.get(59114));
        Pattern pattern = Pattern.compile(StringTable.get(59115));
        Matcher matcher = pattern.matcher(configStrD);
        configStrD = matcher.replaceAll(StringTable.get(59111));
        try {
            this.controlConfig = configStrToJSONObject(configStrD);
            // When the validity key is present and false, a warning is logged and the value is
            // stored again as a boolean in place of the parsed string.
            if (controlConfig.has(configValidKey)
                    && !controlConfig.getBoolean(configValidKey)) {
                controlConfig.put(configValidKey, false);
                YtLogger.w(TAG, StringTable.get(59116), null);
            }
            if (controlConfig.has(reflectModeKey)) {
                this.actReflectUXMode = controlConfig.getInt(reflectModeKey);
                if (this.actReflectUXMode == 0
                        || this.actReflectUXMode == 1) {
                    this.isReflectOpen = true;
                } else {
                    this.isReflectOpen = false;
                }
                if (this.actReflectUXMode == 0
                        || this.actReflectUXMode == 2) {
                    this.isActionOpen = true;
                } else {
                    this.isActionOpen = false;
                }
            }

            if (controlConfig.has(indexConfigKey)) {
                this.actionVideoShortenStrategy = controlConfig.getInt(indexConfigKey);
            }

            if (controlConfig.has(closeMouthConfigKey)) {
                this.closeMouthThreshold = (float) controlConfig.getDouble(closeMouthConfigKey);
            }

            if (controlConfig.has(reflectStrategyKey)) {
                this.reflectImagesShortenStrategy = controlConfig.getInt(reflectStrategyKey);
            }
            // Clamps into 80..95: a config value of 70 becomes 80 and 100 becomes 95.
            if (controlConfig.has(reflectScoreKey)) {
                this.compressReflectionImageScore = controlConfig.getInt(reflectScoreKey);
                if (this.compressReflectionImageScore < 80) {
                    this.compressReflectionImageScore = 80;
                } else if (this.compressReflectionImageScore > 95) {
                    this.compressReflectionImageScore = 95;
                }
            }
            // Clamps into 80..99: 120 becomes 99, and 90 is kept.
            if (controlConfig.has(poseCompressKey)) {
                this.compressPoseImageScore = controlConfig.getInt(poseCompressKey);
                if (this.compressPoseImageScore < 80) {
                    this.compressPoseImageScore = 80;
                } else if (this.compressPoseImageScore > 99) {
                    this.compressPoseImageScore = 99;
                }
            }

        } catch (JSONException e) {
            // By this point controlConfig is already replaced and fields read before the failing
            // key keep their new values.
            YtLogger.e(TAG, StringTable.get(59117), e);
        }
    }

}
