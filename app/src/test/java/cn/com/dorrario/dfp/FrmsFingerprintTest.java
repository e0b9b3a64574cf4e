package cn.com.dorrario.dfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import cn.com.dorrario.dfp.comm.network.obj.DFPCallback;

import strings.StringTable;

import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.util.encoders.Hex;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fingerprint SDK started through FRMS with the settings DeviceUtil gives it (URL, here a
 * loopback server, ignored types, no debug) plus a caller's SM2 public key, which DeviceUtil doesn't
 * set: the SDK's own key is a hidden string, whose token is too short for the key part of the
 * summary the collection logs, so the summary leaves that part out.
 * The network check looks up the connectivity service by a hidden name and the host answers none,
 * so a collection ends with NO_NETWORK (1000); the config request stops at its hidden HTTP method,
 * and nothing reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FrmsFingerprintTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void startSdk() throws Exception {
        // DeviceSession.setBaseUrl takes an address holding its customer-id marker's token (digits)
        // for a customer address, so the port must not hold it.
        do {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } while (String.valueOf(server.getAddress().getPort()).contains(StringTable.get(6197)));
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // A made-up SM2 public key: 04 || x || y.
        String key = Hex.toHexString(GMNamedCurves.getByName("sm2p256v1").getG()
                .multiply(BigInteger.valueOf(12345)).normalize().getEncoded(false));
        FRMS.instance().setURL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        FRMS.instance().setSM2PublicKey(key);
        FRMS.instance().setIgnoreCollectType(36028935565335087L);
        FRMS.instance().setDebug(false).startup(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void fingerprintCallsBackWhenNoNetworkIsFound() throws Exception {
        assertEquals(1000, requestFingerprint());
        assertEquals(0, hits.get());
    }

    @Test
    public void requestAfterSynchronousCollectionCallsBack() throws Exception {
        assertNotNull(FRMS.instance().getFingerPrint(20000));
        assertEquals(1000, requestFingerprint());
    }

    @Test
    public void fingerprintWithTheSdksOwnKeyCallsBack() throws Exception {
        // As DeviceUtil starts it: no caller's key, so the SDK's own (its token here) stays.
        FRMS.instance().setSM2PublicKey(StringTable.get(6192));
        assertEquals(1000, requestFingerprint());
    }

    private static int requestFingerprint() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        int[] code = {0};
        FRMS.instance().getFingerPrint(20000, new DFPCallback() {
            @Override
            public void onSuccess(String dfp) {
                done.countDown();
            }

            @Override
            public void onFailed(int c, String m) {
                code[0] = c;
                done.countDown();
            }
        });
        assertTrue(done.await(15, TimeUnit.SECONDS));
        return code[0];
    }
}
