/*
 * Returns the icon text from the first occurrence of entry 96939 onward, or entry 96940 when it is
 * absent.
 */
package com.mobile.mbank.h5service.view;

import app.scanner.StringTable;

public class ImageBase64Utils {
    public static String iconUtil(String icon) {
        if (icon.contains(StringTable.get(96939))) {
            return icon.substring(icon.indexOf(StringTable.get(96939)));
        } else {
            return StringTable.get(96940);
        }
    }
}
