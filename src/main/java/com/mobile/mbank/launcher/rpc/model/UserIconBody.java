/*
 * Request body carrying a single head-image path for the user icon call.
 */
package com.mobile.mbank.launcher.rpc.model;

public class UserIconBody {
    /**
     * 头像路径
     */
    public String headImgPath;
}
