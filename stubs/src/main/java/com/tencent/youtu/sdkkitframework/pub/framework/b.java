// Stands in for YouTu's card-OCR state machine (obfuscated name kept): the loaded states by name,
// the current one, the frame handed to it, and the lock the capture screen takes around them.
// Events sent to it go to the current state's data; with no engine no state is ever loaded.
package com.tencent.youtu.sdkkitframework.pub.framework;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class b {
    private static final b INSTANCE = new b();
    public static Object i;
    public String a;
    public YtFSMBaseState b;
    public final a_2 c = new a_2();
    public f.a_2 d_3;
    public final HashMap<String, YtFSMBaseState> e = new HashMap<>();
    public f.d f;
    public final ReentrantLock g = new ReentrantLock();
    public boolean h;

    private b() {
    }

    public static b b() {
        return INSTANCE;
    }

    /**
     * The loaded state of that name, or null.
     */
    public YtFSMBaseState a(String stateName) {
        return e.get(stateName);
    }

    /**
     * An event for the current state: its entries join the state's data.
     */
    public void a(Map<String, Object> event) {
        g.lock();
        try {
            if (b != null) {
                b.stateData.putAll(event);
            }
        } finally {
            g.unlock();
        }
    }

    /**
     * The frame last handed to the current state.
     */
    public static final class a_2 {
        public byte[] a;
        public int b;
        public int c;
        public int d;
    }
}
