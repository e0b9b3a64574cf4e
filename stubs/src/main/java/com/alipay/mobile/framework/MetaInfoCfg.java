/* Stand-in for the app framework's meta-info base: each *_FrameworkMetaInfo fills the description map. */
package com.alipay.mobile.framework;

import java.util.List;
import java.util.Map;

public abstract class MetaInfoCfg {
    public abstract void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> map);
}
