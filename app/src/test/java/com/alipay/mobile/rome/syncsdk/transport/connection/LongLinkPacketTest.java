package com.alipay.mobile.rome.syncsdk.transport.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;
import com.alipay.mobile.rome.syncsdk.transport.packet.PacketFactory;
import com.alipay.mobile.rome.syncserver.SyncServer;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOplog;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2001;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The long link's packets over a socket to the replacement sync server: the init packet gets its
 * reply, a heartbeat its answer, and pushed sync data (a 2001 packet) arrives whole.
 */
@RunWith(RobolectricTestRunner.class)
public class LongLinkPacketTest {

    private static Packet packet(int type, int command, String data) {
        Packet packet = PacketFactory.createPacket(4);
        packet.setType(type);
        packet.setCommand(command);
        packet.setData(data.getBytes(StandardCharsets.UTF_8));
        return packet;
    }

    @Test
    public void handshakeHeartbeatAndPushedSyncData() throws Exception {
        BlockingQueue<Packet> received = new LinkedBlockingQueue<>();
        try (SyncServer server = new SyncServer(); Socket socket = new Socket(server.getHost(), server.getPort())) {
            server.setInitReply("{\"reply\":1}");
            class Link implements PacketReader.ReadListener, PacketWriter.WriteErrorListener {
                @Override public void onReadError(Exception ex) { }
                @Override public void dispatch(Packet packet) { received.add(packet); }
                @Override public int getHost() { return 4; }
            }
            Link link = new Link();
            PacketReader reader = new PacketReader(link, new DataInputStream(socket.getInputStream()));
            reader.start();
            PacketWriter writer = new PacketWriter(link, new DataOutputStream(socket.getOutputStream()));

            writer.send(packet(0, 0, "{\"init\":1}"));
            Packet reply = received.poll(5, TimeUnit.SECONDS);
            assertNotNull(reply);
            assertEquals(0, reply.getOpCode());
            assertEquals(1, reply.getCommand());
            assertEquals("{\"reply\":1}", reply.getDataStr());
            assertEquals("{\"init\":1}", new String(server.await(SyncServer.TYPE_INIT, 5000).data, StandardCharsets.UTF_8));

            writer.send(packet(3, 0, ""));
            Packet heartbeat = received.poll(5, TimeUnit.SECONDS);
            assertEquals(3, heartbeat.getType());
            assertEquals(1, heartbeat.getCommand());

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

            Packet pushed = received.poll(5, TimeUnit.SECONDS);
            assertEquals(8, pushed.getType());
            byte[] body = pushed.getData();
            assertTrue(AccountIdProvider.isValid(body));
            assertEquals(2001, AccountIdProvider.getType(body));
            ProtoSyncOpCode2001 back = AccountIdProvider.parse(Arrays.copyOfRange(body, 3, body.length), ProtoSyncOpCode2001.class);
            assertEquals(sync, back);
            assertEquals("hello", back.biz_sync_data.get(0).oplog.get(0).payload);
            reader.stop();
        }
    }
}
