/*
 * Encodes image bytes to Base64 text and back with Base64Util using NO_WRAP, so the text carries
 * no line breaks. String encode and decode return their input unchanged, and the two splicing
 * marks come from StringTable.
 */
package cn.lansatec.libproject.enc;

import android.util.Base64;

import cn.lansatec.util.Base64Util;

import app.scanner.StringTable;

@Deprecated
public class Base64ImageEnc implements IEnc {

    @Override
    public byte[] decodeImage(String originStr) {
        return Base64Util.decode(originStr, Base64.NO_WRAP);
    }

    @Override
    public String decodeString(String originStr) {
        return originStr;
    }

    @Override
    public String encodeImage(byte[] originByte) {
        return Base64Util.encode(originByte, Base64.NO_WRAP);
    }

    @Override
    public String encodeString(String originStr) {
        return originStr;
    }

    @Override
    public String getFaceInfoSplicingMark() {
        return StringTable.get(42955);
    }

    @Override
    public String getFaceSplicingMark() {
        return StringTable.get(42956);
    }
}
