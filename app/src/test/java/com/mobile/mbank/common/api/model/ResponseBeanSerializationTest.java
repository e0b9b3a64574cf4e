package com.mobile.mbank.common.api.model;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.junit.Test;

/** The response beans that declare Serializable, written out and read back. */
public class ResponseBeanSerializationTest {

    private static Object roundTrip(Object bean) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(bean);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }

    @Test
    public void aShieldScanFileResponseKeepsItsHeaderAndBody() throws Exception {
        ShieldScanFileBean bean = new ShieldScanFileBean();
        bean.header = new HeaderBean();
        bean.header.transCode = "SC01";
        bean.body = new ShieldScanFileBodyBean();
        bean.body.filePath = "/files/scan.dat";

        ShieldScanFileBean copy = (ShieldScanFileBean) roundTrip(bean);

        assertEquals("SC01", copy.header == null ? null : copy.header.transCode);
        assertEquals("/files/scan.dat", copy.body == null ? null : copy.body.filePath);
    }

    @Test
    public void aUserBodyWithAccountsIsSerialized() throws Exception {
        UserBodyBean body = new UserBodyBean();
        body.userId = "U0001";
        body.userAccountList = new ArrayList<>();
        UserAccount account = new UserAccount();
        account.acctNum = "6222000011112222";
        body.userAccountList.add(account);

        UserBodyBean copy = (UserBodyBean) roundTrip(body);

        assertEquals("6222000011112222", copy.userAccountList.get(0).acctNum);
    }
}
