package cn.com.dorrario;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaDrm;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

import java.util.UUID;

import strings.StringTable;

/**
 * Answers FeatureDict lookups from the Context held by DeviceSession. Most getters return null
 * when there is no context or the lookup fails.
 */
public class DeviceFeatureProvider implements FeatureProvider {
    public String cachedPackageName;
    /**
     * This cache is static and shared across instances. Once set, later permission changes are not
     * seen.
     */
    public static String cachedPermissionCode;

    /**
     * Only NameNotFoundException falls back to the StringTable default; other exceptions reach the
     * caller. The value is epoch milliseconds as a decimal string.
     */
    private String getLastUpdateTime() {
        try {
            Context context = DeviceSession.getInstance().getContext();
            if (context != null) {
                return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime);
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.debug(StringTable.get(73721));
        }
        return StringTable.get(73722);
    }

    public final String getFirstInstallTime() {
        try {
            Context context = DeviceSession.getInstance().getContext();
            if (context != null) {
                return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime);
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.debug(StringTable.get(73723));
        }
        return StringTable.get(73724);
    }

    public final String getAndroidId() {
        try {
            Context context = DeviceSession.getInstance().getContext();
            if (context != null) {
                // Reads Settings.System with a StringTable key and returns null on any exception.
                return Settings.System.getString(context.getContentResolver(), StringTable.get(73725));
            }
        } catch (Exception unused) {
            AppLog.warn(StringTable.get(73726));
        }
        return null;
    }

    public final String getInstallPath() {
        String replacement = StringTable.get(73727);
        try {
            Context context = DeviceSession.getInstance().getContext();
            if (context != null) {
                String packageResourcePath = context.getPackageResourcePath();
                // Both replacements substitute the same StringTable value.
                return packageResourcePath.replace(StringTable.get(73728), replacement).replace(StringTable.get(73729), replacement);
            }
        } catch (Exception unused) {
            AppLog.debug(StringTable.get(73730));
        }
        return null;
    }

