/*
 * Extends OcrProcessResult with a verification token and a back-side image string. Both
 * constructors fill the token and the back image together through one chained assignment, using
 * different table entries. The no-argument form also seeds the inherited request id and front
 * image from that entry. toString shows only the token and request id, leaving both image strings
 * out.
 */
package com.tencent.ocr.sdk.entity;

import app.scanner.StringTable;

public class VerifyAndOcrResult extends OcrProcessResult {

    /**
     * 验证token
     */
    public String verificationToken ;

    /**
     * 背面图片，base64编码
     */
    public String backImageBase64Str;

    /**
     * QUESTID and SCANIMG are passed straight to the superclass as the request id and front image.
     */
    public VerifyAndOcrResult(String QUESTID, String SCANIMG) {
        super(QUESTID,SCANIMG);
        // The chained assignment gives both fields the same string; later setters replace each one
        // independently.
        this.verificationToken =  this.backImageBase64Str = StringTable.get(80864);
    }

    public VerifyAndOcrResult() {
        super(StringTable.get(80863),StringTable.get(80863));
        this.verificationToken = this.backImageBase64Str = StringTable.get(80863);
    }

    public String getBackImageBase64Str() {
        return backImageBase64Str;
    }

    public String getVerificationToken() {
        return verificationToken;
    }

    public void setBackImageBase64Str(String backImageBase64Str) {
        this.backImageBase64Str = backImageBase64Str;
    }

    public void setVerificationToken(String verificationToken) {
        this.verificationToken = verificationToken;
    }

    @Override
    public String toString() {
        return StringTable.get(80865) + verificationToken + "'" +
                StringTable.get(80866) + requestId + "'}";
    }
}
