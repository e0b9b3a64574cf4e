/* Stand-in for SecurityGuard's AVMP (virtual-machine signing) component interface. */
package com.alibaba.wireless.security.open.avmp;

import com.alibaba.wireless.security.open.SecException;

public interface IAVMPGenericComponent {
    IAVMPGenericInstance createAVMPInstance(String authCode, String bizId) throws SecException;

    interface IAVMPGenericInstance {
        Object invokeAVMP(String function, Class<?> returnType, Object... params) throws SecException;
    }
}
