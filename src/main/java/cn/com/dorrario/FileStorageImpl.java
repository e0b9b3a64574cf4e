/*
 * Stores each named string as its own file in a subdirectory of the app's internal files
 * directory, taken from the DeviceSession context. write creates the directory and file when
 * needed and replaces the content, read joins the lines back into one string, and delete removes
 * the file. With no context each method does nothing or returns null, and failures are logged
 * instead of thrown.
 */
package cn.com.dorrario;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class FileStorageImpl implements FileStorage {

    @Override
    public void write(String method, String data) {
        String writeFail = app.scanner.M.b(122382);
        Context context = DeviceSession.getInstance().getContext();
        if (context == null) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            File SDPath = context.getFilesDir();
            // read and delete build their paths from the absolute files directory plus their own
            // suffix; all three must resolve to the same directory for a written value to be found
            // again.
            File dirFile = new File(SDPath + app.scanner.M.b(122383));
            boolean dirExists = dirFile.exists();
            String createFail = app.scanner.M.b(122384);
            if (!dirExists) {//判断路径是否存在
                // mkdir creates only the last level, so if it fails the write is abandoned after
                // logging.
                if (!dirFile.mkdir()) {
                    // 如果没有完全创建成功,此时需要根据返回的bool值做处理
                    Logger2.error(createFail);
                    return;
                }
            }
            File myfile = new File(dirFile, method);
            if ((!myfile.exists()) && (!myfile.createNewFile())) {
                // 如果没有完全创建成功,此时需要根据返回的bool值做处理
                Logger2.error(createFail);
                return;
            }

            // 写内容
            fileOutputStream = new FileOutputStream(myfile);
            // getBytes uses the platform default charset, and read decodes with
            // InputStreamReader's default, so both sides rely on the same default.
            fileOutputStream.write(data.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (Exception e) {
            Logger2.warn(writeFail);
        } finally {
            // Closes the stream when an exception cut the try block short; after a normal close,
            // repeating flush and close has no further effect.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    Logger2.warn(writeFail);
                }
            }
        }


    }

    @Override
    public void delete(String method) {
        String delFailed = app.scanner.M.b(122385);
        Context context = DeviceSession.getInstance().getContext();
        if (context == null) {
            return;
        }
        try {
            File f = context.getFilesDir();
            File file = new File(f.getAbsolutePath() + app.scanner.M.b(122386), method);
            if (file.exists()) {
                // The delete outcome only chooses which message is logged; callers are not told.
                String result = file.delete() ? app.scanner.M.b(122387) : delFailed;
                Logger2.debug(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug(delFailed);
        }

    }

    @Override
    public String read(String method) {
        String read1Fail = app.scanner.M.b(122379);

        Context context = DeviceSession.getInstance().getContext();
        if (context == null) {
            return null;
        }
        FileInputStream fin = null;
        BufferedReader reader = null;
        String content;
        try {
            File f = context.getFilesDir();
            File file = new File(f.getAbsolutePath() + app.scanner.M.b(122380), method);
            if (!file.exists()) {
                Logger2.warn(app.scanner.M.b(122381));
                return null;
            }
            fin = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(fin));
            StringBuilder content1 = new StringBuilder();
            String line;
            // readLine strips line terminators, so "a\nb" written here is read back as "ab".
            while ((line = reader.readLine()) != null) {
                content1.append(line);
            }
            content = content1.toString();
            reader.close();
            fin.close();

        } catch (Exception e) {
            Logger2.warn(read1Fail);
            // Any read error yields null, the same as a missing file.
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (fin != null) {
                    fin.close();
                }
            } catch (Exception e) {
                Logger2.warn(read1Fail);
            }

        }
        return content;
    }
}
