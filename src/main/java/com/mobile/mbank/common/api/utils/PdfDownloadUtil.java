/*
 * Fetches a document over HttpURLConnection, either through a small file cache or straight into
 * memory. The two cached methods key the file by MD5Util.encrypt of the URL inside a directory
 * from FileUtil, evict the oldest entry once the directory holds five or more, download only on
 * refresh or a cache miss, then return the bytes or the File. download(url, true) deletes its file
 * after reading it, while downloadFile leaves it cached, and download(String) keeps nothing on
 * disk.
 */
package com.mobile.mbank.common.api.utils;

import android.app.Application;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PdfDownloadUtil {


    /**
     * Returns null for an empty URL, a non-200 reply or a failed write; connection errors and file
     * read errors propagate to the caller.
     */
    public static byte[] download(String url, boolean isRefresh) throws Exception {

        byte[] data = new byte[1024];

        if( TextUtils.isEmpty(url)){
            return null;
        }

        //生成url的摘要
        String sum = com.alipay.mobile.common.logging.util.MD5Util.encrypt(url);

        Application applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        String appKey = StringTable.get(6265);
        File cacheDir = FileUtil.getCacheDir(applicationContext, appKey);

        String tag = StringTable.get(6266);
        if (cacheDir != null && cacheDir.exists() ) {

            int count=5;
            // 超过指定数目自动删除最旧的

            File[] fileArray = cacheDir.listFiles();

            // Eviction runs before the cache lookup and removes at most one file per call: with
            // five files last modified at 300, 100, 200, 500 and 400, index 1 is deleted. It can
            // remove the very file this URL maps to, which the check below then downloads again.
            if (fileArray != null && fileArray.length >= count) {

                long cacheTimeStamp = fileArray[0].lastModified();

                int indexLastUsed=0;

                for ( int index = 0 ; index < fileArray.length ; ++index ) {

                    if (cacheTimeStamp > fileArray[index].lastModified()) {
                        cacheTimeStamp = fileArray[index].lastModified();
                        indexLastUsed=index;
                    }
                }
                if(indexLastUsed>=0&& indexLastUsed<fileArray.length)
                {
                    MPLogger.info(tag, StringTable.get(6267) +
                            fileArray[indexLastUsed].getName());
                    fileArray[indexLastUsed].delete();
                }
            }
        }

        File targetFile = FileUtil.getCacheFile(LauncherApplicationAgent.getInstance().getApplicationContext(),
                appKey, sum);

        MPLogger.info(tag, StringTable.get(6268)+System.currentTimeMillis());

        int len;

        // 下载文件 : 用户请求刷新 , 当前不存在PDF文件
        if (isRefresh || (targetFile != null && !FileUtil.isFileExits(targetFile.getPath()))) {


            // A download happens when the caller asks for a refresh or the cached file is missing;
            // a null targetFile without refresh skips straight to the null return.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

            conn.setRequestMethod( StringTable.get(6269) );

            // Connect timeout is 10 seconds here, unlike the 10 minutes the other two methods
            // allow; each read may wait 60 seconds.
            conn.setConnectTimeout( 10 * 1000);

            conn.setReadTimeout(60*1000);

            String alia =StringTable.get(6270);

            String headerValue=StringTable.get(6271);

            conn.setRequestProperty(alia, headerValue);

            conn.setRequestProperty( StringTable.get(6272), headerValue );

            // getResponseCode sends the request; any status other than 200 disconnects and returns
            // null without touching the cache.
            if (conn.getResponseCode() != 200) {

                conn.disconnect();
                return null;

            }
            else
            {
                try (InputStream is = conn.getInputStream();
                     FileOutputStream fos = new FileOutputStream(targetFile);
                ) {
                    while ((len = is.read(data)) != -1) {
                        fos.write(data, 0, len);
                    }
                } catch (Exception ex) {
                    // A failed download deletes the partial file, so no truncated copy is cached.
                    targetFile.delete();
                }
            }
        }

        MPLogger.info(tag, StringTable.get(6273)
                               +System.currentTimeMillis()
        );

        // Reached on a cache hit or after a successful write; a download that failed and deleted
        // its partial file ends at the null return instead.
        if (targetFile != null && FileUtil.isFileExits(targetFile.getPath())) {

            // The whole file is held in memory, sized from its length cast to int and filled
            // through the 1024-byte buffer; a 2500-byte file normally arrives as 1024, 1024 and
            // 452 bytes.
            byte[] returnData = new byte[(int) targetFile.length()];

            int indexData = 0;

            FileInputStream iss = new FileInputStream(targetFile);

            try {

                while ((len = iss.read(data)) > 0) {

                    System.arraycopy(data, 0, returnData, indexData, len);

                    indexData += len;
                }
            } finally {

                iss.close();

                // A refreshed copy is removed after reading, once the stream is closed, so refresh
                // requests always download and never leave their file in the cache.
                if (isRefresh) {
                    targetFile.delete();
                }
            }

            MPLogger.info(tag, StringTable.get(6274)
                    +System.currentTimeMillis()
            );
            return returnData;
        }


        return null;
    }

    /**
     * Same cache, eviction and download steps as download(url, isRefresh), with its own
     * StringTable entries, but it returns the cached File itself and does not delete it after a
     * refresh.
     */
    public static File downloadFile(String url, boolean isRefresh) throws Exception {

        byte[] data = new byte[1024];

        if( TextUtils.isEmpty(url)){
            return null;
        }

        //生成url的摘要
        String sum = com.alipay.mobile.common.logging.util.MD5Util.encrypt(url);

        Application applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        String appKey = StringTable.get(6275);
        File cacheDir = FileUtil.getCacheDir(applicationContext, appKey);

        String tag = StringTable.get(6276);
        // Eviction here works on the directory from this method's own key, with the same five-file
        // limit.
        if (cacheDir != null && cacheDir.exists() ) {

            int count=5;
            // 超过指定数目自动删除最旧的

            File[] fileArray = cacheDir.listFiles();

            if (fileArray != null && fileArray.length >= count) {

                long cacheTimeStamp = fileArray[0].lastModified();

                int indexLastUsed=0;

                for ( int index = 0 ; index < fileArray.length ; ++index ) {

                    if (cacheTimeStamp > fileArray[index].lastModified()) {
                        cacheTimeStamp = fileArray[index].lastModified();
                        indexLastUsed=index;
                    }
                }
                if(indexLastUsed>=0&& indexLastUsed<fileArray.length)
                {
                    MPLogger.info(tag, StringTable.get(6277) +
                            fileArray[indexLastUsed].getName());
                    fileArray[indexLastUsed].delete();
                }
            }
        }

        File targetFile = FileUtil.getCacheFile(LauncherApplicationAgent.getInstance().getApplicationContext(),
                appKey, sum);

        MPLogger.info(tag, StringTable.get(6278)+System.currentTimeMillis());

        int len;

        // 下载文件 : 用户请求刷新 , 当前不存在PDF文件
        if (isRefresh || (targetFile != null && !FileUtil.isFileExits(targetFile.getPath()))) {

            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

            conn.setRequestMethod( StringTable.get(6279) );

            // Connect timeout is 10 minutes, 60 s per read.
            conn.setConnectTimeout( 10 * 60 * 1000);

            conn.setReadTimeout(60*1000);

            String alia =StringTable.get(6280);

            String headerValue=StringTable.get(6281);

            conn.setRequestProperty(alia, headerValue);

            conn.setRequestProperty( StringTable.get(6282), headerValue );

            if (conn.getResponseCode() != 200) {

                conn.disconnect();
                return null;

            }
            else
            {
                try (InputStream is = conn.getInputStream();
                     FileOutputStream fos = new FileOutputStream(targetFile);
                ) {
                    while ((len = is.read(data)) != -1) {
                        fos.write(data, 0, len);
                    }
                } catch (Exception ex) {
                    // A failed download deletes the partial file, so no truncated copy is cached.
                    targetFile.delete();
                }
            }
        }

        MPLogger.info(tag, StringTable.get(6283)
                +System.currentTimeMillis()
        );

        // The returned file stays in the cache directory, so a later call's eviction can delete it
        // once it becomes the oldest entry.
        if (targetFile != null && FileUtil.isFileExits(targetFile.getPath())) {

            MPLogger.info(tag, StringTable.get(6284)
                    +System.currentTimeMillis()
            );
            return targetFile;
        }


        return null;
    }

    /**
     * No cache: reads the whole body into memory. A non-200 reply gives null, and a read failure
     * throws.
     */
    public static byte[] download(String url) throws Exception {

        byte[] data = new byte[1024];

        if( TextUtils.isEmpty(url)){
            return null;
        }

        String tag = StringTable.get(6259);
        String msg = StringTable.get(6258);
        msg+= System.currentTimeMillis();
        MPLogger.info( tag , msg );


        int len;

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

        conn.setRequestMethod( StringTable.get(6260) );

        conn.setConnectTimeout( 10 * 60 * 1000);

        conn.setReadTimeout(60*1000);

        String alia =StringTable.get(6261);

        String headerValue=StringTable.get(6262);

        conn.setRequestProperty(alia, headerValue);

        conn.setRequestProperty( StringTable.get(6263), headerValue );

        // ByteArrayOutputStream grows as data arrives, so no content length is needed, and
        // try-with-resources closes the input stream even when a read throws.
        if (conn.getResponseCode() == 200) {

            ByteArrayOutputStream returnData = new ByteArrayOutputStream();

            try (InputStream is = conn.getInputStream()) {

                while ((len = is.read(data)) != -1) {

                    returnData.write(data, 0, len);
                }
            }

            MPLogger.info( tag , StringTable.get(6264)
                                        +System.currentTimeMillis()
            );
            return returnData.toByteArray();

        }
        else
        {
            conn.disconnect();
            return null;
        }
    }

}
