/*
 * Receives a broadcast, logs its action, and for one specific action reads three string extras
 * from the intent.
 */
package com.mobile.mbank.loginBundle.broadcasereceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

public class AfterLoginBroadcaseReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = StringTable.get(64784) + intent.getAction();
    MPLogger.info(StringTable.get(64785), action);

    action = intent.getAction();
    // Comparing from the constant's side keeps a null action from throwing.
    if (StringTable.get(64786).equals(action)) {
      intent.getStringExtra(StringTable.get(64787));
      intent.getStringExtra(StringTable.get(64788));
      intent.getStringExtra(StringTable.get(64789));
    }
  }
}
