/*
 * Tracks app pages on one static Stack owned by a lazily created singleton, so callers can look
 * up, finish or remove pages by class or by instance. Pages go in through addPage and leave
 * through removePage, finishAllActivity or finishActivity. Finishing a single Activity also takes
 * it off the stack, which is why the by-class variant walks a copy. The stack holds plain Objects,
 * so getTopActivity and the by-class finish cast entries to Activity.
 */
package com.mobile.mbank.common.api.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class ActivityStackManager {
    /**
     * Assigned in the private constructor, so it stays null until getInstance has run once.
     */
    public static Stack<Object> mPageStack;

    /**
     * Compares exact runtime classes, so subclasses do not match; returns true on the first hit.
     */
    public boolean checkActivity(Class<?> cls) {
        Iterator<Object> objects = mPageStack.iterator();
        Object object;
        do {
            if (!objects.hasNext()) {
                return false;
            }
            object = objects.next();
        } while (!object.getClass().equals(cls));
        return true;
    }

    public void finishActivity(Class<?> cls) {
        // iterate over a copy, finishing an activity removes it from the stack
        Iterator<Object> activitys = new ArrayList<>(mPageStack).iterator();
        do {
            if (!activitys.hasNext()) {
                break;
            }
            Object activity = activitys.next();
            if (activity.getClass().equals(cls)) {
                finishActivity((Activity) activity);
            }
        } while (true);
    }

    /**
     * Pops every entry and finishes only the Activity instances; other page objects are simply
     * dropped.
     */
    public void finishAllActivity() {
        while (true) {
            if (mPageStack.empty()) {
                break;
            }
            Object activity = mPageStack.pop();
            if (activity != null && activity instanceof Activity) {
                ((Activity) activity).finish();
            }
        }
    }

    public Activity getTopActivity() {
        if (mPageStack.empty()) {
            return null;
        } else {
            // Throws ClassCastException if the top entry is not an Activity.
            return (Activity) mPageStack.peek();
        }
    }

    private ActivityStackManager() {
        mPageStack = new Stack<>();
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            mPageStack.remove(activity);
            activity.finish();
        }
    }

    public static ActivityStackManager getInstance() {
        return Holder.instance;
    }

    public void addPage(Object page) {
        mPageStack.push(page);
    }

    public void finishAllPage() {

    }

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * built lazily, and the JVM's class-initialisation locking makes that creation thread-safe.
     */
    static class Holder {
        private static final ActivityStackManager instance = new ActivityStackManager();
    }

    public Stack<Object> getPageStack() {
        return mPageStack;
    }

    public void removePage(Object page) {
        mPageStack.remove(page);
    }
}
