package com.mpaas.security.android.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.scanner.StringTable;

/**
 * The trusted-terminal (Blueshield) auth code read after the Security Guard one is still its own:
 * with no meta-data here, each falls back to its own default.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultSecurityManagerTest {

    @Test
    public void bsAuthCodeAfterTheSecurityGuardCodeIsItsOwn() {
        DefaultSecurityManager.getAuthCodeFromMetaData();

        assertEquals(StringTable.get(79223), DefaultSecurityManager.getBsAuthCodeFromMetaData());
    }
}
