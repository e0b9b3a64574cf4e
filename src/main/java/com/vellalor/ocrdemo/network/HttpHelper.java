/*
 * Holds the endpoint URLs as public static fields, and HttpService picks among them. The static
 * block runs on first access to any field, so the first read already sees the loaded values.
 */
package com.vellalor.ocrdemo.network;

import app.scanner.StringTable;

public class HttpHelper {
    public static String new_HKCard_video_url;
    public static String new_HKCard_result_url;

    public static String new_HKCard_video_mock_url;
    public static String new_HKCard_result_mock_url;


    public static String new_HKCard_log_url;
    public static String hk_ocr_config_url;
    public static String new_HKCard_version_url;

    // the URL fields are filled in from the string table
    static {
        StringTable.load(HttpHelper.class, 839);
    }

}
