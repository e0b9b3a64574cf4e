package cn.com.dorrario;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DebugDetector {

    public static final DebugDetector INSTANCE = new DebugDetector();
    /**
     * Filled lazily only while empty; once set, it is kept for the singleton's lifetime.
     */
    public String cachedStatus = app.scanner.M.b(59064);

    public static DebugDetector getInstance(){
        return INSTANCE;
    }

    public String getCachedStatus(final Context ctx){
        if (TextUtils.isEmpty(cachedStatus)){
            String debuggableFlag = getAppDebugFlag(ctx);
            cachedStatus = debuggableFlag + readProcessFileFlag();
        }
        return cachedStatus;
    }

    /**
     * Returns the marker itself when the cached status contains it, otherwise a fixed alternative.
     */
    public String checkDebuggable(final Context callCtx) {
        if(TextUtils.isEmpty(cachedStatus)){
            String debuggableFlag =  getAppDebugFlag(callCtx);
            cachedStatus =  debuggableFlag +  readProcessFileFlag();
        }

        String marker = app.scanner.M.b(59073);
        if (cachedStatus.contains(marker))
            return marker;

        return app.scanner.M.b(59074);
    }

    /**
     * Any exception, such as a null ctx, gives the default flag after a warning.
     */
    public final String getAppDebugFlag(final Context ctx) {
        String defaultFlag = app.scanner.M.b(59065);
        try {
            if ((ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
                return app.scanner.M.b(59066);
            }
        } catch (Exception e){
            AppLog.warn(app.scanner.M.b(59067));
        }
        return defaultFlag;
    }

    public final String readProcessFileFlag() {
        // scans a per-process file for a prefixed numeric entry; a positive value gives a different result
        String result = app.scanner.M.b(59072);
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(
                    app.scanner.M.b(59068) + android.os.Process.myPid() + app.scanner.M.b(59069))), 1000)) {
            String prefix = app.scanner.M.b(59070);
            String line;
            while ((line = br.readLine()) != null) {
                // The first 9 chars are compared case-insensitively to the prefix, and the number
                // is read from index 10, skipping one separator char. Integer.decode accepts
                // decimal, 0x hex and leading-zero octal. Only the first matching line is read,
                // and a parse failure keeps the default.
                if (line.length() > 9 && line.substring(0, 9).equalsIgnoreCase(prefix)) {
                    int value = Integer.decode(line.substring(10).trim());
                    if (value > 0) {
                        result = app.scanner.M.b(59071);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
