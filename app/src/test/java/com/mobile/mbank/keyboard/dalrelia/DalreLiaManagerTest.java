package com.mobile.mbank.keyboard.dalrelia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.scanner.StringTable;

/**
 * A page opens the safe keyboard (the method and keys are hidden strings, so their tokens) without
 * the optional encrypt flag: the keyboard keeps encrypting and, with no public key given, answers
 * with the missing-key error.
 */
@RunWith(RobolectricTestRunner.class)
public class DalreLiaManagerTest {

    @Test
    public void safeKeyboardWithoutEncryptFlagEncryptsAndAsksForTheKey() {
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<JSONObject> results = new ArrayList<>();
        H5BridgeContext context = new H5BridgeContext() {
            @Override
            public boolean sendBridgeResult(JSONObject result) {
                return results.add(result);
            }

            @Override
            public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
                return results.add(result);
            }

            @Override
            public void sendToWeb(String action, JSONObject param, H5CallBack callBack) {
            }
        };
        JSONObject info = new JSONObject();
        info.put(StringTable.get(88414), StringTable.get(88415));

        DalreLiaManager.getInstance().createSafeKeyboardForH5(activity, info, context);

        assertEquals(1, results.size());
        assertEquals(StringTable.get(88392), results.get(0).getString(StringTable.get(88385)));
    }
}
