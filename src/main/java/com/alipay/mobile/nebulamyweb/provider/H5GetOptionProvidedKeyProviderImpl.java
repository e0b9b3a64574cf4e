/*
 * Supplies the container with the option keys this bundle provides: getOptionProvidedKey builds a
 * new one-element array on each call, with its key looked up from the string table.
 */
package com.alipay.mobile.nebulamyweb.provider;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.provider.H5GetOptionProvidedKeyProvider;

import app.scanner.StringTable;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class H5GetOptionProvidedKeyProviderImpl implements H5GetOptionProvidedKeyProvider {
    @Override
    public String[] getOptionProvidedKey() {
        return new String[]{StringTable.get(5841)};
    }
}
