/*
 * Fieldless body, kept so that DeviceMauthGetServerTimeParam's bodyData is an empty object rather
 * than null.
 */
package com.mobile.mbank.launcher.rpc.model;

public class DeviceMauthGetServerTimeBody {
}
