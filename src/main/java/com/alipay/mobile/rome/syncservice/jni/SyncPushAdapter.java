/*
 * Registers, at most once per process, a push callback with SyncService. The callback forwards
 * each received message's id and push data to IPCAdapterService and ignores commands.
 */
package com.alipay.mobile.rome.syncservice.jni;

import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncadapter.api.IPCAdapterService;

import app.scanner.StringTable;

public class SyncPushAdapter {
  private static boolean registered = false;

  static {
    StringTable.init(SyncPushAdapter.class, 3507);
  }

  public static void registerListener() {
    if (registered) {
      return;
    }

    synchronized (SyncPushAdapter.class) {
      // The flag is checked again under the class lock so that two racing callers cannot both
      // register.
      if (registered) {
        return;
      }

      // The flag is set before registerPushBusiness is called, so any later call returns at the
      // first check.
      registered = true;

      SyncService.registerPushBusiness(new ISyncCallback() {
        @Override
        public void onReceiveCommand(SyncCommand command) {
        }

        @Override
        public void onReceiveMessage(SyncMessage message) {
          IPCAdapterService.getInstance().sendMsgToPush(StringTable.get(92608), message.id, message.pushData);
        }
      });
    }
  }
}
