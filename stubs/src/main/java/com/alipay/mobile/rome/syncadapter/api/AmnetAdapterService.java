// Stand-in for the network SDK's amnet (MMTP) adapter the sync service uses when the MMTP link
// carries sync data. That link and its native engine are not part of this app: nothing is sent
// over it, and LinkType.chooseType keeps the sync service on its own socket link.
package com.alipay.mobile.rome.syncadapter.api;

import android.util.Log;

import java.util.List;
import java.util.Map;

public class AmnetAdapterService {
    private static final AmnetAdapterService INSTANCE = new AmnetAdapterService();

    public static final class LinkConstant {
        public static final int STATE_LINKING = 1;
        public static final int STATE_CONNECTED = 2;
        public static final int STATE_HANDSHAKING = 3;
        public static final int STATE_ESTABLISHED = 4;
        public static final int STATE_BROKEN = 5;
        public static final int STATE_SHUTTING = 6;
        public static final String RPT_JVM_TCP_INIT = "jvm_tcp_init";
        public static final String RPT_JVM_SSL_INIT = "jvm_ssl_init";
        public static final String MMTP_EXT_FORWARD_IP = "forward_ip";
        public static final String KEY_MMTP_SYS_ID = "sys_id";
    }

    public static AmnetAdapterService getInstance() { return INSTANCE; }

    public void sendDataToBizSys(byte[] data, Map<String, String> meta, Map<String, String> ext) { Log.w("AmnetAdapterService", "no MMTP link: sendDataToBizSys dropped"); }

    public void sendDataToSpanner(byte[] data, Map<String, String> ext) { Log.w("AmnetAdapterService", "no MMTP link: sendDataToSpanner dropped"); }

    public void sendStatisticsInfo2Spanner(List<String> stats) { Log.w("AmnetAdapterService", "no MMTP link: statistics dropped"); }
}
