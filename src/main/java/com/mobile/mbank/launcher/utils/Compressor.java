package com.mobile.mbank.launcher.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**
 * Scales a picture down and writes it again as JPEG into the app's cache folder, keeping the file name.
 */
public class Compressor {
    private final int maxWidth = 612;
    private final int maxHeight = 816;
    private final int quality = 80;
    private final String destinationDirectoryPath;

    public Compressor(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
    }

    public File compressToFile(File imageFile) throws IOException {
        return CompressImgaeUtil.compressImage(imageFile, maxWidth, maxHeight, Bitmap.CompressFormat.JPEG, quality,
                destinationDirectoryPath + File.separator + imageFile.getName());
    }
}
