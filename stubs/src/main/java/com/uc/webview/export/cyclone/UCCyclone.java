/* Stand-in for the UC web kernel's packaging helper: the kernel can't be had. */
package com.uc.webview.export.cyclone;

public class UCCyclone {
    /** Tag the kernel's unpacker reads to tell a server-made archive. */
    public static String serverZipTag;
}
