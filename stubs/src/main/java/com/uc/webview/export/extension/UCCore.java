/*
 * Stand-in for the UC web kernel's core entry: the kernel and its seven-zip native unpacker can't be had, so
 * no kernel library is ever extracted.
 */
package com.uc.webview.export.extension;

import android.content.Context;

public class UCCore {
    /** Nothing to unpack here: the kernel archive is never extracted. */
    public static void extractWebCoreLibraryIfNeeded(Context context, String compressedFilePath, String decompressRootPath, boolean deleteAfterExtract) {
    }
}
