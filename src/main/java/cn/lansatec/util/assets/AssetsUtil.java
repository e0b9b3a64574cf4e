package cn.lansatec.util.assets;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an asset folder (the engine's models) into a folder on disk.
 */
public final class AssetsUtil {
    private AssetsUtil() {
    }

    public static boolean copyAsset(Context context, String assetDir, String destDir) {
        if (assetDir == null) {
            return false;
        }
        try {
            String[] names = context.getAssets().list(assetDir);
            if (names == null || names.length == 0) {
                return false;
            }
            File dir = new File(destDir, assetDir);
            dir.mkdirs();
            for (String name : names) {
                try (InputStream in = context.getAssets().open(assetDir + "/" + name);
                     OutputStream out = new FileOutputStream(new File(dir, name))) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
