/*
 * FileStorage over the external storage root: write, read and delete act on a named file there
 * only if a fetched permission is granted and the storage state equals a fetched value. Otherwise
 * write and read log a warning, read returns null, and delete does nothing. Failures are logged
 * through AppLog and never thrown, so callers learn of them only as a null from read.
 */
package cn.com.dorrario;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class SdCardFileStore implements FileStorage {
    public File storageDir;

    /**
     * storageDir has no initializer, so it is always null here and always set to the external
     * storage root.
     */
    public SdCardFileStore() {
        if (storageDir == null) {
            storageDir = Environment.getExternalStorageDirectory();
        }
    }

    @Override
    public void write(String fileName, String content) {
        String failureMessage = app.scanner.M.b(55372);

        if (DeviceUtils.isPermissionGranted(app.scanner.M.b(55373))
                && Environment.getExternalStorageState().equals(app.scanner.M.b(55374))) {
            FileOutputStream fos = null;
            try {
                File file = new File(storageDir, fileName);
                // FileOutputStream without append truncates, so an existing file's content is
                // replaced.
                if (!file.exists()) {
                    // createNewFile returns false if the file exists by then; the write is skipped
                    // with a warning.
                    if (!file.createNewFile()) {
                        AppLog.warn(app.scanner.M.b(55375));
                        return;
                    }
                }

                fos = new FileOutputStream(file);
                fos.write(content.getBytes());
                fos.flush();
                // The finally block flushes and closes again; FileOutputStream's flush does
                // nothing and a second close does nothing, so no exception follows.
                fos.close();
            } catch (Exception e) {
                // The error is only logged, so the caller is not told the write failed.
                AppLog.warn(failureMessage);
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        AppLog.warn(failureMessage);
                    }
                }
            }
        } else {
            AppLog.warn(app.scanner.M.b(55376));
        }
    }

    @Override
    public void delete(String fileName) {
        String failureMessage = app.scanner.M.b(55377);

        // Unlike write and read, delete logs nothing when the permission or storage check fails.
        if (DeviceUtils.isPermissionGranted(app.scanner.M.b(55378))
                && Environment.getExternalStorageState().equals(app.scanner.M.b(55379))) {
            try {
                File file = new File(storageDir.getAbsolutePath(), fileName);

                // A missing file returns silently, with no log, unlike read.
                if (!file.exists()) {
                    return;
                }

                // The delete result is only logged at debug level and is not returned.
                if (file.delete()) {
                    AppLog.debug(app.scanner.M.b(55380));

                } else {
                    AppLog.debug(failureMessage);
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppLog.debug(failureMessage);
            }

        }
    }

    @Override
    public String read(String fileName) {
        String failureMessage = app.scanner.M.b(55366);

        if (DeviceUtils.isPermissionGranted(app.scanner.M.b(55367))
                && Environment.getExternalStorageState().equals(app.scanner.M.b(55368))) {
            FileInputStream input = null;
            BufferedReader reader = null;

            try {
                File file = new File(storageDir.getAbsolutePath(), fileName);
                if (!file.exists()) {
                    AppLog.warn(app.scanner.M.b(55370));
                    return null;
                }
                input = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(input));

                // The builder starts with the string from app.scanner.M.b(55369), which comes
                // before the file contents in the result.
                StringBuilder sb = new StringBuilder(app.scanner.M.b(55369));
                String line = null;

                // readLine strips line terminators and lines are appended with no separator, so
                // "a\nb" yields "ab" after the starting string.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                String result = sb.toString();

                // Closed here and again in finally; closing a BufferedReader or FileInputStream a
                // second time has no effect.
                reader.close();
                input.close();

                return result;

            } catch (Exception e) {
                AppLog.warn(failureMessage);
                // Null here matches the result for a missing file or a failed check, so callers
                // can't tell these cases apart.
                return null;

            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception e) {
                    AppLog.warn(failureMessage);
                }
            }
        } else {
            AppLog.warn(app.scanner.M.b(55371));
            return null;
        }
    }

}
