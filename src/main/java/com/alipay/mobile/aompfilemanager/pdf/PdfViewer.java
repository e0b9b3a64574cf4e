package com.alipay.mobile.aompfilemanager.pdf;

/**
 * The PDF viewer's page geometry.
 */
public class PdfViewer {
    /** Page height over page width. */
    public static float ratio = 1.5f;
}
