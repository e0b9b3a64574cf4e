/*
 * Static helpers for the app's file I/O. They check and delete paths, write bytes or text into
 * directories created on demand, and copy a file or stream with either FileChannel.transferTo or a
 * plain buffer loop. They also resolve cache directories and files, and read an asset as one
 * string. The cache helpers chain: getCacheFile asks getCacheDir, which asks getCacheBaseDir,
 * whose result is kept in the static cacheBaseDir field after the first non-null lookup. The write
 * helpers report failure by returning a fixed StringTable string instead of a path, while
 * IOExceptions from closing streams still reach the caller.
 */
package com.mobile.mbank.common.api.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import app.scanner.StringTable;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileUtil {



    /**
     * Returns false for a null or empty path without touching the file system; otherwise it
     * reports File.exists, so an existing directory also counts as true.
     */
    public static boolean isFileExits(String path) {
        boolean isExits = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file != null) {
                isExits = file.exists();
            }
        }
        return isExits;
    }

    /**
     * Gives false when nothing exists at the path, or when the path names a non-empty directory,
     * as File.delete does; a null path throws NullPointerException from the File constructor.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.delete();
    }

    /**
     * The target is savePath, then a StringTable suffix, then fileName, joined by plain
     * concatenation, so any separator between directory and name must come from those pieces. The
     * directory chain is created first, and an existing file is overwritten because
     * FileOutputStream opens in truncate mode.
     */
    public static String saveFile(byte[] data, String savePath, String fileName) throws IOException {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        String targetPath;
        File file;
        try {
            targetPath = savePath + StringTable.get(67218);
            File dir = new File(targetPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            file = new File(targetPath + fileName);

            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
            // The path is returned before finally runs, so buffered bytes are flushed only by the
            // close below; if that close throws, the caller gets the IOException instead of this
            // path.
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while creating or writing yields this fixed StringTable string in place
            // of a path, so callers must compare against it rather than wait for an exception.
            return StringTable.get(67219);
        } finally {
            // the buffered stream must be closed first so its buffer is flushed into the open file stream
            if (bos != null) {
                bos.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * Uses phoneId as the directory, which is relative to the process working directory unless it
     * is absolute, and appends a StringTable extension to fileName. The FileWriter opens with
     * append false, so an existing file is replaced, and text is encoded with the platform default
     * charset.
     */
    public static String writeTXTFile(String content, String fileName, String phoneId) throws IOException {
        String filePath;
        FileWriter fw = null;

        try {
            filePath = phoneId + File.separator;
            File f = new File(filePath);
            if (!f.exists()) {
                f.mkdirs();
            }
            fileName = filePath + fileName + StringTable.get(67220);
            f = new File(fileName);

            fw = new FileWriter(f, false);
            fw.write(content);
            return f.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return StringTable.get(67221);
        } finally {
            if (fw != null) {
                try {
                    // flush sits in try/finally so close still runs when flush throws; that flush
                    // exception then propagates to the caller.
                    fw.flush();
                } finally {
                    fw.close();
                }
            }
        }
    }

    /**
     * Same flow as writeTXTFile, but the directory is a StringTable subpath under the application
     * cache directory, reached through LauncherApplicationAgent, so the framework's application
     * context must already be available.
     */
    public static String writeTxtJpgFile(String content, String fileName) throws IOException {
        String filePath;
        FileWriter fw = null;

        try {
            filePath = LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir().getAbsolutePath() + StringTable.get(67222);
            File f = new File(filePath);
            if (!f.exists()) {
                f.mkdirs();
            }
            fileName = filePath + fileName + StringTable.get(67223);
            f = new File(fileName);

            fw = new FileWriter(f, false);
            fw.write(content);
            return f.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return StringTable.get(67224);
        } finally {
            if (fw != null) {
                try {
                    fw.flush();
                } finally {
                    fw.close();
                }
            }
        }
    }

    /**
     * Copies a local file into whatever the ContentResolver opens for targetUri; the nested
     * try-with-resources closes the source stream first and the target stream last.
     */
    public static void copyFileUsingChannel(String sourceFilePath, ContentResolver cr, Uri targetUri) throws Exception {
        try (OutputStream targetOutputStream = cr.openOutputStream(targetUri)) {
            try (FileInputStream sourceInputStream = new FileInputStream(sourceFilePath)) {
                // An output stream that is not a FileOutputStream has no FileChannel to use, so it
                // gets a 4096-byte read/write loop; otherwise the whole source size from position
                // 0 is handed to a single transferTo call.
                if (!(targetOutputStream instanceof FileOutputStream)) {
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = sourceInputStream.read(buffer)) != -1) {
                        targetOutputStream.write(buffer, 0, length);
                    }
                } else {
                    FileChannel sourceChannel = sourceInputStream.getChannel();
                    sourceChannel.transferTo(0, sourceChannel.size(), ((FileOutputStream) targetOutputStream).getChannel());
                }
            }
        }
    }

    /**
     * Copies a stream into target, creating or truncating the file. A FileInputStream is copied
     * channel to channel with one transferTo from position 0; any other stream goes through a
     * 2048-byte loop.
     */
    public static void copyFileUsingChannel(InputStream sourceInputStream, File target) throws IOException {
        if (sourceInputStream instanceof FileInputStream) {
            try (FileChannel sourceChannel = ((FileInputStream) sourceInputStream).getChannel()) {
                try (FileChannel targetChannel = new FileOutputStream(target).getChannel()) {
                    sourceChannel.transferTo(0, sourceChannel.size(), targetChannel);
                }
            }
        } else {
            // In this branch the method closes both streams itself, including the caller's
            // sourceInputStream. Any exception is only printed and the streams are closed, so the
            // method returns normally even when the copy stopped part way.
            FileOutputStream targetOutputStream = null;
            try {
                //构造输出
                targetOutputStream = new FileOutputStream(target);
                //缓冲
                byte[] buffer = new byte[2048];
                int length = 0;
                //读取
                while (-1 != (length = sourceInputStream.read(buffer))) {
                    //写入
                    targetOutputStream.write(buffer, 0, length);
                }
                //关闭IO
                try {
                    targetOutputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    targetOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    sourceInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                StreamUtils.safeClose(targetOutputStream);
                StreamUtils.safeClose(sourceInputStream);
            }
        }
    }

    /**
     * Set by the first getCacheBaseDir call that finds a cache directory and reused afterwards, so
     * later Context arguments do not change it; it stays null, and is looked up again, while
     * context.getCacheDir returns null.
     */
    private static File cacheBaseDir;




    /**
     * 获取基础cache目录
     */
    public static File getCacheBaseDir(Context context) {
        if (cacheBaseDir == null) {
            File file = context.getCacheDir();
            if (file != null) {
                cacheBaseDir = new File(file, StringTable.get(67217));
                if (!cacheBaseDir.exists()) {
                    cacheBaseDir.mkdirs();
                }
            }
        }
        return cacheBaseDir;
    }

    /**
     * 获取特定cache区域目录
     *
     * @param reservedCacheName 预留的cache区域目录(为空时表示基础的cache目录)
     */
    public static File getCacheDir(Context context, String reservedCacheName) {
        File file = null;
        // Reassigning the static field with its own cached value changes nothing once it is set.
        cacheBaseDir = getCacheBaseDir(context);
        if (cacheBaseDir != null) { // cache目录已经存在
            if (reservedCacheName != null && reservedCacheName.trim().length() != 0) { // 参数存在
                file = new File(cacheBaseDir, reservedCacheName); // 获取指定区域目录
            } else {
                file = cacheBaseDir; // 为空表示基础的cache目录
            }
        }
        if (file != null) {
            if (!file.exists()) { // 目录不存在
                // If the named subdirectory cannot be created, the fallback below returns the base
                // directory instead of a missing path; the result is null only when the base
                // itself is unavailable.
                if (!file.mkdirs()) { // 创建目录
                    file = null;
                }
            }
        }
        if (file == null) {
            file = cacheBaseDir;
        }
        return file;
    }

    /**
     * 获取cache目录文件
     *
     * @param reservedCacheName 预留的cache区域目录(为空时表示基础的cache目录)
     * @param fileName          文件名称
     */
    public static File getCacheFile(Context context, String reservedCacheName, String fileName) {
        File result = null;

        File cacheDir = getCacheDir(context, reservedCacheName);
        if (cacheDir != null) { // 存在cache目录
            // A null or blank fileName gives null even when the directory exists; the returned
            // File is only a path and is not created.
            if (fileName != null && fileName.trim().length() != 0)
                // 参数存在
                result = new File(cacheDir, fileName); // cache文件
        }

        return result;
    }




    public static String getStringFromAssets(String fileName, Context context) {
        StringBuilder Result = new StringBuilder();
        InputStreamReader isw = null;
        BufferedReader br = null;
        try {
            // The asset is decoded with the platform default charset, and lines are appended
            // without separators, so an asset holding "a\nb" comes back as "ab". On an IOException
            // the text read so far is returned, which is empty if open failed.
            isw = new InputStreamReader(context.getAssets().open(fileName));
            br = new BufferedReader(isw);
            String line = null;
            // 循环读取字符串
            while ((line = br.readLine()) != null) {
                Result.append(line);// 逐行添加到StringBuilder对象中
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (isw != null) {
                try {
                    isw.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }

        return Result.toString();
    }

}
