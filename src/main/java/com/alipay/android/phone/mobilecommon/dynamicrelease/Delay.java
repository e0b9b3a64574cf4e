/*
 * Records the time of construction and a delay, and answers whether more than that delay has
 * passed. toString reports the start time, the delay, the current time and the elapsed seconds.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import app.scanner.StringTable;

import java.util.concurrent.TimeUnit;

class Delay {

    private final long mStart;
    private final long mDelay;

    Delay(long delay) {
        this.mStart = System.currentTimeMillis();
        this.mDelay = delay;
    }

    @Override
    public String toString() {
        final long current = System.currentTimeMillis();
        return StringTable.lookup(12100) + mStart + StringTable.lookup(12101) + mDelay + StringTable.lookup(12102) + current + StringTable.lookup(12103)
            + TimeUnit.MILLISECONDS.toSeconds(current - mStart) + "}";
    }

    public boolean isTimeOut() {
        final long current = System.currentTimeMillis();
        final long sIntervalTime = TimeUnit.MILLISECONDS.toSeconds(current - mStart);
        // The elapsed time is truncated to whole seconds and compared with mDelay, so mDelay is
        // taken as seconds. With mDelay 5, 5999 ms gives 5 - 5 = 0 and returns false, while 6000
        // ms gives 6 - 5 = 1 and returns true.
        return sIntervalTime - mDelay > 0;
    }

}
