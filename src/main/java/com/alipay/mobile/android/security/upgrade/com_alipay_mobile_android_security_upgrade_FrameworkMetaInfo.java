/*
 * Registers a fixed set of framework descriptions with the host: four services, two broadcast
 * receivers and one pipeline valve. Every class name, interface, message code and pipeline setting
 * comes from StringTable lookups. initDescriptionsWithMap builds each description and hands it to
 * insertDescription, which appends it to the list kept under its key and creates that list on
 * first use. All seven entries share one key, so they end up in a single list in the order they
 * are built.
 */
package com.alipay.mobile.android.security.upgrade;

import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.msg.BroadcastReceiverDescription;
import com.alipay.mobile.framework.pipeline.ValveDescription;
import com.alipay.mobile.framework.service.ServiceDescription;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class com_alipay_mobile_android_security_upgrade_FrameworkMetaInfo extends MetaInfoCfg {
    /**
     * Appends to the list already stored for the key, or stores a new list first, so repeated
     * calls with one key accumulate rather than overwrite.
     */
    private void insertDescription(Map<java.lang.String, List<MicroDescription<?>>> map, String key, MicroDescription<?> microDescription) {
        // Only a null key or a null description is skipped, since the length test holds for every
        // string.
        if (key != null && key.length() >= 0 && microDescription != null) {
            List list = map.get(key);
            if (list == null) {
                list = new ArrayList();
                map.put(key, list);
            }
            list.add(microDescription);
        }
    }

    /**
     * Mutates the caller's map in place and returns nothing; existing entries under the same key
     * are kept and these are appended after them.
     */
    @Override
    public void initDescriptionsWithMap(Map<java.lang.String, List<MicroDescription<?>>> map) {
        ServiceDescription serviceDescription = new ServiceDescription();
        serviceDescription.setClassName(StringTable.get(20852));
        serviceDescription.setInterfaceClass(StringTable.get(20853));
        // Marked lazy, like the three services below.
        serviceDescription.setLazy(true);
        // Looked up once and reused for every insert below, which is what places all seven
        // descriptions in one list.
        String key = StringTable.get(20854);
        insertDescription(map, key, serviceDescription);
        ServiceDescription serviceDescription2 = new ServiceDescription();
        serviceDescription2.setClassName(StringTable.get(20855));
        serviceDescription2.setInterfaceClass(StringTable.get(20856));
        serviceDescription2.setLazy(true);
        insertDescription(map, key, serviceDescription2);
        ServiceDescription serviceDescription3 = new ServiceDescription();
        serviceDescription3.setClassName(StringTable.get(20857));
        serviceDescription3.setInterfaceClass(StringTable.get(20858));
        serviceDescription3.setLazy(true);
        insertDescription(map, key, serviceDescription3);
        ServiceDescription serviceDescription4 = new ServiceDescription();
        serviceDescription4.setClassName(StringTable.get(20859));
        serviceDescription4.setInterfaceClass(StringTable.get(20860));
        serviceDescription4.setLazy(true);
        insertDescription(map, key, serviceDescription4);
        BroadcastReceiverDescription broadcastReceiverDescription = new BroadcastReceiverDescription();
        broadcastReceiverDescription.setClassName(StringTable.get(20861));
        // This receiver listens for one message code; the next one listens for five.
        broadcastReceiverDescription.setMsgCode(new String[]{StringTable.get(20862)});
        insertDescription(map, key, broadcastReceiverDescription);
        BroadcastReceiverDescription broadcastReceiverDescription2 = new BroadcastReceiverDescription();
        broadcastReceiverDescription2.setClassName(StringTable.get(20863));
        broadcastReceiverDescription2.setMsgCode(new String[]{StringTable.get(20864), StringTable.get(20865), StringTable.get(20866), StringTable.get(20867), StringTable.get(20868)});
        insertDescription(map, key, broadcastReceiverDescription2);
        ValveDescription valveDescription = new ValveDescription();
        valveDescription.setClassName(StringTable.get(20869));
        valveDescription.setPipelineName(StringTable.get(20870));
        valveDescription.setThreadName(StringTable.get(20871));
        // Weight 0 is passed explicitly rather than left to the description's own default.
        valveDescription.setWeight(0);
        insertDescription(map, key, valveDescription);
    }
}
