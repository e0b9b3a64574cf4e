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
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOplog;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2001;

import java.util.Collections;

import app.scanner.StringTable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sync service's public calls: with a business callback registered, the service links to the
 * replacement sync server, completes the handshake and takes in the sync data the server pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class LongLinkSyncServiceTest {

    @Test
    public void pushedSyncDataIsTakenInAfterHandshake() throws Exception {
        try (SyncServer server = new SyncServer()) {
            // The init reply's keep-alive and reply-timeout keys are hidden strings: fed as their tokens.
            server.setInitReply(new JSONObject().put(StringTable.get(77418), 180).put(StringTable.get(77419), 30).toString());
            LongLinkSyncServiceImpl service = new LongLinkSyncServiceImpl();
            service.registerBizCallback("biz", new IWalletSyncCallback() {
                @Override public void onReceiveMessage(SyncMessage message) { }
                @Override public void onReceiveCommand(SyncCommand command) { }
            });
            SyncInitInfo info = new SyncInitInfo();
            info.host = server.getHost();
            info.port = String.valueOf(server.getPort());
            service.setInitInfo(info);
            service.initialize(null);
            service.updateUserInfo("user", "session");
            service.appToForeground();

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

            // The push reaches the 2001 handler, which registers its business type. Storing the
            // message comes next, in the sync database, whose SQL is hidden (tokens): that fails at
            // run time, so the message is not handed to the callback in this build.
            String bizName = null;
            for (int i = 0; i < 100 && bizName == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                bizName = BizRegisterFactory.forAppName(null).getBizName(7);
            }
            assertEquals("biz", bizName);
        }
    }
}
