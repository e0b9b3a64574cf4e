package com.alipay.mobile.common.netsdkextdepend.security;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An SM3 client signature (the one type whose algorithm isn't a hidden name) is the digest in hex
 * and follows the signed content.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientSignUtilTest {

    @Test
    public void sm3SignatureIsHexOfTheContent() {
        SignResult first = ClientSignUtil.clientSign(request("amount=100"));
        SignResult second = ClientSignUtil.clientSign(request("amount=101"));

        assertTrue(first.isSuccess() && second.isSuccess());
        assertTrue(first.sign, first.sign.matches("[0-9A-F]{64}"));
        assertNotEquals(first.sign, second.sign);
    }

    private static SignRequest request(String content) {
        SignRequest request = new SignRequest();
        request.appSec = "app-secret";
        request.content = content;
        request.signType = 5;
        return request;
    }
}
