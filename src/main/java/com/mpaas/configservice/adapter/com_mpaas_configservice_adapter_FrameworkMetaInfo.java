/*
 * Registers this bundle's framework metadata. It describes one broadcast receiver by class name
 * and the message code it listens for, and files that description under a key in the map the
 * framework passes in. insertDescription creates the list for a key on first use and appends to it
 * afterwards, so descriptions filed under the same key add up instead of replacing one another.
 */
package com.mpaas.configservice.adapter;

import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.msg.BroadcastReceiverDescription;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class com_mpaas_configservice_adapter_FrameworkMetaInfo extends
        MetaInfoCfg {

	@Override
	public void initDescriptionsWithMap(
			Map<String, List<MicroDescription<?>>> descriptionMap) {

{ // begin : 处理所有的MicroBroadcastReceiver
    BroadcastReceiverDescription itemMicroBroadcastReceiverDescription = 
            new BroadcastReceiverDescription();
    itemMicroBroadcastReceiverDescription.setClassName(M.b(76614));
    // The message codes go in as an array; here it holds a single code.
    itemMicroBroadcastReceiverDescription.setMsgCode(new String[]{M.b(76615)});
    insertDescription(descriptionMap, M.b(76616), itemMicroBroadcastReceiverDescription);
} // end : 处理所有的MicroBroadcastReceiver

	}

    /**
     * A null key or description is skipped. The map must accept writes, because a new list is put
     * into it for an unseen key.
     */
    private void insertDescription(Map<String, List<MicroDescription<?>>> descriptionMap, String key, MicroDescription<?> description) {
        if(key == null || key.length() < 0 || description == null) {
            return;
        }
        List<MicroDescription<?>> msgCodeDescList = descriptionMap.get(key);
        if(msgCodeDescList == null) {
            msgCodeDescList = new ArrayList<MicroDescription<?>>();
            descriptionMap.put(key, msgCodeDescList);
        }
        msgCodeDescList.add(description);
    }

}
