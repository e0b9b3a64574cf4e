package com.alipay.mpaas.bundle.zip;

import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;

/**
 * Unpacks a zip into a folder with a record of its entries, and packs a folder back by such a record.
 */
public interface IZipHandler {
    boolean isZipFile(File file);

    ZipFileRecord unzip(File zipFile, File destDir) throws Exception;

    void zip(File dir, ZipFileRecord fileRecord, File zipFile) throws Exception;
}
