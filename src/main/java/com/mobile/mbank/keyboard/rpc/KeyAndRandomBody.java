/*
 * Empty request body; this request sends no body fields.
 */
package com.mobile.mbank.keyboard.rpc;

public class KeyAndRandomBody {


    public KeyAndRandomBody() {
    }
}