    public final String getAppVersion() {
        String replacement = StringTable.get(73731);
        Context context = DeviceSession.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null, and then this returns null.
            if (versionName != null) {
                return versionName.replace(StringTable.get(73732), replacement).replace(StringTable.get(73733), replacement);
            }
            return null;
        } catch (Exception unused) {
            AppLog.warn(StringTable.get(73734));
            return null;
        }
    }

    public final String getDrmId() {
        try {
            String propertyName = StringTable.get(73735);
            // getSupportedCryptoSchemes exists only from API 30. A scheme that throws is skipped
            // and the next one is tried.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Takes the first scheme that yields a non-empty property.
                for (UUID uuid : MediaDrm.getSupportedCryptoSchemes()) {
                    MediaDrm mediaDrm = null;
                    try {
                        mediaDrm = new MediaDrm(uuid);
                        byte[] propertyByteArray = mediaDrm.getPropertyByteArray(propertyName);
                        StringBuilder sb = new StringBuilder();
                        for (byte b : propertyByteArray) {
                            // Signed bytes are joined as decimal ints with no separator, so {-1,
                            // 2} becomes "-12". The string cannot be split back into bytes.
                            sb.append((int) b);
                        }
                        if (sb.length() > 0) {
                            AppLog.debug(StringTable.get(73736) + sb);
                            return sb.toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (mediaDrm != null) {
                            mediaDrm.release();
                        }
                    }
                }
            } else {
                // Below API 30 one fixed scheme is used, and an empty property returns "" rather
                // than the fallback.
                MediaDrm mediaDrm2 = new MediaDrm(UUID.fromString(StringTable.get(73737)));
                byte[] propertyByteArray2;
                try {
                    propertyByteArray2 = mediaDrm2.getPropertyByteArray(propertyName);
                } finally {
                    mediaDrm2.release();
                }
                StringBuilder sb2 = new StringBuilder();
                for (byte b2 : propertyByteArray2) {
                    sb2.append((int) b2);
                }
                AppLog.debug(StringTable.get(73738) + sb2);
                return sb2.toString();
            }
        } catch (Exception unused) {
            AppLog.error(StringTable.get(73739));
        }
        return StringTable.get(73740);
    }

    public final String getPackageName() {
        String replacement = StringTable.get(73741);
        if (!TextUtils.isEmpty(this.cachedPackageName)) {
            return this.cachedPackageName;
        }
        try {
            Context context = DeviceSession.getInstance().getContext();
            if (context != null) {
                String packageName = context.getPackageName();
                this.cachedPackageName = packageName.replace(StringTable.get(73742), replacement).replace(StringTable.get(73743), replacement);
                return this.cachedPackageName;
            }
        } catch (Exception unused) {
            AppLog.warn(StringTable.get(73744));
        }
        return null;
    }

    /**
     * Builds a seven-marker code, one marker per check. The first two positions pass if either of
     * two permissions is granted.
     */
    public final String getPermissionCode() {
        String cached = cachedPermissionCode;
        if (cached != null) {
            return cached;
        }
        Context context = DeviceSession.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            if (context.checkSelfPermission(StringTable.get(73745)) == PackageManager.PERMISSION_GRANTED || context.checkSelfPermission(StringTable.get(73748)) == PackageManager.PERMISSION_GRANTED) {
                sb.append(StringTable.get(73747));
            } else {
                sb.append(StringTable.get(73746));
            }
            if (context.checkSelfPermission(StringTable.get(73749)) == PackageManager.PERMISSION_GRANTED || context.checkSelfPermission(StringTable.get(73750)) == PackageManager.PERMISSION_GRANTED) {
                sb.append(StringTable.get(73747));
            } else {
                sb.append(StringTable.get(73746));
            }
            if (context.checkSelfPermission(StringTable.get(73751)) != PackageManager.PERMISSION_GRANTED) {
                sb.append(StringTable.get(73746));
            } else {
                sb.append(StringTable.get(73747));
            }
            if (context.checkSelfPermission(StringTable.get(73752)) != PackageManager.PERMISSION_GRANTED) {
                sb.append(StringTable.get(73746));
            } else {
                sb.append(StringTable.get(73747));
            }
            if (context.checkSelfPermission(StringTable.get(73753)) != PackageManager.PERMISSION_GRANTED) {
                sb.append(StringTable.get(73746));
            } else {
                sb.append(StringTable.get(73747));
            }
            if (context.checkSelfPermission(StringTable.get(73754)) != PackageManager.PERMISSION_GRANTED) {
                sb.append(StringTable.get(73746));
            } else {
                sb.append(StringTable.get(73747));
            }
            if (context.checkSelfPermission(StringTable.get(73755)) != PackageManager.PERMISSION_GRANTED) {
                sb.append(StringTable.get(73746));
            } else {
                sb.append(StringTable.get(73747));
            }
            cachedPermissionCode = sb.toString();
            return cachedPermissionCode;
        } catch (Exception unused) {
            AppLog.debug(StringTable.get(73756));
            return null;
        }
    }

    @SuppressLint({"PackageManagerGetSignatures"})
    public final String getSignId() {
        try {
            Context context = DeviceSession.getInstance().getContext();
            if (context == null) {
                return null;
            }
            String packageName = context.getApplicationInfo().packageName;
            StringBuilder sb = new StringBuilder();
            // Every signature's char string is concatenated before encryptData.
            for (Signature signature : context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures) {
                sb.append(signature.toCharsString());
            }
            return DeviceUtils.encryptData(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.debug(StringTable.get(73757));
            return null;
        }
    }

    @Override
    public String getFeature(FeatureDict featureDict) {
        // Keys not listed here return null.
        switch (featureDict) {
            case ANDROID_ID:
                return getAndroidId();
            case PACKAGE_NAME:
                return getPackageName();
            case APP_VERSION:
                return getAppVersion();
            case PERMISSION:
                return getPermissionCode();
            case FIRST_INSTALL_TIME:
                return getFirstInstallTime();
            case APP_UPDATE_TIME:
                return getLastUpdateTime();
            case APP_INSTALL_POSITION:
                return getInstallPath();
            case SIGN_ID:
                return getSignId();
            case DRM_ID:
                return getDrmId();
            default:
                return null;
        }
    }

    @Override
    public void clear() {
    }

    public static DeviceFeatureProvider getInstance() {
        return SingletonHolder3.features;
    }
}
