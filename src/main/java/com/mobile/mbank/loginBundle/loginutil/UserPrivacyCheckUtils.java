/*
 * Declares a class with no fields or methods.
 */
package com.mobile.mbank.loginBundle.loginutil;

public class UserPrivacyCheckUtils {
}
