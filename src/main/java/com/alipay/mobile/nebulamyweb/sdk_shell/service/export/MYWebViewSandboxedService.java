/*
 * Supplies the inner class name that the base service loads and drives in onBind. The nested
 * Main_0 and Lite1 to Lite5 subclasses are empty, so each is a separate Service class with
 * behaviour identical to this one.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.service.export;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.M;

/**
 * 内置内向隔离的沙盒进程
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MYWebViewSandboxedService extends BaseMYWebViewService {

    /**
     * The returned name must resolve through the loader chosen in onBind and must offer the
     * methods that onBind invokes.
     */
    @Override
    String getInnerClassName() {
        return M.b(117028);
    }

    /**
     * Adds no members; binding and destroy behave exactly as in the enclosing class.
     */
    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    public static class Main_0 extends MYWebViewSandboxedService {
    }

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    public static class Lite1 extends MYWebViewSandboxedService {
    }

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    public static class Lite2 extends MYWebViewSandboxedService {
    }

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    public static class Lite3 extends MYWebViewSandboxedService {
    }

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    public static class Lite4 extends MYWebViewSandboxedService {
    }

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    public static class Lite5 extends MYWebViewSandboxedService {
    }

}
