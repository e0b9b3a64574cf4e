package cn.com.dorrario.dfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import cn.com.dorrario.dfp.comm.network.obj.DFPCallback;

import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fingerprint job as DeviceUtil starts it, against a loopback server. The network check looks
 * up the connectivity service by a hidden name: the host answers none, so the chain ends with
 * NO_NETWORK through the callback at once (not the timeout) and nothing reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FrmsFingerprintTest {

    @Test
    public void fingerprintCallsBackWhenNoNetworkIsFound() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicInteger hits = new AtomicInteger();
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            Application context = RuntimeEnvironment.getApplication();
            // A made-up SM2 public key: 04 || x || y.
            String key = Hex.toHexString(GMNamedCurves.getByName("sm2p256v1").getG()
                    .multiply(BigInteger.valueOf(12345)).normalize().getEncoded(false));
            FRMS.instance().setURL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            FRMS.instance().setSM2PublicKey(key);
            FRMS.instance().setIgnoreCollectType(36028935565335087L);
            FRMS.instance().setDebug(false).startup(context);

            CountDownLatch done = new CountDownLatch(1);
            int[] code = {0};
            String[] message = {null};
            FRMS.instance().getFingerPrint(20000, new DFPCallback() {
                @Override
                public void onSuccess(String dfp) {
                    done.countDown();
                }

                @Override
                public void onFailed(int c, String m) {
                    code[0] = c;
                    message[0] = m;
                    done.countDown();
                }
            });

            assertTrue(done.await(15, TimeUnit.SECONDS));
            assertEquals(1000, code[0]);
            assertEquals(0, hits.get());
        } finally {
            server.stop(0);
        }
    }
}
