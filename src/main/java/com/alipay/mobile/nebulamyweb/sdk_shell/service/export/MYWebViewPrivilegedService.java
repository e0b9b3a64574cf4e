/*
 * Supplies the inner class name for the base service, so its onBind loads and drives that class.
 * The nested Main_0 and Lite1 to Lite5 add no code, giving several distinct Service classes that
 * behave exactly like this one.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.service.export;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.M;

/**
 * 内置的特权进程
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MYWebViewPrivilegedService extends BaseMYWebViewService {

    /**
     * The name is resolved through the class loader that onBind picks, so the class must be
     * reachable from that loader.
     */
    @Override
    String getInnerClassName() {
        return M.b(84950);
    }

    /**
     * Adds no members; it inherits getInnerClassName and all of the binding logic.
     */
    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    public static class Main_0 extends MYWebViewPrivilegedService {
    }

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    public static class Lite1 extends MYWebViewPrivilegedService {
    }

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    public static class Lite2 extends MYWebViewPrivilegedService {
    }

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    public static class Lite3 extends MYWebViewPrivilegedService {
    }

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    public static class Lite4 extends MYWebViewPrivilegedService {
    }

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    public static class Lite5 extends MYWebViewPrivilegedService {
    }

}
