/*
 * Compresses and decompresses byte arrays with GZIP entirely in memory. Both methods return null
 * for null or empty input. They also return null when an IOException hits the main stream work,
 * after logging it. Failures while closing streams are logged but do not change a result already
 * built. Output is fully buffered, so its size is bounded by heap.
 */
package com.alipay.mobile.rome.syncsdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtils {

    /**
     * GZIP压缩
     */
    public static byte[] gZipBytes(byte[] data){
        byte[] b = null;

        String errorPrefix = app.scanner.StringTable.get(94508);
        String errorSuffix = app.scanner.StringTable.get(94507);
        String errorTag = app.scanner.StringTable.get(94509);

        // Empty input returns null, not a gzip of zero bytes, so unGZipBytes(gZipBytes(new
        // byte[0])) gives null rather than an empty array.
        if(null == data || data.length <= 0){
            return null;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;

        try{
            gzip = new GZIPOutputStream(bos);
            gzip.write(data,0,data.length);
            // finish() flushes the remaining deflate data and the GZIP trailer into bos; without
            // it toByteArray would return a truncated stream.
            gzip.finish();
            b = bos.toByteArray();
        }catch (IOException e) {
            LogUtils.e(errorTag, errorPrefix + e + errorSuffix);
        }finally {
            // If the GZIPOutputStream constructor threw, gzip is still null and only bos is
            // closed.
            if(gzip != null){
                try{
                    gzip.close();
                }catch (IOException e) {
                    LogUtils.e(errorTag, errorPrefix + e + errorSuffix);
                }
            }

            try{
                // Closing a ByteArrayOutputStream has no effect, so this close cannot lose data.
                bos.close();
            }catch (IOException e) {
                LogUtils.e(errorTag, errorPrefix + e + errorSuffix);
            }
        }
        return b;
    }

    /**
     * GZIP解压缩
     */
    public static byte[] unGZipBytes(byte[] data){
        byte[] b = null;

        String errorPrefix = app.scanner.StringTable.get(94511);
        String errorSuffix = app.scanner.StringTable.get(94510);
        String errorTag = app.scanner.StringTable.get(94512);

        if(null == data || data.length <= 0){
            return null;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        GZIPInputStream gzip = null;

        try{
            // The constructor reads and checks the GZIP header, so non-gzip input fails here with
            // an IOException and the method returns null.
            gzip = new GZIPInputStream(bis);
            byte[] buf = new byte[512];

            int len;
            // read returns -1 only at end of stream. Each read yields at most 512 bytes, so a
            // 1300-byte payload needs at least three reads.
            while((len = gzip.read(buf)) >= 0){
                bos.write(buf,0,len);
            }

            bos.flush();
            // b is set only after the whole stream decodes; truncated or corrupt data throws
            // before this line and leaves b null.
            b = bos.toByteArray();
        }catch (IOException e) {
            LogUtils.e(errorTag, errorPrefix + e + errorSuffix);
        }finally {
            if(gzip != null){
                try{
                    gzip.close();
                }catch (IOException e) {
                    LogUtils.e(errorTag, errorPrefix + e + errorSuffix);
                }
            }

            try{
                bos.close();
            }catch (IOException e) {
                LogUtils.e(errorTag, errorPrefix + e + errorSuffix);
            }
        }
        return b;

    }
}
