/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebulaappproxy.utils.pkg;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.appcenter.parse.H5ContentPackagePool;

import java.util.Map;

/** Files of the tiny app's offline package, read from the page session's unpacked package. */
public class TinyAppPkgUtils {

    public static byte[] getData(H5Page page, String fileName) {
        if (page == null || page.getSession() == null || fileName == null) {
            return null;
        }
        Map<String, byte[]> pkg = H5ContentPackagePool.getPackage(page.getSession().getId());
        if (pkg == null) {
            return null;
        }
        for (Map.Entry<String, byte[]> e : pkg.entrySet()) {
            if (e.getKey().endsWith("/" + fileName) || e.getKey().equals(fileName)) {
                return e.getValue();
            }
        }
        return null;
    }
}
