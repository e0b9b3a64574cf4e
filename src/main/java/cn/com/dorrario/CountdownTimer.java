/*
 * Counts down on a java.util.Timer that runs a CountdownTask every period of 100 ms, after a first
 * delay of one period; the task lowers remaining through the static helpers.
 */
package cn.com.dorrario;

import java.util.Timer;

public class CountdownTimer {
	public final int period = 100;
	public Timer timer;
	public int remaining;
	public CountdownTimer() {
	}

	/**
	 * Each call makes a new Timer and overwrites timer and remaining; a Timer from an earlier call
	 * keeps running unless cancel was called first.
	 */
	public void start(int millis, CounterTask callback) {
		this.timer = new Timer();
		this.remaining = millis;
		CountdownTask task = new CountdownTask(this, callback);
		this.timer.schedule(task, (long)this.period, (long)this.period);
	}

	/**
	 * Returns false when no timer is set, as after the countdown ends, because CountdownTask has
	 * already called cancel.
	 */
	public boolean cancel() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
			return true;
		} else {
			return false;
		}
	}

	public int getPeriod() {
		return this.period;
	}

	public static int getRemaining(CountdownTimer timer) {
		return timer.remaining;
	}

	public static int decrementRemaining(CountdownTimer timer, int delta) {
		return timer.remaining -= delta;
	}
}
