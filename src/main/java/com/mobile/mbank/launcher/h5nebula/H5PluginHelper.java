/*
 * Registers the app's H5 API plugins with the Nebula container. addH5Plugins collects one
 * H5PluginConfig from each plugin class's static getConfig and hands the whole list to the first
 * H5NebulaHeplerService implementation that ServiceLoader finds. The class holds no state, so each
 * call builds and submits a fresh list.
 */
package com.mobile.mbank.launcher.h5nebula;

import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;
import com.mobile.mbank.launcher.h5nebula.plugins.H5BiometricHKApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5BusinessApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5CommonApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5ContactApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5DeviceInfoApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5DialogInputApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5FaceRecognizeApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5InfosecOTPApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5KeyboradApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5LocationApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5OcrHKApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5PageApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5ScanApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5SelectPhotoViewApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5SelectViewApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5ShareApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5StorageCacheApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5TXFaceRecognizeApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5ToastApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5TrackEventDataApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5UnionPayApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5UpdateApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5UserApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.H5UserCenterApiPlugin;
import com.mobile.mbank.launcher.h5nebula.plugins.loginplugin.LoginPlugin;

import java.util.Arrays;
import java.util.List;
import java.util.ServiceLoader;

public class H5PluginHelper {

  /**
   * Every getConfig call runs while the argument list is being built. An exception from any one of
   * them therefore aborts the method before anything is registered.
   */
  public static void addH5Plugins() {
    // Arrays.asList returns a fixed-size list in the order written here. A receiver that tries to
    // add or remove entries gets UnsupportedOperationException.
    List<H5PluginConfig> h5PluginConfigs = Arrays.asList(
            H5CommonApiPlugin.getConfig(),
            H5ContactApiPlugin.getConfig(),
            H5KeyboradApiPlugin.getConfig(),
            H5UserApiPlugin.getConfig(),
            H5PageApiPlugin.getConfig(),
            H5StorageCacheApiPlugin.getConfig(),
            LoginPlugin.getConfig(),
            H5ScanApiPlugin.getConfig(),
            H5SelectViewApiPlugin.getConfig(),
            H5ShareApiPlugin.getConfig(),
            H5FaceRecognizeApiPlugin.getConfig(),
            H5TXFaceRecognizeApiPlugin.getConfig(),
            H5LocationApiPlugin.getConfig(),
            H5ToastApiPlugin.getConfig(),
            H5DeviceInfoApiPlugin.getConfig(),
            H5TrackEventDataApiPlugin.getConfig(),
            H5BusinessApiPlugin.getConfig(),
            H5UpdateApiPlugin.getConfig(),
            H5DialogInputApiPlugin.getConfig(),
            H5SelectPhotoViewApiPlugin.getConfig(),
            H5UnionPayApiPlugin.getConfig(),
            H5UserCenterApiPlugin.getConfig(),
            H5OcrHKApiPlugin.getConfig(),
            H5BiometricHKApiPlugin.getConfig(),
            H5InfosecOTPApiPlugin.getConfig()
    );
    // ServiceLoader reads provider entries from META-INF/services. If none exists, next() throws
    // NoSuchElementException, so at least one implementation must be declared. Only the first
    // provider found is used, and each call creates a new loader, which instantiates that provider
    // again.
    H5NebulaHeplerService h5NebulaHeplerService = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
    // The service receives the complete list in one call rather than one plugin at a time.
    h5NebulaHeplerService.addH5PluginConfigList(h5PluginConfigs);
  }
}
