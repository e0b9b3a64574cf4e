/*
 * Request body holding only the user id, which is public and unset.
 */
package com.mobile.mbank.common.api.rpc.model;

public class GetUserInfoBody {
    public String userId;
}
