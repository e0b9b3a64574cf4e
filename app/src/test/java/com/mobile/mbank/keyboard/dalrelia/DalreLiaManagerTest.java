package com.mobile.mbank.keyboard.dalrelia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.RecordingBridgeContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        RecordingBridgeContext context = new RecordingBridgeContext();
        JSONObject info = new JSONObject();
        info.put(StringTable.get(88414), StringTable.get(88415));

        DalreLiaManager.getInstance().createSafeKeyboardForH5(activity, info, context);

        assertEquals(1, context.answers.size());
        assertEquals(StringTable.get(88392), context.answers.get(0).getString(StringTable.get(88385)));
    }
}
