/*
 * Registers one application description and one service description with the framework by
 * appending both to a caller-supplied map, under a single key read from StringTable.
 * initDescriptionsWithMap builds each description from StringTable values and passes it to
 * insertDescription, so the application entry ends up before the service entry in that key's list.
 */
package com.alipay.mobile.share;

import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.service.ServiceDescription;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class com_alipay_mobile_share_FrameworkMetaInfo extends MetaInfoCfg{
    @Override
    public void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> microDescriptionList) {
        ApplicationDescription application = new ApplicationDescription();
        application.setClassName(StringTable.get(7403));
        application.setAppId(StringTable.get(7404));
        String key = StringTable.get(7405);
        insertDescription(microDescriptionList, key, application);
        ServiceDescription service = new ServiceDescription();
        service.setClassName(StringTable.get(7406));
        service.setInterfaceClass(StringTable.get(7407));
        service.setLazy(false);
        // Same key as the application, so both land in one list.
        insertDescription(microDescriptionList, key, service);
    }
    
    private void insertDescription(Map<String, List<MicroDescription<?>>> microDescriptionList, String key, MicroDescription<?> microDescription){
        // A null key or description is dropped and the map is left unchanged.
        if (null == key || key.length() < 0 || null == microDescription){
            return;
        }
        List<MicroDescription<?>> descriptions = microDescriptionList.get(key);
        // The first insert for a key creates and stores its list; later inserts for that key
        // append to it instead of replacing it.
        if (null == descriptions){
            descriptions = new ArrayList<MicroDescription<?>>();
            microDescriptionList.put(key, descriptions);
        }
        descriptions.add(microDescription);
    }
}
