/*
 * Launches DemoActivity for a result from an H5 bridge call. The event parameters must pass a
 * check that requires one string key, and the activity starts only when that key's value is
 * non-empty. That value and an optional second one are copied into the intent as extras under the
 * same keys. The caller's onActivityResult receives the outcome under request code 1011.
 */
package com.mobile.mbank.launcher.h5nebula.plugins.H5OcrHKApiPluginSubs;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.vellalor.ocrdemo.DemoActivity;
import com.mobile.mbank.h5service.api.JsApiChecker;

import app.scanner.StringTable;

public class H5OcrHKApiPluginOnResult {
    public static void startOcrIntentActivit(Activity activity, H5Event event, H5BridgeContext bridgeContext) {
        JSONObject param = event.getParam();
        if (JsApiChecker.checkParamsValid(param, bridgeContext, JsApiChecker.create().withString(StringTable.lookup(13825), true).build())) {

            if (!TextUtils.isEmpty(event.getParam().getString(StringTable.lookup(13825))))
            {
                String requiredParam = event.getParam().getString(StringTable.lookup(13825));
                String optionalParam = event.getParam().getString(StringTable.lookup(13826));

                Intent intent = new Intent(activity, DemoActivity.class);
                // This check always passes, because the emptiness test above already rules out
                // null; only the optional value can be null here.
                if (requiredParam != null) {
                    intent.putExtra(StringTable.lookup(13825), requiredParam);
                }
                if (optionalParam != null) {
                    intent.putExtra(StringTable.lookup(13826), optionalParam);
                }
                // The caller's onActivityResult must match 1011 to recognise the result of this
                // launch.
                activity.startActivityForResult(intent, 1011);
            }
        }
    }
}
