package com.alipay.mpaas.bundle.zip;

import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;

/**
 * Recognises and unpacks 7z archives.
 */
public interface ISevenZHandler {
    boolean is7zFile(File file);

    ZipFileRecord unzip(File packFile, File unzipDir) throws Exception;
}
