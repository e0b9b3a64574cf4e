/*
 * Registers two framework descriptions, a broadcast receiver and an exception-handling valve, in
 * the map the framework passes in. Both go under the same key, which is looked up from the string
 * table. initDescriptionsWithMap builds each description and passes it to insertDescription.
 * insertDescription appends it to the list for that key and creates the list the first time the
 * key is used.
 */
package com.alipay.android.phone.mobilecommon.cloudfix;

import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.msg.BroadcastReceiverDescription;
import com.alipay.mobile.framework.pipeline.ValveDescription;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class com_alipay_android_phone_mobilecommon_cloudfix_FrameworkMetaInfo extends MetaInfoCfg {

	@Override
	public void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> descriptions) {
    	// broadcast receiver
        BroadcastReceiverDescription realTimeReceiver = new BroadcastReceiverDescription();
        realTimeReceiver.setClassName(StringTable.lookup(49674));
        realTimeReceiver.setMsgCode(new String[]{StringTable.lookup(49675), StringTable.lookup(49676),StringTable.lookup(49677)});
        insertDescription(descriptions, StringTable.lookup(49678), realTimeReceiver);
    	
    	// valve
        ValveDescription exceptionHandlerValve = new ValveDescription();
        exceptionHandlerValve.setClassName(StringTable.lookup(49679));
        exceptionHandlerValve.setPipelineName(StringTable.lookup(49680));
        exceptionHandlerValve.setThreadName(StringTable.lookup(49681));
        // Integer.MAX_VALUE is the largest weight an int can hold, so no other valve can be given
        // a higher one.
        exceptionHandlerValve.setWeight(Integer.MAX_VALUE);
        insertDescription(descriptions, StringTable.lookup(49678), exceptionHandlerValve);
	}
	
    private void insertDescription(Map<String, List<MicroDescription<?>>> descriptions, String key, MicroDescription<?> description) {
    	// When the key or the description is null, the map is left unchanged.
    	if (key == null || key.length() < 0 || description == null) {
    		return;
    	}
		List<MicroDescription<?>> descriptionList = descriptions.get(key);
		// Both calls use the same key, so the valve is appended to the list created or extended
		// for the receiver rather than replacing it.
		if (descriptionList != null) {
			descriptionList.add(description);
		} else {
			descriptionList = new ArrayList<MicroDescription<?>>();
			descriptionList.add(description);
			descriptions.put(key, descriptionList);
		}
    }
}
