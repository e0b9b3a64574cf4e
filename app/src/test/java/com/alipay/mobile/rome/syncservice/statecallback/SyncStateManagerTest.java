package com.alipay.mobile.rome.syncservice.statecallback;

import static org.junit.Assert.assertEquals;

import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sync-state listeners: each registered listener hears a state change, also when listeners
 * unregister themselves on hearing it.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncStateManagerTest {

    @Test
    public void listenersThatUnregisterOnFirstStateAllHearIt() {
        final List<ISyncStateCallback.SyncState> heard = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            SyncStateManager.registerCallback(new ISyncStateCallback() {
                @Override
                public void onSyncState(SyncState state) {
                    heard.add(state);
                    SyncStateManager.unregisterCallback(this);
                }
            });
        }

        SyncStateManager.setSyncState(ISyncStateCallback.SyncState.CONNECTED);

        assertEquals(2, heard.size());
    }
}
