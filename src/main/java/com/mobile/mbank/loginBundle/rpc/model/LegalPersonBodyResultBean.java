package com.mobile.mbank.loginBundle.rpc.model;

import java.io.Serializable;

/**
 * Body of the legal-person list; the login screen receives one chosen bank as an intent extra.
 */
public class LegalPersonBodyResultBean {

    public static class LpBankList implements Serializable {
    }
}
