package com.alipay.mobile.aompfilemanager.provider;

import android.content.Context;
import android.view.View;

/**
 * Gives the PDF viewer a custom title view in place of its title bar.
 */
public interface PdfTitleProvider {
    View createTitleView(Context context);
}
