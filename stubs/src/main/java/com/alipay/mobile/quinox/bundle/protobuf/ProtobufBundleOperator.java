/*
 * Stand-in for the framework host's bundle-config reader (protobuf form). This host keeps no
 * bundle config: reading it fails as a missing file does.
 */
package com.alipay.mobile.quinox.bundle.protobuf;

import com.alipay.mobile.quinox.bundle.IBundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ProtobufBundleOperator {
    private final File mBaseDir;

    public ProtobufBundleOperator(File baseDir, String productVersion) {
        mBaseDir = baseDir;
    }

    public void readBundlesFromCfg(List<?> out, Map<String, IBundle> bundles) throws IOException {
        throw new FileNotFoundException("no bundle config in " + mBaseDir);
    }
}
