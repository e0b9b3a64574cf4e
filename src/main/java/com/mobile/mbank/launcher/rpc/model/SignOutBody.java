/*
 * Sign-out request body holding only the user ID to log out.
 */
package com.mobile.mbank.launcher.rpc.model;

public class SignOutBody {

    public String userId; // 用户userID

}
