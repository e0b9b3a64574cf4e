/*
 * Turns render JSON into a configured H5BorderDrawable, converting colour strings and
 * density-independent sizes along the way.
 */
package com.alipay.mobile.nebulamyweb.embedview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5Utils;

import app.scanner.M;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Product = ":com-mpaas-nebula-nebulamyweb", Level = "product")
public class H5EmbedViewUtil {

    private static final String TAG = null;

    static {
        M.a(H5EmbedViewUtil.class, 4083);
    }

    static int convertRGBAColor(String colorString) {
        return convertRGBAColor(colorString, Color.TRANSPARENT);
    }

    /**
     * Empty or null input and any parse failure return defaultColor; a failure is also logged with
     * the offending string.
     */
    static int convertRGBAColor(String colorString, int defaultColor) {
        if (TextUtils.isEmpty(colorString)) {
            return defaultColor;
        }
        try {
            return rgba2argb(Color.parseColor(colorString));
        } catch (Throwable throwable) {
            TraceLogger traceLogger = LoggerFactory.getTraceLogger();
            traceLogger.error(M.b(121749), M.b(121748) + colorString);
            return defaultColor;
        }
    }

    private static int rgba2argb(int color) {
        // Moves the low byte to the top and shifts the rest down, so 0x11223344 becomes
        // 0x44112233; the mask drops the sign bits that the arithmetic shift copies in.
        return ((color & 0xFF) << 24) | (color >> 8 & 0x00FFFFFF);
    }

    public static H5BorderDrawable generateBackgroundDrawable(Context context, JSONObject data, int defaultColor) {
        if (data == null) {
            return null;
        }
        H5BorderDrawable borderDrawable = new H5BorderDrawable();
        borderDrawable.setBackgroundColor(convertRGBAColor(data.getString(M.b(121750)), defaultColor));
        float borderDip = H5Utils.parseFloat(data.getString(M.b(121751)));
        // Border colour, radius and style are applied only when the width is positive; otherwise
        // the drawable keeps its defaults and, with zero width, draws no border. The border colour
        // falls back to transparent.
        if (borderDip > 0) {
            borderDrawable.setBorder(H5DimensionUtil.dip2px(context , borderDip), convertRGBAColor(data.getString(M.b(121752))));
            borderDrawable.setBorderRadius(H5DimensionUtil.dip2px(context, H5Utils.parseFloat(data.getString(M.b(121753)))));
            borderDrawable.setBorderStyle(data.getString(M.b(121754)));
        }
        return borderDrawable;
    }
}
