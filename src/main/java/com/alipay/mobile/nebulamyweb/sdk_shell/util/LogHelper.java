/*
 * Sends exception log events through H5LogUtil, and each of the three public methods uses its own
 * seed ID along with the caller's optional param3 and param4 maps.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.util;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import app.scanner.StringTable;

import java.util.Map;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class LogHelper {

    private static final String TAG = null;
    private static final String SEED_MYWEB_CREATE_EARLY = null;
    private static final String SEED_MYWEB_THREAD_DUMP = null;
    private static final String SEED_MYWEB_THREAD_RESET = null;
    private static final String SEED_MYWEB_THREAD_ANR = null;

    static {
        StringTable.load(LogHelper.class, 2493);
    }

    /**
     * Does nothing for a null or empty seedId. param1 always carries, as a string, whether this is
     * the main process, plus a second key set to null. Each map is added only when it is non-null.
     * Any Throwable while building or sending the event is caught and logged, so a logging failure
     * never reaches callers.
     */
    private static void logException(String seedId,  Map<String,Object> param3 , Map<String,Object> param4){
        if (TextUtils.isEmpty(seedId)) {
            return;
        }
        try {
            H5LogData data = H5LogData.seedId(seedId).param1().add(StringTable.get(21917), String.valueOf(H5Utils.isMainProcess())).add(StringTable.get(21918), null);
            if(param3!=null){
                data.param3().addMapParam(param3);
            }
            if(param4!=null){
                data.param4().addMapParam(param4);
            }
            H5LogUtil.logH5Exception(data);
        } catch (Throwable e) {
            H5Log.e(StringTable.get(21920), StringTable.get(21919) + e.getMessage());
        }
    }

    /**
     * Either map may be null; a null map is simply left out of the event.
     */
    public static void logANR(Map<String,Object> param3 , Map<String,Object> param4){
        logException(StringTable.get(21915),param3,param4);
    }

    public static void logCreateWebViewBeforeInit(Map<String,Object> param3 , Map<String,Object> param4){
        logException(StringTable.get(21916),param3,param4);
    }

    public static void logReset(Map<String,Object> param3 , Map<String,Object> param4){
        logException(StringTable.get(21921),param3,param4);
    }
}
