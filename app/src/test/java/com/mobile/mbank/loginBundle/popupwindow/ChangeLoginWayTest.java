package com.mobile.mbank.loginBundle.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.loginBundle.HKFingerPLoginActivity;
import com.mobile.mbank.loginBundle.LoginHost;
import com.mobile.mbank.loginBundle.adapter.SelectWayAdapter;
import com.mobile.mbank.loginBundle.bean.LoginWay;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login-way popup of the fingerprint screen: filtered, ordered rows; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLoginWayTest {

    private static LoginWay way(String toolStrategy) {
        LoginWay way = new LoginWay();
        way.toolStrategy = toolStrategy;
        return way;
    }

    @Test
    public void popupKeepsKnownWaysInOrderAndCloses() {
        LoginHost.start();
        HKFingerPLoginActivity activity = Robolectric.buildActivity(HKFingerPLoginActivity.class).setup().get();
        LoginHost.answer(activity, 70694, Context.LAYOUT_INFLATER_SERVICE);
        List<LoginWay> ways = new ArrayList<>(Arrays.asList(way(StringTable.get(70686)),
                way("x" + StringTable.get(15053)), way(StringTable.get(70684))));

        ChangeLoginWay popup = new ChangeLoginWay(activity, ways);
        popup.showPopupWindowInLogin();
        assertTrue(popup.isShowing());

        RecyclerView list = popup.getContentView().findViewById(R.id.recycler_view);
        SelectWayAdapter adapter = (SelectWayAdapter) list.getAdapter();
        // The removed way is gone and the others follow the strategy order.
        assertEquals(2, adapter.getItemCount());
        assertEquals(StringTable.get(70684), adapter.getDataList().get(0).toolStrategy);
        assertEquals(StringTable.get(70686), adapter.getDataList().get(1).toolStrategy);

        SelectWayAdapter.WayCellVH row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        row.tvLoginType.performClick();
        assertFalse(popup.isShowing());
    }
}
