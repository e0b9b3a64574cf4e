// Stands in for YouTu's card-OCR shutdown task (obfuscated name kept): stops the state machine.
package com.tencent.youtu.sdkkitframework.pub.framework;

public final class e implements Runnable {
    private final f framework;

    public e(f framework) {
        this.framework = framework;
    }

    @Override
    public void run() {
        b fsm = b.b();
        fsm.g.lock();
        try {
            for (YtFSMBaseState state : fsm.e.values()) {
                state.unload();
            }
            fsm.e.clear();
            fsm.b = null;
            fsm.h = false;
        } finally {
            fsm.g.unlock();
        }
    }
}
