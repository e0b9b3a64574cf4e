/*
 * Registers one non-lazy service description into the framework's configuration map, under an
 * interface-name key, when initDescriptionsWithMap is called.
 */
package com.mpaas.nebula.nebulamyweb;

import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ServiceDescription;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName="com-mpaas-nebula-nebulamyweb", ExportJarName="unknown", Level="product", Product=":com-mpaas-nebula-nebulamyweb")
public class com_mpaas_nebula_nebulamyweb_FrameworkMetaInfo extends MetaInfoCfg {

    
    /**
     * Appends desc to the list for the given key, creating the list on first use. Repeated calls
     * with one key add further entries rather than replacing earlier ones. Null names or
     * descriptions are ignored.
     */
    private void insertDescription(Map<String, List<MicroDescription<?>>>configs, String microInterfaceClassName, MicroDescription<?> desc) {
        if (microInterfaceClassName == null || microInterfaceClassName.length()<0 || desc == null) {
            return ;
        }
        
        List<MicroDescription<?>> list = configs.get(microInterfaceClassName);
        if (list == null) {
            list = new ArrayList<MicroDescription<?>>();
            configs.put(microInterfaceClassName, list);
        }
        list.add(desc);
    }

    @Override
    public void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> configs) {
        {

            ServiceDescription desc = new ServiceDescription();
            desc.setClassName(StringTable.get(52015));
            desc.setInterfaceClass(StringTable.get(52016));
            desc.setLazy(false);
            // The map key comes from a separate table entry, so it need not equal the interface
            // class set above.
            insertDescription(configs, StringTable.get(52017), desc);
        }

    }

}
