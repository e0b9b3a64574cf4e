/*
 * Reports whether the MYWeb core library file for the current SDK version exists in the app's
 * private storage.
 */
package com.alipay.mobile.nebulamyweb;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Utils;

import app.scanner.StringTable;

import java.io.File;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MRMYWebUtils {

    public static boolean hasMYWebCoreLib() {
        File libDir = H5Utils.getContext().getApplicationContext().getDir(StringTable.get(124969), 0);
        // The file name embeds MYWEB_VERSION, so a library file for a different version does not
        // count.
        File libFile = new File(libDir, StringTable.get(124970) + MYWebSdkConstants.MYWEB_VERSION + StringTable.get(124971));
        return libDir.exists() && libFile.exists();
    }
}
