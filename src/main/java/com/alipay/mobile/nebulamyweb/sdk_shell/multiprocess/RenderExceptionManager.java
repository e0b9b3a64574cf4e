/*
 * Default handler for render-process unresponsive reports. A non-empty info map is parsed into a
 * RenderNoRespondInfo, which is reported and whose ANR-state flag is logged; a null or empty map
 * only logs an error. A single instance is exposed through getInstance, and the private
 * constructor keeps other code from creating more.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.multiprocess;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Log;

import app.scanner.StringTable;

import java.util.Map;

/**
 * 渲染进程未响应异常管理类默认实现
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-nebula-nebulamyweb", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class RenderExceptionManager implements IRenderExceptionManager {

    static {
        StringTable.load(RenderExceptionManager.class, 3532);
    }

    public static final int EXCEPTION_TYPE_UNRESPONSIVE = 0;

    private static final String TAG = null;

    /**
     * 渲染进程卡死状态出现，参数为卡死异常相关信息的Map
     *
     * @param renderExceptionInfoMap 卡死异常相关信息
     */
    @Override
    public void onRenderException(Map<String, Object> renderExceptionInfoMap) {

        if (renderExceptionInfoMap != null && !renderExceptionInfoMap.isEmpty()) {

            // Construction parses the map at once, so the report and the state check below read
            // fields that are already filled in.
            RenderNoRespondInfo renderNoRespondInfo = new RenderNoRespondInfo(renderExceptionInfoMap);
            renderNoRespondInfo.reportAnrNoResponding();

            boolean isRenderAnrState = renderNoRespondInfo.isRenderAnrState();
            H5Log.d(StringTable.get(31475), StringTable.get(31476) + isRenderAnrState);
        } else {
            H5Log.e(StringTable.get(31475), StringTable.get(31477));
        }

    }

    /**
     * The holder class initializes on the first getInstance call, and JVM class initialization
     * creates INSTANCE exactly once, even across threads.
     */
    public static RenderExceptionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-nebula-nebulamyweb", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    private static class SingletonHolder {
        private static final RenderExceptionManager INSTANCE = new RenderExceptionManager();
    }

    private RenderExceptionManager() {


    }
}
