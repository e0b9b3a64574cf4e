package com.mpaas.myweb.api;

/**
 * Implementations are held in MYWebInitConfig.sAuthorizeAdapter, which starts as null.
 */
public interface MYWebAuthorizeAdapter {

    /**
     * Get authorization key.
     * @return the authorization key
     */
    public String authorizeKey();
}
