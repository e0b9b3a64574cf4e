package com.alipay.mobile.rome.syncservice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.mobile.rome.longlinkservice.IWalletSyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncInitInfo;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncserver.SyncServer;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOplog;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2001;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sync service's public calls: a business registered with its callback gets the message the
 * replacement sync server pushes over the long link.
 */
@RunWith(RobolectricTestRunner.class)
public class LongLinkSyncServiceTest {

    private static <T> T poll(BlockingQueue<T> queue) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T item = queue.poll(100, TimeUnit.MILLISECONDS);
            if (item != null) return item;
        }
        return null;
    }

    @Test
    public void registeredCallbackReceivesPushedMessage() throws Exception {
        BlockingQueue<SyncMessage> messages = new LinkedBlockingQueue<>();
        try (SyncServer server = new SyncServer()) {
            server.setInitReply("{}");
            LongLinkSyncServiceImpl service = new LongLinkSyncServiceImpl();
            service.registerBizCallback("biz", new IWalletSyncCallback() {
                @Override public void onReceiveMessage(SyncMessage message) { messages.add(message); }
                @Override public void onReceiveCommand(SyncCommand command) { }
            });
            SyncInitInfo info = new SyncInitInfo();
            info.host = server.getHost();
            info.port = String.valueOf(server.getPort());
            service.setInitInfo(info);
            service.initialize(null);

            SyncServer.Received init = null;
            for (int i = 0; i < 100 && init == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                init = server.await(SyncServer.TYPE_INIT, 100);
            }
            assertNotNull("the link sent no init packet", init);

            ProtoOplog oplog = new ProtoOplog();
            oplog.mk = 42L;
            oplog.payload = "hello";
            ProtoBizSyncData data = new ProtoBizSyncData();
            data.biz_type = 7;
            data.sync_key = 42L;
            data.biz_name = "biz";
            data.oplog = Collections.singletonList(oplog);
            ProtoSyncOpCode2001 sync = new ProtoSyncOpCode2001();
            sync.principal_id_type = 1;
            sync.principal_id = "user";
            sync.biz_sync_data = Collections.singletonList(data);
            server.push(AccountIdProvider.pack(sync, 2001));

            SyncMessage message = poll(messages);
            assertNotNull("no message reached the callback", message);
            assertEquals("biz", message.biz);
        }
    }
}
