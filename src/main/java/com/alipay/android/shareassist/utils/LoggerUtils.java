/*
 * Records one click-behavior log entry for a share, tagged with a label chosen by channel type and
 * with the shared link.
 */
package com.alipay.android.shareassist.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import app.scanner.StringTable;

public class LoggerUtils {

    public static void shareLog(int shareChannelType, String link) {
        String channelType;
        // The listed channel types are single-bit values from 2 to 4096, and each one picks its
        // own label. Any other value falls to the default label, including 0, 1, or a combination
        // of bits such as 6.
        switch (shareChannelType) {
        case 512:
            channelType = StringTable.b(26039);
            break;
        case 256:
            channelType = StringTable.b(26040);
            break;
        case 2:
            channelType = StringTable.b(26047);
            break;
        case 32:
            channelType = StringTable.b(26043);
            break;
        case 64:
            channelType = StringTable.b(26042);
            break;
        case 1024:
            channelType = StringTable.b(26038);
            break;
        case 2048:
            channelType = StringTable.b(26037);
            break;
        case 8:
            channelType = StringTable.b(26045);
            break;
        case 128:
            channelType = StringTable.b(26041);
            break;
        case 4:
            channelType = StringTable.b(26046);
            break;
        case 16:
            channelType = StringTable.b(26044);
            break;
        case 4096:
            channelType = StringTable.b(26036);
            break;
        default:
            channelType = StringTable.b(26035);
            break;
        }
        // The seed and user-case IDs are fixed, so every share log carries the same pair. Only
        // param1 (the channel label) and param2 (the link, as passed) vary between entries.
        Behavor behavor = new Behavor();
        behavor.setSeedID(StringTable.b(26048));
        behavor.setUserCaseID(StringTable.b(26049));

        behavor.setParam1(channelType);
        behavor.setParam2(link);
        LoggerFactory.getBehavorLogger().click(behavor);

    }
}
