package com.mobile.mbank.launcher.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.model.HeaderBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.INetTaskWorker;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.view.splitview.SplitEditTextView;
import com.mobile.mbank.loginBundle.LoginHost;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.otp.InfosecOTP;
import cn.com.brivotia.mobile.android.result.Result;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scanner.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/** The device key setup screen: the OTP SDK's seed binding result ends the wait either way. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMauthOpenActivityTest {

    @After
    public void tearDown() {
        RpcTaskHelper.getInstance().reBuildInstance();
    }

    @Test
    public void aSeedBindingResultThatDoesNotDecryptOpensTheResultPage() throws Exception {
        LoginHost.start();
        IMSSdk.initialization(RuntimeEnvironment.getApplication()); // as the app's start does
        DeviceMauthOpenActivity screen = Robolectric.buildActivity(DeviceMauthOpenActivity.class).setup().get();
        // the server hands out the OTP code; the SDK answers success with data that does not decrypt
        JSONObjectResponseBean otpCode = new JSONObjectResponseBean();
        otpCode.header = new HeaderBean();
        otpCode.header.errorCode = StringTable.get(18342);
        set(RpcTaskHelper.getInstance(), "worker", Proxy.newProxyInstance(INetTaskWorker.class.getClassLoader(),
                new Class[]{INetTaskWorker.class}, (proxy, method, args) -> {
                    if (method.getName().equals("performTask")) ((IResponseCallback) args[2]).onResponse(otpCode);
                    return null;
                }));
        set(screen, "infosecOTP", new InfosecOTP("", null, null) {
            @Override
            public void getUserSeedBindingParam(String userName, String userType, String organizationCode, String pin,
                                                Result.ResultListener resultListener) {
                resultListener.handleResult(new Result(StringTable.get(18499), "", "AAAA"));
            }
        });
        ((SplitEditTextView) screen.findViewById(R.id.set_edit)).setText("135790");
        ((SplitEditTextView) screen.findViewById(R.id.confirm_edit)).setText("135790");

        screen.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
