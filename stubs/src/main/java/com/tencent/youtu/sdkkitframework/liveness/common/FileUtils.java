// Stands in for YouTu's file helper: reads an asset as text (an exception when it is missing).
package com.tencent.youtu.sdkkitframework.liveness.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class FileUtils {
    private FileUtils() {
    }

    public static StringBuilder readAssetFile(Context context, String name) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name),
                StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            throw new IllegalStateException("asset not readable: " + name, e);
        }
        return text;
    }

    public static void loadLibrary(String name) {
        System.loadLibrary(name);
    }
}
