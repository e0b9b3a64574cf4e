// Stands in for the protobuf messages of YouTu's liveness websocket protocol (generated from the
// vendor's server protocol, not available).
package trpc.engine.yishan_websocket;

import com.tencent.cloud.ai.protobuf.ByteString;

public final class YishanWebsocket {
    private YishanWebsocket() {
    }

    /**
     * The server's answer to the session start: its public key.
     */
    public static final class InitRsp {
        private ByteString publicKey = ByteString.EMPTY;

        public ByteString getPublicKey() {
            return publicKey;
        }
    }
}
