/*
 * Timer tick for CountdownTimer: each run takes 100 ms off the owner's remaining time, then
 * reports progress, or at zero or below finishes and cancels the owner's timer.
 */
package cn.com.dorrario;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {
    public final CountdownTimer owner;
    public final CounterTask callback;

    public CountdownTask(CountdownTimer owner, CounterTask callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        // For start(250): ticks leave 150 and 50, reported as progress, then -50, which calls
        // onFinish.
        CountdownTimer.decrementRemaining(this.owner, 100);
        if (CountdownTimer.getRemaining(this.owner) <= 0) {
            this.callback.onFinish();
            this.owner.cancel();
        } else {
            this.callback.onProgress(CountdownTimer.getRemaining(this.owner));
        }

    }
}
