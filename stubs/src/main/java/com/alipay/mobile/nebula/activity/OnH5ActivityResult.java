/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.activity;

import android.content.Intent;

/** A plugin waiting for the result of an activity it started from a container page. */
public interface OnH5ActivityResult {

    void onGetResult(int requestCode, int resultCode, Intent data);
}
