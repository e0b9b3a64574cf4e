/*
 * Declares integer request-code constants, with a static initializer that calls M.a for the class.
 */
package com.mobile.mbank.launcher.constant;

import app.scanner.M;

public class ActivityRequestCode {
    public static final int REQUESTALBUMCODE = 0;
    public static final int REQUESTCAMERACODE = 0;
    public static final int REQUESTIMGCLIPCODE = 0;
    public static final int REQUEST_PICK_LOCAL_FILE = 0;
    public static final int REQUESTBANKLISTCODE = 0;
    public static final int REQUESTACCOUNTADDRESS = 0;
    public static final int REQUESTMULTIPLECHOICECODE = 0;
    public static final int REQUEST_OCR_CODE = 0;
    public static final int REQUEST_RESERVATION_CITYNAME = 0;
    public static final int REQUEST_LOGIN_FINISH = 0;
    public static final int REQUEST_BAIDU_FACE_CODE = 0;     //人脸识别
    public static final int REQUEST_IDCARD_OCR_CODE = 0;     //ocr代码

    static {
        // The fields are constant ints, so code that reads them gets the values inlined and does
        // not trigger this block.
        M.a(ActivityRequestCode.class, 824);
    }
}
