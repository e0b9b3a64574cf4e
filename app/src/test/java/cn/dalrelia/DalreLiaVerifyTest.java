package cn.dalrelia;

import static org.junit.Assert.assertFalse;

import java.util.Base64;

import org.junit.Test;

/** The secure keyboard's licence check stays in force: without a vendor-signed licence it refuses. */
public class DalreLiaVerifyTest {

    @Test
    public void refusesMissingAndForgedLicences() {
        DalreLiaVerify verify = DalreLiaVerify.getInstance();
        assertFalse(verify.verify(null));

        verify.setLicense(Base64.getEncoder().encodeToString("{\"code\":0,\"flags\":2}".getBytes()));
        assertFalse(verify.verify(null));
        assertFalse(verify.getVerify());
    }
}
