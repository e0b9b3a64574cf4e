package com.mobile.mbank.loginBundle.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.loginBundle.bean.LoginWay;

import app.scanner.StringTable;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rows of the login-way popup: the row text follows the way's strategy, the last row has no underline. */
@RunWith(RobolectricTestRunner.class)
public class SelectWayAdapterTest {

    private static LoginWay way(String toolStrategy) {
        LoginWay way = new LoginWay();
        way.toolStrategy = toolStrategy;
        return way;
    }

    @Test
    public void rowsShowTheWayAndTheLastRowHasNoUnderline() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectWayAdapter adapter = new SelectWayAdapter(activity);
        adapter.setDateList(Arrays.asList(way(StringTable.get(54102)), way("other")));
        FrameLayout parent = new FrameLayout(activity);

        SelectWayAdapter.WayCellVH first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        SelectWayAdapter.WayCellVH last = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(last, 1);

        assertEquals(activity.getString(R.string.ps_login), first.tvLoginType.getText().toString());
        assertEquals(View.VISIBLE, first.line.getVisibility());
        assertEquals(activity.getString(R.string.change_login), last.tvLoginType.getText().toString());
        assertEquals(View.INVISIBLE, last.line.getVisibility());
    }
}
