package com.alipay.instantrun.runtime.sofix;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Applies a bsdiff patch: a 32-byte header (8-byte magic, then the control and diff block lengths
 * and the new file's length as bsdiff offsets), followed by the gzip-compressed control, diff and
 * extra blocks.
 */
public class BSPatch {
    public static final int RETURN_SUCCESS = 1;
    public static final int RETURN_DIFF_FILE_ERR = 2;
    public static final int RETURN_OLD_FILE_ERR = 3;
    public static final int RETURN_NEW_FILE_ERR = 4;

    private static final int HEADER_SIZE = 32;

    /** Writes the patched file; returns RETURN_SUCCESS or the kind of input that was wrong. */
    public static int patchFast(File oldFile, File newFile, File diffFile, int extLen) throws IOException {
        if (oldFile == null || !oldFile.isFile()) {
            return RETURN_OLD_FILE_ERR;
        }
        if (newFile == null) {
            return RETURN_NEW_FILE_ERR;
        }
        if (diffFile == null || !diffFile.isFile()) {
            return RETURN_DIFF_FILE_ERR;
        }
        byte[] oldBuf;
        byte[] diffBuf;
        try (InputStream oldIs = new FileInputStream(oldFile); InputStream diffIs = new FileInputStream(diffFile)) {
            oldBuf = BSUtil.inputStreamToByte(oldIs);
            diffBuf = BSUtil.inputStreamToByte(diffIs);
        }
        byte[] newBuf = patch(oldBuf, (int) oldFile.length() - extLen, diffBuf);
        if (newBuf == null) {
            return RETURN_DIFF_FILE_ERR;
        }
        try (OutputStream out = new FileOutputStream(newFile)) {
            out.write(newBuf);
        }
        return RETURN_SUCCESS;
    }

    public static int patchFast(InputStream oldInputStream, InputStream diffInputStream, File newFile) throws IOException {
        if (oldInputStream == null) {
            return RETURN_OLD_FILE_ERR;
        }
        if (newFile == null) {
            return RETURN_NEW_FILE_ERR;
        }
        if (diffInputStream == null) {
            return RETURN_DIFF_FILE_ERR;
        }
        byte[] oldBuf = BSUtil.inputStreamToByte(oldInputStream);
        byte[] newBuf = patch(oldBuf, oldBuf.length, BSUtil.inputStreamToByte(diffInputStream));
        if (newBuf == null) {
            return RETURN_DIFF_FILE_ERR;
        }
        try (OutputStream out = new FileOutputStream(newFile)) {
            out.write(newBuf);
        }
        return RETURN_SUCCESS;
    }

    private static long offtin(byte[] b, int off) {
        long y = b[off + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = y * 256 + (b[off + i] & 0xFF);
        }
        return (b[off + 7] & 0x80) != 0 ? -y : y;
    }

    /** The new file's bytes, or null when the patch is malformed. */
    private static byte[] patch(byte[] oldBuf, int oldSize, byte[] diff) throws IOException {
        if (diff.length < HEADER_SIZE) {
            return null;
        }
        long ctrlLen = offtin(diff, 8);
        long diffLen = offtin(diff, 16);
        long newSize = offtin(diff, 24);
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || newSize > Integer.MAX_VALUE
                || HEADER_SIZE + ctrlLen + diffLen > diff.length) {
            return null;
        }
        int ctrlOff = HEADER_SIZE;
        int diffOff = (int) (ctrlOff + ctrlLen);
        int extraOff = (int) (diffOff + diffLen);
        try (DataInputStream ctrl = block(diff, ctrlOff, (int) ctrlLen);
             DataInputStream diffIn = block(diff, diffOff, (int) diffLen);
             DataInputStream extra = block(diff, extraOff, diff.length - extraOff)) {
            byte[] newBuf = new byte[(int) newSize];
            byte[] c = new byte[24];
            int oldPos = 0;
            int newPos = 0;
            while (newPos < newSize) {
                ctrl.readFully(c);
                long add = offtin(c, 0);
                long copy = offtin(c, 8);
                long seek = offtin(c, 16);
                if (add < 0 || copy < 0 || newPos + add > newSize) {
                    return null;
                }
                diffIn.readFully(newBuf, newPos, (int) add);
                for (int i = 0; i < add; i++) {
                    if (oldPos + i >= 0 && oldPos + i < oldSize) {
                        newBuf[newPos + i] += oldBuf[oldPos + i];
                    }
                }
                newPos += add;
                oldPos += add;
                if (newPos + copy > newSize) {
                    return null;
                }
                extra.readFully(newBuf, newPos, (int) copy);
                newPos += copy;
                oldPos += seek;
            }
            return newBuf;
        } catch (java.io.EOFException e) {
            return null;
        }
    }

    private static DataInputStream block(byte[] b, int off, int len) throws IOException {
        return new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(b, off, len)));
    }
}
