/* Stand-in for the framework IPC library's AIDL manager interface; asInterface gives the local
 * implementation behind a binder, if any. */
package com.alipay.mobile.common.ipc.api.aidl;

import android.os.IBinder;
import android.os.IInterface;

public interface IIPCManager extends IInterface {
    String DESCRIPTOR = "com.alipay.mobile.common.ipc.api.aidl.IIPCManager";

    abstract class Stub extends android.os.Binder implements IIPCManager {
        public static IIPCManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IIPCManager ? (IIPCManager) local : null;
        }
    }
}
