/*
 * Sends HTTP requests and uploads files as a form body built by hand over HttpURLConnection.
 * uploadFile writes the fields produced by buildFormParams, then one section per file streamed in
 * 1024-byte chunks, then a closing marker. Only after that does it ask for the response code, and
 * on a 200 reply it decodes the body through getStrFromInsByCode. get reads a whole reply into
 * memory. I/O failures are printed and swallowed, so callers get an empty or default string
 * instead of an exception, except for a non-200 status in get.
 */
package com.vellalor.ocrdemo.network;

import com.vellalor.ocr.util.DSLLog;
import com.vellalor.ocrdemo.ocr.util.PreferencesUtils;

import app.scanner.StringTable;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;


public class FileUploadUtil {

    /**
     * Each map entry becomes one section: a two-part separator line, a header line carrying the
     * key, an empty line, then the value, each ended with line_end. Entries follow the map's
     * iteration order, and a null value is written as the text "null".
     */
    private static StringBuffer buildFormParams(Map<String,String> params){
        String line_end = StringTable.get(44596);
        StringBuffer sbForm = new StringBuffer();
        try{
            Set<Map.Entry<String,String>> set=params.entrySet();
            for(Map.Entry<String,String> entry:set){
                sbForm.append(StringTable.get(44597)).append(StringTable.get(44598)).append(line_end);

                sbForm.append(StringTable.get(44599)+entry.getKey()+StringTable.get(44600)).append(line_end);

                sbForm.append(line_end);
                sbForm.append(entry.getValue());
                sbForm.append(line_end);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return sbForm;
    }

    /**
     * Returns the whole body, or an empty string if the URL is malformed or an I/O error occurs. A
     * non-200 status throws a RuntimeException that is not caught here and reaches the caller,
     * with the stream still null so the finally block has nothing to close.
     */
    public static String get(String url) {
        InputStream is = null;
        StringBuilder sb = new StringBuilder();
        try {
            URL httpurl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) httpurl.openConnection();
            conn.setRequestMethod(StringTable.get(44601));
            conn.setRequestProperty(StringTable.get(44602), StringTable.get(44603));
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new RuntimeException(StringTable.get(44604) + conn.getResponseCode());
            }
            is = conn.getInputStream();
            // Bytes are collected first and decoded once at the end, so a multi-byte character
            // split across two 1024-byte reads stays intact; decoding uses the platform default
            // charset.
            byte[] buff = new byte[1024];
            int len;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = is.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }
            sb.append(new String(bos.toByteArray()));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Decodes the stream with the named charset and joins lines with their terminators removed, so
     * "a\nb" comes back as "ab". An unknown charset or a read failure is printed, and whatever was
     * read so far is returned. Closing the reader also closes the stream passed in.
     */
    public static String getStrFromInsByCode(InputStream is, String code) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is, code));
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 文件上传
     * @param files  文件
     * @param params 表单其它参数
     * @param url    上传url
     * @param name   文件名称的key
     */
    public static String uploadFile(List<File> files,HashMap<String,String> params, String url, String name) {
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        InputStream is = null;
        String headerKey = StringTable.get(44605);
        String CHARSET = StringTable.get(44606);
        String line_end = StringTable.get(44607);
        String TAG = StringTable.get(44608);
        // result starts as a table value and is returned unchanged when the status is not 200 or
        // when any I/O step fails.
        String result = StringTable.get(44609);
        try {
            DSLLog.i(StringTable.get(44610), url);
            URL httpurl = new URL(url);
            conn = (HttpURLConnection) httpurl.openConnection();
            // Both timeouts are 10 * 60 * 1000 = 600000 ms, which is ten minutes.
            conn.setReadTimeout(10 * 60 * 1000);
            conn.setConnectTimeout(10 * 60 * 1000);
            conn.setDoInput(true);// 允许输入流
            conn.setDoOutput(true);// 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod(StringTable.get(44611));
            conn.setRequestProperty(StringTable.get(44612), CHARSET);
            conn.setRequestProperty(StringTable.get(44613), StringTable.get(44614));
            conn.setRequestProperty(StringTable.get(44615), StringTable.get(44616));
            conn.setRequestProperty(StringTable.get(44617), StringTable.get(44618));

            // The same table string serves both as the header name and as the preferences key
            // whose value is sent.
            conn.setRequestProperty(headerKey, PreferencesUtils.getString(headerKey));
            dos = new DataOutputStream(conn.getOutputStream());

            // Form fields go out before any file; getBytes here uses the platform default charset,
            // not CHARSET.
            dos.write((buildFormParams(params)).toString().getBytes());

            // 写文件参数
            for(int i=0;i<files.size();i++){
                StringBuilder sb = new StringBuilder();
                File file=files.get(i);
                // Null entries are skipped without writing anything, so a list holding only nulls
                // sends just the form fields and the closing marker.
                if(file==null){
                    continue;
                }

                sb.append(StringTable.get(44619)).append(StringTable.get(44620)).append(line_end);
                sb.append(StringTable.get(44621)+name+StringTable.get(44622)+file.getName()+StringTable.get(44623))
                        .append(line_end);
                sb.append(StringTable.get(44624)).append(line_end);
                dos.write(sb.toString().getBytes());
                InputStream in = null;

                try {
                    in = new FileInputStream(files.get(i));
                    int len;
                    byte[] buffer = new byte[1024];
                    while ((len=in.read(buffer))!=-1){
                        dos.write(buffer, 0, len);
                    }
                    dos.write(line_end.getBytes());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Rethrowing passes a missing file to the outer IOException handler, which
                    // aborts the whole upload after earlier sections were already written and
                    // returns the default result.
                    throw e;
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }

            }

            // The closing marker must follow the last file section. The status is requested only
            // after it, because reading the response code is what completes the request and waits
            // for the reply.
            String end_data = StringTable.get(44625);
            dos.write(end_data.getBytes());
            int res = conn.getResponseCode();
            DSLLog.i(TAG, StringTable.get(44626) + res);
            if (res == HttpURLConnection.HTTP_OK) {
                DSLLog.i(TAG, StringTable.get(44627));
                is = conn.getInputStream();
                // The body is decoded with CHARSET, the same value sent as a request header above.
                result = getStrFromInsByCode(is, CHARSET);
                DSLLog.i(StringTable.get(44628), StringTable.get(44629) + result);
            }
        } catch (MalformedURLException e) {
            DSLLog.e(TAG, StringTable.get(44631) + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            DSLLog.e(TAG, StringTable.get(44630) + e.getMessage());
            e.printStackTrace();
        } finally {
            // The output stream is flushed and closed only after the response was read or an error
            // occurred, so the request has already finished by this point.
            try {
                if (dos != null) {
                    dos.flush();
                    dos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


}
