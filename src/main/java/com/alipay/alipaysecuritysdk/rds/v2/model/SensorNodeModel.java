package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.device.LogHelper2;
import com.alipay.alipaysecuritysdk.rds.v2.face.RDSClient;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorNodeModel extends BaseNodeModel {

    private Map<String, Object> map = new HashMap<String, Object>();

    private String sensorResult = StringTable.decode(17097);

    private Thread mRunningThread;

    private LinkedList<RunningTask> mTaskQueue = new LinkedList<>();

    public final static String[] mapKeys = new String[]{

            StringTable.decode(17095),
            StringTable.decode(17096),
    };

    public SensorNodeModel(Context context) {
        this();
    }

    private SensorNodeModel() {
    }

    /**
     * Each call restamps the time entry and copies the current sensorResult. This happens even
     * when a task is already queued and the call returns early.
     */
    public synchronized void start(final Context context) {

        map.put(StringTable.decode(17100), String.valueOf(System.currentTimeMillis()));
        map.put(StringTable.decode(17101), sensorResult);

        // At most one task waits in the queue. Repeat calls made before the worker drains it add
        // nothing.
        if (!mTaskQueue.isEmpty()) {
            return;
        }

        mTaskQueue.addLast(new RunningTask(context));

        // A new worker starts only when none is recorded. The worker clears the field under this
        // lock once the queue empties, and the finally block once a task throws, so the next start
        // can launch another.
        if (mRunningThread == null) {
            mRunningThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    try {

                        while (true) {
                            RunningTask r;
                            // The empty check and the clearing of the worker share start's lock,
                            // so a task queued meanwhile is either taken here or gets a new worker.
                            synchronized (SensorNodeModel.this) {
                                if (mTaskQueue.isEmpty()) {
                                    mRunningThread = null;
                                    break;
                                }
                                r = mTaskQueue.pollFirst();
                            }
                            if (r != null) {
                                r.run();
                                // Each finished task overwrites the shared result that later
                                // builds read.
                                sensorResult = r.getResult();
                                if (RDSClient.isDebug())
                                {
                                    String debugResult = sensorResult;
                                }
                            }
                        }

                    } catch (Throwable e) {
                    } finally {
                        // Clears only this worker's own record, never that of a worker started
                        // after it left the loop.
                        synchronized (SensorNodeModel.this) {
                            if (mRunningThread == Thread.currentThread()) {
                                mRunningThread = null;
                            }
                        }
                    }
                }
            });

            // run already catches Throwable, so this handler only silences whatever escapes the
            // finally block.
            mRunningThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                }
            });

            mRunningThread.start();
        }
    }

    @Override
    public JSONObject buildJsonNode() {

        JSONObject jo = new JSONObject();
        // Refreshed on every build, so it carries the latest task result rather than the value
        // copied at start.
        this.map.put(StringTable.decode(17098), sensorResult);

        for (String key : mapKeys) {

            Object o = map.get(key);
            if (o != null && o instanceof String) {
                try {
                    jo.put(key, o);
                } catch (JSONException e) {
                    LogHelper2.exception(StringTable.decode(17099), e);
                }
            } else if (o != null && o instanceof BaseNodeModel) {
                try {
                    jo.put(key, ((BaseNodeModel) o).buildJsonNode());
                } catch (JSONException e) {
                }
            }
        }

        return jo;
    }

    class RunningTask {

        private Context context;
        private String result = StringTable.decode(31367);

        public RunningTask(Context context) {
            this.context = context;
        }

        public String getResult() {
            return this.result;
        }

        // Collects nothing; the result keeps its initial value
        public void run() {
        }
    }
}
