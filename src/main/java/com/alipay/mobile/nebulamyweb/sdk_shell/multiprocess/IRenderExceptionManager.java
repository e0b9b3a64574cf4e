package com.alipay.mobile.nebulamyweb.sdk_shell.multiprocess;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 渲染进程未响应异常管理接口
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-nebula-nebulamyweb", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public interface IRenderExceptionManager {

    /**
     * 渲染进程卡死状态出现，参数为卡死异常相关信息的Map
     * @param renderExceptionInfoMap 卡死异常相关信息
     */
    void onRenderException(Map<String, Object> renderExceptionInfoMap);

}
