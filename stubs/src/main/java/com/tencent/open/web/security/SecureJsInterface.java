// Stands in for the QQ open SDK's page bridge that tells the web view a password field has focus.
package com.tencent.open.web.security;

public final class SecureJsInterface {
    public static boolean isPWDEdit = false;

    private SecureJsInterface() {
    }
}
