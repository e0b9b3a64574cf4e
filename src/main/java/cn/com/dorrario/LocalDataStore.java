/*
 * Stores session, identifier and app-id values through three storage backends, which are created
 * on first use, with getStorage picking one per call. saveSession and saveCcidToStorages encrypt
 * values with KeystoreRsaCipher before writing them, and saveCcidToStorages can also copy them to
 * external storage. The app-id loaders read SP first and then fall back to external storage,
 * decrypting when needed. loadAppId, loadAppIdStatus and loadValidCcid return null unless
 * CheckUtil.isValidFormat accepts the value. Each call looks up its key in StringTable, and the
 * only state the store keeps is its cached backends, which are created without locking.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import java.util.UUID;

public class LocalDataStore {

    public final String stringKey1 = (StringTable.decoder.decode(120543));
    public final String stringKey2 = (StringTable.decoder.decode(120544));
    public final String stringKey3 = (StringTable.decoder.decode(120545));
    public final String stringKey4 = (StringTable.decoder.decode(120546));
    public final String stringKey5 = (StringTable.decoder.decode(120547));
    public final String stringKey6 = (StringTable.decoder.decode(120548));
    public final String stringKey7 = (StringTable.decoder.decode(120549));
    public final String stringKey8 = (StringTable.decoder.decode(120550));
    public final String stringKey9 = (StringTable.decoder.decode(120551));
    public final String stringKey10 = (StringTable.decoder.decode(120552));
    public final String stringKey11 = (StringTable.decoder.decode(120553));
    public final String stringKey12 = (StringTable.decoder.decode(120554));
    /**
     * Each backend stays null until getStorage first asks for its type. The fields are public, so
     * assigning one replaces the backend that later calls use.
     */
    public FileStorage spStorage;
    public FileStorage internalStorage;
    public FileStorage externalStorage;

    /**
     * Joins the token, expiry, extra value, current time and a fixed trailing entry with one
     * separator into a five-field string. It encrypts that string and writes it under one SP key.
     * An empty token is logged and nothing is stored. A negative expiry is only logged, and the
     * record is still written.
     */
    public void saveSession(TokenInfo tokenInfo) {
        String token = tokenInfo.getToken();
        long expireTime = tokenInfo.getExpireTime();
        long timestamp = System.currentTimeMillis();
        String ccidInfo = tokenInfo.getExtra();

        if (TextUtils.isEmpty(token)) {
            AppLog.error((StringTable.decoder.decode(120563)));
            return;
        }

        if (expireTime < 0) {
            AppLog.error((StringTable.decoder.decode(120564)));
        }

        String result1 = (StringTable.decoder.decode(120565));
        String storageValue = token + result1 + expireTime + result1
                + ccidInfo + result1 + timestamp + result1 + (StringTable.decoder.decode(120566));

        String encrypt = KeystoreRsaCipher.getInstance().encrypt(storageValue);
        getStorage(StorageType.SP).write((StringTable.decoder.decode(120567)), encrypt);
        // A non-empty extra value is also written, encrypted and plain, by saveCcidToStorages.
        if (!TextUtils.isEmpty(ccidInfo)) {
            saveCcidToStorages(ccidInfo);
        }

    }

    public void saveCcid(String ccid) {
        getStorage(StorageType.SP).write((StringTable.decoder.decode(120570)), ccid);
    }

    /**
     * The value passed in is encrypted before it is written, whatever its name says.
     */
    public void saveEncryptedCcid(String encryptedCcid) {
        getStorage(StorageType.SP).write((StringTable.decoder.decode(120568)), KeystoreRsaCipher.getInstance().encrypt(encryptedCcid));
    }


    /**
     * Returns the stored UUID. When the stored value is empty, it generates a random one and saves
     * it, so later calls return that same value.
     */
    public String getOrCreateUuid() {
        FileStorage sp = getStorage(StorageType.SP);
        String uuid = sp.read((StringTable.decoder.decode(120569)));

        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp = getStorage(StorageType.SP);
            sp.write((StringTable.decoder.decode(120569)), uuid);
        }

        return uuid;
    }

    /**
     * Empty input is ignored, so an existing app id is never overwritten with nothing.
     */
    public void saveAppId(String ccid) {
        if (!TextUtils.isEmpty(ccid)) {
            FileStorage sp = getStorage(StorageType.SP);
            sp.write((StringTable.decoder.decode(120584)), ccid);
        }
    }

    public String loadCcidExtra() {
        return getStorage(StorageType.SP).read(StringTable.decoder.decode(120585));
    }

    /**
     * Tries three keys in order. The first SP key's value is used as stored, while values from the
     * second SP key or the external key may be decrypted. Whatever is found must pass the format
     * check, or the method returns null.
     */
    public String loadAppId() {
        String appId = getStorage(StorageType.SP).read(StringTable.decoder.decode(120586));
        if (TextUtils.isEmpty(appId)) {
            appId = getStorage(StorageType.SP).read((StringTable.decoder.decode(120587)));
            if (TextUtils.isEmpty(appId)) {
                appId = getStorage(StorageType.EXTERNAL).read((StringTable.decoder.decode(120588)));
            }
            if (!TextUtils.isEmpty(appId)) {
                // A value of exactly 32 characters is used as it is. Any other length goes through
                // decrypt first.
                if (appId.length() != 32) {
                    // 解密
                    appId = KeystoreRsaCipher.getInstance().decrypt(appId);
                }
            }
        }

        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        if (CheckUtil.isValidFormat(appId)) {
            return appId;
        }

        return null;
    }

    /**
     * Reads a status from SP or, if that is empty, from external storage. A status in valid format
     * is compared with loadAppId, and one of two entries is returned for a match or a mismatch. An
     * empty or malformed status gives null.
     */
    public String loadAppIdStatus() {
        String status = getStorage(StorageType.SP).read((StringTable.decoder.decode(120589)));
        if (TextUtils.isEmpty(status)) {
            status = getStorage(StorageType.EXTERNAL).read((StringTable.decoder.decode(120590)));
        }

        if (TextUtils.isEmpty(status)) {
            return null;
        }

        if (CheckUtil.isValidFormat(status)) {
            String appId = loadAppId();
            // A missing app id counts as a mismatch, not as null.
            if (!TextUtils.isEmpty(appId) && appId.equals(status)) {
                return (StringTable.decoder.decode(120591));
            } else {
                return (StringTable.decoder.decode(120592));
            }
        }

        return null;
    }

    public String loadValidCcid() {
        String encryptSp = getStorage(StorageType.SP).read((StringTable.decoder.decode(120593)));
        // The raw SP value goes to decrypt whether it is encrypted or plain. The checks below then
        // accept whichever form passes validation.
        String decryptSp = KeystoreRsaCipher.getInstance().decrypt(encryptSp);
        // 优先获取sp的加密值
        if (!TextUtils.isEmpty(decryptSp) && CheckUtil.isValidFormat(decryptSp)) {
            return decryptSp;
        }
        // 再获取sp的明文值
        if (CheckUtil.isValidFormat(encryptSp)) {
            return encryptSp;
        }
        return null;
    }

    public void saveCcidTime(String time) {
        getStorage(StorageType.SP).write((StringTable.decoder.decode(120572)), time);
    }

    public String loadCcidTime() {
        return getStorage(StorageType.SP).read((StringTable.decoder.decode(120573)));
    }

    public void saveCcidCache(String ccidCache) {
        if (!TextUtils.isEmpty(ccidCache)) {
            getStorage(StorageType.SP).write((StringTable.decoder.decode(120574)), ccidCache);
        }
    }

    /**
     * Writes the encrypted and plain values under two SP keys, then writes the same pair to
     * external storage unless one bit of the cached timestamp is set.
     */
    public void saveCcidToStorages(String ccid) {
        String encryptedCcid = KeystoreRsaCipher.getInstance().encrypt(ccid);

        getStorage(StorageType.SP).write((StringTable.decoder.decode(120576)), encryptedCcid);
        getStorage(StorageType.SP).write((StringTable.decoder.decode(120577)), ccid);

        // Masking with 0x10000 leaves either 0 or 65536. For example, a timestamp of 0x10001 gives
        // 65536 and skips the external copy, while 0x20000 gives 0 and writes it.
        int code = (int) (DeviceSession.getInstance().getCacheTimestamp() & 0x10000L);

        if (code != 65536) {
            getStorage(StorageType.EXTERNAL).write((StringTable.decoder.decode(120578)), encryptedCcid);
            getStorage(StorageType.EXTERNAL).write((StringTable.decoder.decode(120579)), ccid);
        }
    }

    /**
     * Splits the value from loadValidCcid and accepts it only if it has exactly five fields. It
     * returns the first field when the checks pass, and null otherwise.
     */
    public String parseCcidFromToken() {
        String result2 = loadValidCcid();
        if (result2 == null || result2.isEmpty()) {
            return null;
        }
        String separator = (StringTable.decoder.decode(120580));
        String[] split = result2.split(separator);
        if (split.length == 5) {
            String ccid = split[0];
            String timestamp = split[1];
            boolean inFuture = CheckUtil.isFutureTime(timestamp);
            // ①ccid待验证 ②ccid时间戳验证
            if (inFuture && CheckUtil.isValidValue(ccid)) {
                AppLog.debugDetail((StringTable.decoder.decode(120581)), (StringTable.decoder.decode(120582)), (StringTable.decoder.decode(120583)));
                return ccid;
            }
        }
        return null;
    }


    public String loadCcidValue() {
        return getStorage(StorageType.SP).read((StringTable.decoder.decode(120575)));
    }

    public String loadCcidHash() {
        return getStorage(StorageType.SP).read((StringTable.decoder.decode(120594)));
    }

    /**
     * Unlike loadValidCcid, this returns the decrypt result with no format check and no plain-text
     * fallback.
     */
    public String loadCcid() {
        // 加密的
        String encryptSp = getStorage(StorageType.SP).read((StringTable.decoder.decode(120571)));
        // 尝试解密
        String decryptSp = KeystoreRsaCipher.getInstance().decrypt(encryptSp);
        return decryptSp;
    }

    /**
     * Records a storage name in both SdkState fields. It then deletes five SP keys and two
     * external keys, so any values saved earlier under them are gone.
     */
    public void initStorage() {
        String name = (StringTable.decoder.decode(120555));
        SdkState.storageKey = name;
        SdkState.storageKeyRef.set(name);
        getStorage(StorageType.SP).delete((StringTable.decoder.decode(120556)));
        getStorage(StorageType.SP).delete((StringTable.decoder.decode(120557)));

        getStorage(StorageType.EXTERNAL).delete((StringTable.decoder.decode(120558)));
        getStorage(StorageType.EXTERNAL).delete((StringTable.decoder.decode(120559)));

        getStorage(StorageType.SP).delete((StringTable.decoder.decode(120560)));
        getStorage(StorageType.SP).delete((StringTable.decoder.decode(120561)));
        getStorage(StorageType.SP).delete((StringTable.decoder.decode(120562)));
    }

    /**
     * Creates each backend on its first request and returns the cached one afterwards, so all
     * callers of one store share a single instance per type. A null type throws
     * NullPointerException at the switch.
     */
    public final FileStorage getStorage(StorageType storageType) {
        FileStorage fileStorage = null;

        switch (storageType) {
            case SP:
                if (spStorage == null) {
                    spStorage = new PreferenceStore();
                }

                fileStorage = spStorage;
                break;
            case EXTERNAL:
                if (externalStorage == null) {
                    externalStorage = new SdCardFileStore();
                }
                fileStorage = externalStorage;
                break;
            case INTERNAL:
                if (internalStorage == null) {
                    internalStorage = new FileStorageImpl();
                }
                fileStorage = internalStorage;
                break;
        }

        return fileStorage;
    }

    public LocalDataStore() {
    }

    /**
     * Returns what ManagerHolder supplies. The public constructor can still create separate
     * stores, each with its own backend cache.
     */
    public static LocalDataStore getInstance() {

        return ManagerHolder.getInstance();
    }
}
