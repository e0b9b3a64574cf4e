package com.tencent.could.huiyansdk.utils;

import java.util.ArrayDeque;

/**
 * A pool holding at most capacity released items for reuse; acquire gives null when it is empty.
 */
public class BoundedCache<T> {
    public final int capacity;
    public final String name;
    private final ArrayDeque<T> items = new ArrayDeque<>();

    public BoundedCache(int capacity, String name) {
        this.capacity = capacity;
        this.name = name;
    }

    public synchronized T acquire() {
        return items.pollFirst();
    }

    public synchronized void release(T item) {
        if (item != null && items.size() < capacity) {
            items.addLast(item);
        }
    }
}
