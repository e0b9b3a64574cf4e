/*
 * Stand-in for the framework host's bundle-config reader (byte-data form). This host keeps no
 * bundle config: reading it fails as a missing file does.
 */
package com.alipay.mobile.quinox.bundle.bytedata;

import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.mobile.quinox.bundle.IBundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ByteDataBundleOperator {
    private final File mBaseDir;

    public ByteDataBundleOperator(File baseDir) {
        mBaseDir = baseDir;
    }

    public ByteDataBundleOperator(File baseDir, String productVersion) {
        mBaseDir = baseDir;
    }

    public void readBundlesFromCfg(List<?> out, Map<String, IBundle> bundles) throws IOException {
        throw new FileNotFoundException("no bundle config in " + mBaseDir);
    }

    /** A bundle zip named by its file name (without the extension); its version is not recorded here. */
    public Bundle createBundleFromZipFile(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) throw new FileNotFoundException(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return new Bundle(dot > 0 ? name.substring(0, dot) : name, null, path);
    }
}
