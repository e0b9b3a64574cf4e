/*
 * Registers this package's framework descriptions: one service, one broadcast receiver subscribed
 * to nine message codes, and one pipeline valve, all under the same map key. insertDescription
 * appends each one to the per-key list, creating the list on first use.
 */
package com.alipay.mobile.rome.syncservice;

import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.msg.BroadcastReceiverDescription;
import com.alipay.mobile.framework.pipeline.ValveDescription;
import com.alipay.mobile.framework.service.ServiceDescription;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class com_alipay_mobile_rome_syncservice_FrameworkMetaInfo extends MetaInfoCfg {

    /**
     * Skips a null key or description; the length test is never true. Repeated calls under one key
     * add to the list in call order without removing duplicates. The map itself must be non-null.
     */
    private void insertDescription(Map<String, List<MicroDescription<?>>> map, String key, MicroDescription<?> description) {
        if (null == key || key.length() < 0 || null == description) {
            return;
        }

        List<MicroDescription<?>> descriptionList = map.get(key);
        if (null == descriptionList) {
            descriptionList = new ArrayList<MicroDescription<?>>();
            map.put(key, descriptionList);
        }
        descriptionList.add(description);
    }

    @Override
    public void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> map) {
        ServiceDescription description6 = new ServiceDescription();
        description6.setClassName(StringTable.lookup(908));
        description6.setInterfaceClass(StringTable.lookup(909));
        description6.setLazy(false);
        insertDescription(map, StringTable.lookup(910), description6);
        BroadcastReceiverDescription description1 = new BroadcastReceiverDescription();
        description1.setClassName(StringTable.lookup(911));
        description1.setMsgCode(new String[]{StringTable.lookup(912), StringTable.lookup(913), StringTable.lookup(914), StringTable.lookup(915), StringTable.lookup(916), StringTable.lookup(917), StringTable.lookup(918), StringTable.lookup(919), StringTable.lookup(920)});
        insertDescription(map, StringTable.lookup(910), description1);
        ValveDescription description7 = new ValveDescription();
        description7.setClassName(StringTable.lookup(921));
        description7.setPipelineName(StringTable.lookup(922));
        description7.setThreadName(StringTable.lookup(921));
        description7.setWeight(0);
        insertDescription(map, StringTable.lookup(910), description7);
    }
}
