/*
 * Turns a start command into a broadcast limited to this package and carrying the current time.
 * DumpReceiver instances registered by initReceiver handle it in each process of the app that
 * registered one.
 */
package com.alipay.dexaop.perf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import app.scanner.M;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DumpService extends Service {
    static final String ACTION_CLEAR = null;

    static final String ACTION_DUMP = null;

    static final String ACTION_DUMP_CLEAR = null;

    static final String EXTRA_DUMP_TIME = null;

    static final String TAG = null;

    static {
        M.a(DumpService.class, 1572);
    }

    public static void initReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(M.b(22278));
        filter.addAction(M.b(22279));
        filter.addAction(M.b(22280));
        DumpReceiver receiver = new DumpReceiver();
        // Each call registers another receiver, so repeated calls in one process handle each
        // broadcast once per registration.
        context.registerReceiver(receiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                Intent newIntent = new Intent(action);
                // Limits delivery to receivers in this app's package.
                newIntent.setPackage(getPackageName());
                SimpleDateFormat format = new SimpleDateFormat(M.b(22281));
                String time = format.format(new Date());
                newIntent.putExtra(M.b(22282), time);
                // Only the three dump actions are forwarded; any other action is ignored.
                if (action.equals(M.b(22285))
                        || action.equals(M.b(22284))
                        || action.equals(M.b(22283))) {
                    sendBroadcast(newIntent);
                }
            }
        }
        // If the system kills the service, it is not recreated unless new start commands arrive.
        return START_NOT_STICKY;
    }

}
