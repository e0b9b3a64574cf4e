/*
 * Builds a counting semaphore whose permit count is the number of scenes in a list whose subType
 * matches one of two strings from the class's string table. It wraps the semaphore so callers can
 * take or return one permit, or all of them at once. The static block loads that table before any
 * lookup. Because acquireAll asks for every permit, it waits until each single-permit holder has
 * released.
 */
package com.alipay.ma.aiboost.util;

import com.alipay.ma.aiboost.SceneType;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.StringTable;

import java.util.List;
import java.util.concurrent.Semaphore;

public class SceneSemaphore {

    public static final String TAG = null;

    public Semaphore semaphore;
    public int count;

    static {
        StringTable.load(SceneSemaphore.class, 2576);
    }

    /**
     * Private, so instances come from produceSceneSemaphore, which passes a count of at least 1;
     * the semaphore starts with all count permits free.
     */
    private SceneSemaphore(int count) {
        this.count = count;
        this.semaphore = new Semaphore(count);
    }

    // one permit per scene whose subType matches either of the two table strings
    public static SceneSemaphore produceSceneSemaphore(List<SceneType> scenes) {
        // Null or empty input yields null rather than a zero-permit semaphore, so callers must
        // check for null; for example, three scenes with two matching give a count of 2.
        if(scenes != null && scenes.size() != 0) {
            int matchCount = 0;
            for(int index = 0; index < scenes.size(); ++index) {
                String scene = scenes.get(index).subType;
                // equals is called on the table string, so a null subType just fails to match
                // instead of throwing.
                if(StringTable.get(107476).equals(scene) || StringTable.get(107477).equals(scenes.get(index).subType))
                    ++matchCount;
            }
            // A list with no matching scene also returns null.
            if(matchCount > 0) {
                return new SceneSemaphore(matchCount);
            }
        }
        return null;
    }

    public boolean acquire() {
        try {
            // Blocks until a permit is free; if the wait is interrupted, the interruption is
            // logged and false is returned with no permit held.
            semaphore.acquire();
            return true;
        } catch (InterruptedException e) {
            LoggerFactory.getTraceLogger().warn(StringTable.get(107479), StringTable.get(107478) + e.getMessage());
            return false;
        }
    }

    public boolean acquireAll() {
        try {
            // Takes all count permits in one call, so it waits until every permit taken through
            // acquire has been returned; an interrupted wait takes none.
            semaphore.acquire(this.count);
            return true;
        } catch (InterruptedException e) {
            LoggerFactory.getTraceLogger().warn(StringTable.get(107481), StringTable.get(107480) + e.getMessage());
            return false;
        }
    }

    public void release() {
        semaphore.release();
    }

    public void releaseAll() {
        // Returns count permits however many are held, so it pairs with acquireAll; releasing
        // without a prior acquire raises the available permits above count.
        semaphore.release(count);
    }
}
