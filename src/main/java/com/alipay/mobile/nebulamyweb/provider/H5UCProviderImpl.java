/*
 * Implements the H5UCProvider contract for the MyWeb bundle. It reports the web view version and
 * the core library path, and uses remote config to decide whether core init is blocked on the
 * running Android release. It also keeps a core download URL in a static field that every instance
 * shares. The static initializer fills the class's string fields from the string table when the
 * class is initialized.
 */
package com.alipay.mobile.nebulamyweb.provider;

import android.content.res.Configuration;
import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5UCProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulamyweb.impl.UCWebView;
import com.alipay.mobile.nebulamyweb.sdk_shell.MYWebViewInit;
import com.alipay.mobile.nebulamyweb.util.H5ConfigUtil;

import app.scanner.StringTable;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class H5UCProviderImpl implements H5UCProvider {
    private static final String TAG = null;
    /**
     * Static, so a URL set through any instance is seen by every instance; it is null until
     * setUCCoreDownloadUrl is called.
     */
    private static String sUCCoreDownloadUrl;
    private String mLastExtraConfig;

    // Fills in this class's static string fields
    static {
        StringTable.initClass(H5UCProviderImpl.class, 3177);
    }

    @Override
    public boolean enableUCCorePreheadInit() {
        return false;
    }

    @Override
    public String getUCSdkVersion() {
        return UCWebView.WEBVIEW_VERSION;
    }

    @Override
    public boolean cannotInitUC() {
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        boolean blocked = false;
        // Returns false (not blocked) when no config provider is registered or the device is below
        // API 28 (Android P), so older releases are never blocked.
        if (configProvider == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        String config = configProvider.getConfig(StringTable.get(106135));
        String str = StringTable.get(106136) + Build.VERSION.RELEASE;
        H5Log.d(StringTable.get(106137), str);
        // Blocking needs a case-insensitive match of the whole configured value against the
        // release string: a config of "10" blocks on release "10" but not on "10.1", and a missing
        // config leaves the result false.
        if (config != null && config.equalsIgnoreCase(Build.VERSION.RELEASE)) {
            blocked = true;
        }
        return blocked;
    }

    @Override
    public String getWebViewCoreSoPath() {
        String tag = StringTable.get(106138);
        // Any exception from the init helper is logged and turned into null, so callers must
        // handle a null path.
        try {
            String jsiEngineSoPath = MYWebViewInit.getJsiEngineSoPath();
            H5Log.d(tag, StringTable.get(106139) + jsiEngineSoPath);
            return jsiEngineSoPath;
        } catch (Exception e) {
            H5Log.e(tag, StringTable.get(106140), e);
            return null;
        }
    }

    @Override
    public boolean notifyConfigurationChanged(Configuration configuration) {
        H5Log.d(StringTable.get(106142), StringTable.get(106141) + configuration);
        H5ConfigUtil.getConfigJSONObject(StringTable.get(106143));
        if (H5Flag.ucReady) {
            H5Utils.getBoolean(H5ConfigUtil.getConfigJSONObject(StringTable.get(106143)), StringTable.get(106144), false);
        }
        // The result is false on every path, whatever the ucReady flag holds.
        return false;
    }

    @Override
    public void setUCCoreDownloadUrl(String url) {
        H5Log.d(StringTable.get(106146), StringTable.get(106145) + url);
        sUCCoreDownloadUrl = url;
    }

    @Override
    public String getUCCoreDownloadUrl() {
        return sUCCoreDownloadUrl;
    }
}
