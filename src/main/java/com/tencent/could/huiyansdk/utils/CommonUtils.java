package com.tencent.could.huiyansdk.utils;

import com.tencent.could.component.common.ai.utils.TwoTuple;
import com.tencent.could.huiyansdk.api.HuiYanSdkImp;
import com.tencent.could.huiyansdk.entity.HuiYanSdkConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import android.view.View;

/**
 * Helpers shared by the face-liveness SDK's views.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /**
     * Ends the check with this error: the host hears it once and the check page closes.
     */
    public static void sendErrorAndExitAuth(int errorCode, String message) {
        HuiYanSdkImp.getInstance().doOnFail(errorCode, message);
    }

    public static int getWsEncryptType(HuiYanSdkConfig config) {
        return config == null ? 0 : config.wsEncryptType;
    }

    /**
     * Splits a risk-check error code into its module part (high 32 bits) and its own code (low 32
     * bits).
     */
    public static TwoTuple<Integer, Integer> calculateTuringErrorCode(long code) {
        return new TwoTuple<>((int) (code >> 32), (int) code);
    }

    /**
     * The part of an NV21 frame at (left, top) of clipWidth x clipHeight, in a buffer of the
     * recorder's pool; null when it does not lie inside the frame.
     */
    public static byte[] clipNV21(byte[] src, int width, int height, int left, int top, int clipWidth, int clipHeight) {
        if (src == null || left < 0 || top < 0 || left + clipWidth > width || top + clipHeight > height) {
            return null;
        }
        left &= ~1;
        top &= ~1;
        int size = clipWidth * clipHeight * 3 / 2;
        byte[] out = PoolHolder.Holder.INSTANCE.acquire();
        if (out == null || out.length != size) {
            out = new byte[size];
        }
        int i = 0;
        for (int y = 0; y < clipHeight; y++) {
            System.arraycopy(src, (top + y) * width + left, out, i, clipWidth);
            i += clipWidth;
        }
        int frameSize = width * height;
        for (int y = 0; y < clipHeight / 2; y++) {
            System.arraycopy(src, frameSize + (top / 2 + y) * width + left, out, i, clipWidth);
            i += clipWidth;
        }
        return out;
    }

    public static boolean copyFile(String from, String to) {
        try {
            Files.copy(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static void deleteFileByPath(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /**
     * dp in pixels at the view's screen density.
     */
    public static float dpToPx(View view, float dp) {
        return dp * view.getResources().getDisplayMetrics().density;
    }
}
