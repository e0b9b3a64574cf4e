/*
 * Request body carrying only a userId string for the list query.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class QueryListBody {
    public String userId;
}
