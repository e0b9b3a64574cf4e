package com.alipay.mpaas.bundle.patch;

import java.io.File;

/**
 * Applies a binary diff to a file and checks the result's MD5.
 */
public interface IBSPatch {
    boolean patch(File oldFile, File newFile, File diffFile, String newFileMd5, String diffFileMd5) throws Exception;
}
