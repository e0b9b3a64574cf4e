/*
 * Thin wrappers that forward to Base64's decode and encode while declaring a checked Exception for
 * callers.
 */
package com.mobile.mbank.common.api.utils.rsa;

public class Base64Utils
{

    public static byte[] decode(String base64) throws Exception
    {
        return Base64.decode(base64);
    }

    public static String encode(byte[] data) throws Exception
    {
        return Base64.encode(data);
    }

}
