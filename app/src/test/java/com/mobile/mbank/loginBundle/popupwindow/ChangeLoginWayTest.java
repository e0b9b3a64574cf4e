package com.mobile.mbank.loginBundle.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.mobile.mbank.loginBundle.HKFingerPLoginActivity;
import com.mobile.mbank.loginBundle.LoginHost;
import com.mobile.mbank.loginBundle.bean.LoginWay;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login-way popup of the fingerprint screen filters the ways it is given before it lays itself out. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLoginWayTest {

    private static LoginWay way(String toolStrategy) {
        LoginWay way = new LoginWay();
        way.toolStrategy = toolStrategy;
        return way;
    }

    @Test
    public void popupDropsTheRemovedWayAndAddsTheDefaultBeforeItsLayout() {
        LoginHost.start();
        HKFingerPLoginActivity activity = Robolectric.buildActivity(HKFingerPLoginActivity.class).setup().get();
        List<LoginWay> ways = new ArrayList<>(Arrays.asList(way(StringTable.get(70686)),
                way("x" + StringTable.get(15053)), way(StringTable.get(70684))));

        // The popup asks for its layout inflater under a hidden name and gets none: it stops there.
        assertThrows(NullPointerException.class, () -> new ChangeLoginWay(activity, ways));

        // The list was filtered in place before that: the removed way is gone, the default way added.
        assertEquals(3, ways.size());
        assertEquals(StringTable.get(70686), ways.get(0).toolStrategy);
        assertEquals(StringTable.get(70684), ways.get(1).toolStrategy);
        assertEquals(StringTable.get(70689), ways.get(2).toolStrategy);
    }
}
