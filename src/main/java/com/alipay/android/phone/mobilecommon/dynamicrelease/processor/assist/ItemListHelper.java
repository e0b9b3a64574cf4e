package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Resource ids of item and entity lists.
 */
public class ItemListHelper {
    /**
     * With union, the ids in either list; otherwise the ids of the first list that the second
     * also holds. A null list holds nothing.
     */
    public static Set<String> collect(List<?> first, List<?> second, boolean union) {
        Set<String> firstIds = ids(first);
        Set<String> secondIds = ids(second);
        if (union) {
            firstIds.addAll(secondIds);
        } else {
            firstIds.retainAll(secondIds);
        }
        return firstIds;
    }

    private static Set<String> ids(List<?> list) {
        Set<String> ids = new LinkedHashSet<>();
        if (list != null) {
            for (Object o : list) {
                if (o instanceof DynamicResourceItem) {
                    ids.add(((DynamicResourceItem) o).resId);
                } else if (o instanceof DynamicReleaseEntity) {
                    ids.add(((DynamicReleaseEntity) o).resId);
                }
            }
        }
        return ids;
    }
}
