package cn.com.dorrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The permission check of the device-fingerprint SDK. Its match pattern is a hidden string, so the
 * permission values hold that pattern's token. The preference store reads and writes its file by
 * two hidden names, whose tokens differ, so a write is looked up in the file of the write's name.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUtilTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        DeviceSession.getInstance().setContext(app);
    }

    @After
    public void tearDown() {
        DeviceFeatureProvider.cachedPermissionCode = null;
        DeviceSession.getInstance().setContext(null);
    }

    @Test
    public void aPermissionValueWithMoreMatchesReplacesTheStoredOne() {
        String hashKey = StringTable.decoder.decode(120594);
        String pattern = StringTable.decoder.b(78859);
        app.getSharedPreferences(strings.StringTable.get(13348), Context.MODE_PRIVATE).edit()
                .putString(hashKey, pattern).commit();
        String current = pattern + "," + pattern;
        DeviceFeatureProvider.cachedPermissionCode = current;

        assertFalse(CheckUtil.isPermissionCurrent());

        SharedPreferences written = app.getSharedPreferences(strings.StringTable.get(13349), Context.MODE_PRIVATE);
        assertEquals(current, written.getString(hashKey, null));
        assertNull(written.getString(StringTable.decoder.decode(120584), null));
    }
}
