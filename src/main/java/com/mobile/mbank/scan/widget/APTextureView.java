/*
 * A TextureView that catches any Exception thrown by the framework's detach step and logs its
 * message instead of letting it propagate. It also writes a debug log with the device SDK level
 * each time a surface texture is set. Otherwise it behaves like a plain TextureView.
 */
package com.mobile.mbank.scan.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

import app.scanner.StringTable;

public class APTextureView extends TextureView {

    public APTextureView(Context context) {
        super(context);
    }

    public APTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this catch, an exception here would escape into the view hierarchy while the
        // view is being removed. The log concatenates ex.getMessage(), which may be null and then
        // appears as the text "null".
        try {
            super.onDetachedFromWindow();
        } catch (Exception ex) {
            LoggerFactory
                    .getTraceLogger()
                    .error(StringTable.get(100569),
                            StringTable.get(100568) + ex.getMessage());
        }
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        super.setSurfaceTexture(surfaceTexture);
        logSdkVersion();
    }

    private void logSdkVersion() {
        TraceLogger aeLog = LoggerFactory.getTraceLogger();

        aeLog.debug(StringTable.get(100567),
                StringTable.get(100566)
                        + Build.VERSION.SDK_INT);
    }
}
