/*
 * Keeps an in-memory count of pending records: refreshCount loads it from SyncDatabase, increment
 * adds one after each successful save, and trimCount cuts it back once it reaches 6000.
 */
package com.alipay.mobile.rome.syncservice.sync.storage;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import java.util.concurrent.atomic.AtomicLong;

public final class UplinkCounter {
	private static volatile UplinkCounter instance;

	private final AtomicLong counter = new AtomicLong(0);
	private final SyncDatabase helper;

	private UplinkCounter() {
		helper = SyncDatabase.getInstance(AppContextHelper.getApplicationContext());
	}

	public static UplinkCounter getInstance() {
		if (instance == null) {
			synchronized (UplinkCounter.class) {
				if (instance == null) {
					instance = new UplinkCounter();
				}
			}
		}
		return instance;
	}

	/**
	 * Replaces the in-memory value with the stored count, so repeated calls do not accumulate.
	 */
	public final void refreshCount() {
		long newCount = helper.countPendingMessages();
		counter.set(newCount);
		LogUtils.d(StringTable.get(57588), StringTable.get(57587) + counter.intValue());
	}

	public final void trimCount() {
		int currentCount = counter.intValue();
		if (currentCount >= 6000) {
			LogUtils.d(StringTable.get(57590), StringTable.get(57589) + counter.intValue());
			// Asks the database to trim count minus 5000 records, e.g. 6200 gives 1200; a positive
			// result is subtracted, moving the count toward 5000, while 0 leaves it unchanged.
			int trimmedCount = helper.countByStatus(counter.intValue() - 5000);
			if (trimmedCount > 0) {
				counter.addAndGet(-trimmedCount);
			}
		}
	}

	public final void increment() {
		counter.addAndGet(1);
	}
}
