/*
 * Registers one service description with the framework's metadata map. The framework calls
 * initDescriptionsWithMap with a map from type keys to lists of descriptions, and that method
 * passes a single ServiceDescription to insertDescription, which files it under its type key.
 */
package com.alipay.android.phone.mobilesdk.rpc;

import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.service.ServiceDescription;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class com_alipay_android_phone_mobilesdk_rpc_FrameworkMetaInfo extends MetaInfoCfg {

    /**
     * Adds a description to the list stored under its type, creating the list the first time the
     * type is seen; a null type or description is dropped silently.
     */
    private void insertDescription(Map<String, List<MicroDescription<?>>> descriptions,
                                   String                                 type,
                                   MicroDescription<?>                    description) {

        if (type == null || type.length()<0 || description == null) {

            return;

        }

        List<MicroDescription<?>> store = descriptions.get(type);

        // Descriptions are never replaced or de-duplicated: a second insert under the same type
        // appends after the first.
        if (store == null) {

            store = new ArrayList<MicroDescription<?>>();

            descriptions.put(type, store);

        }

        store.add(description);

    }

    @Override

    public void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> descrs) {

        // The service is marked not lazy; its class name, interface and type key all come from the
        // string table.
        ServiceDescription sd = new ServiceDescription();
        sd.setClassName(StringTable.get(56050));
            sd.setInterfaceClass(StringTable.get(56051));

            sd.setLazy(false);

            insertDescription(descrs, StringTable.get(56052), sd);
    }
}
