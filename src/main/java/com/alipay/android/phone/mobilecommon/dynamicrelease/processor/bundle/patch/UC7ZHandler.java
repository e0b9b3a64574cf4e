/*
 * Extracts an archive by handing the job to a processor reached through a process service
 * connection instead of unpacking it in this process. A connection is requested at the start of
 * each unzip call and released in a finally block, so it is handed back whether extraction
 * succeeds, fails or throws. The target directory is created first if it is missing. A false
 * answer from the remote call becomes an IOException that names the archive.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process.ProcessServiceConnection;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mpaas.bundle.record.ZipFileRecord;
import com.alipay.mpaas.bundle.zip.ISevenZHandler;
import com.alipay.mpaas.bundle.zip.ZipHandler;

import app.scanner.M;

import java.io.File;
import java.io.IOException;

public class UC7ZHandler extends ZipHandler implements ISevenZHandler {
    private Context mContext;

    public UC7ZHandler(Context context) {
        this.mContext = context;
    }

    @Override // com.alipay.mpaas.bundle.zip.ISevenZHandler
    public boolean is7zFile(File file) {
        throw new RuntimeException(M.b(96709));
    }

    @Override
    public ZipFileRecord unzip(File packFile, File unzipDir) throws Exception {
        ProcessServiceConnection connection = ProcessServiceConnection.request(this.mContext);
        try {
            if (!unzipDir.exists()) {
                // The mkdirs result is only logged and never checked, so a failed create is left
                // for the remote extraction to surface.
                boolean mkdir = unzipDir.mkdirs();
                TraceLogger.d(M.b(96711), M.b(96712) + unzipDir + M.b(96710) + mkdir);
            }
            // Only absolute path strings cross to the processor, so both files must be reachable
            // by the same paths from the other side.
            boolean success = connection.getDynamicReleaseProcessor().unzip(packFile.getAbsolutePath(), unzipDir.getAbsolutePath());
            TraceLogger.d(M.b(96711), M.b(96713) + packFile + M.b(96714) + unzipDir + M.b(96710) + success);
            if (!success) {
                throw new IOException("7z unzip failed: " + packFile);
            }
            // The other process extracts and answers only with a flag, so there is no record to return.
            return null;
        } finally {
            ProcessServiceConnection.release(this.mContext, connection);
        }
    }
}
