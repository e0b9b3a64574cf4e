package com.mobile.mbank.loginBundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;

import app.scanner.StringTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Fingerprint login: the screen queries the security tools, the reply starts the sensor check
 * (Robolectric's fingerprint shadow: hardware present, one finger enrolled).
 */
@RunWith(RobolectricTestRunner.class)
public class HKFingerPLoginActivityTest {

    @Test
    public void sensorCheckStopsAtTheKeyStoreOfHiddenName() throws Exception {
        LoginHost.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        HKFingerPLoginActivity activity = Robolectric.buildActivity(HKFingerPLoginActivity.class).setup().get();
        assertTrue(LoginHost.dispatched(67559));

        JSONObject body = new JSONObject();
        body.put(StringTable.get(46066), new JSONArray());
        JSONObject reply = new JSONObject();
        reply.put(StringTable.get(46065), body);
        activity.rpcQuerySecurityToolsBack(reply.toJSONString());
        shadowOf(Looper.getMainLooper()).idle();

        // The sensor answers; the key for the check is asked of a key store under a hidden name,
        // which the code reads as a changed fingerprint (4405).
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg1);
        assertEquals(activity.getString(R.string.touch_id_in_your_mobile_device_has_been_changed), toast.getText().toString());
    }
}
