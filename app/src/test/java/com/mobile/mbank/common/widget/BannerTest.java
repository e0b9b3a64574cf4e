package com.mobile.mbank.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.mbank.common.widget.banner.adapter.BannerAdapter;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The carousel turns a page every three seconds while its screen is started, wraps after the last
 * page and stops when the screen stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerTest {

    static class TextAdapter extends BannerAdapter<String, RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindView(RecyclerView.ViewHolder holder, String data, int position, int size) {
            ((TextView) holder.itemView).setText(data);
        }
    }

    @Test
    public void turnsPagesWhileStartedAndWraps() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        Banner<String, TextAdapter> banner = new Banner<>(activity);
        activity.setContentView(banner, new ViewGroup.LayoutParams(400, 200));
        banner.setAdapter(new TextAdapter());
        banner.addBannerLifecycleObserver(activity);
        banner.setDatas(Arrays.asList("a", "b", "c"));

        int[] seen = new int[4];
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            seen[i] = banner.getViewPager2().getCurrentItem();
        }
        assertEquals("[1, 2, 0, 1]", Arrays.toString(seen));

        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertEquals(1, banner.getViewPager2().getCurrentItem());
    }
}
