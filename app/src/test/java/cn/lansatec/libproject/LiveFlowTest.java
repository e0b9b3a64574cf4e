package cn.lansatec.libproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.ui.CwLiveFragment;

/**
 * Action liveness as the launcher starts it: config without ready page, the detection screen
 * with its layout, and the detector's licence/initialisation refused (no engine) reported as a
 * failure through the front callback.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFlowTest {

    @Test
    public void liveScreenOpensAndReportsTheRefusedDetector() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<ErrorInfo> failure = new AtomicReference<>();
        CwLiveConfig config = new CwLiveConfig().licence("licence").actionList(new ArrayList<>(Arrays.asList(8, 16)))
                .actionCount(2).showReadyPage(false).showSuccessResultPage(false).showFailResultPage(false)
                .frontDetectCallback(new FrontDetectCallback() {
                    @Override
                    public void onLivenessSuccess(LiveInfo liveInfo) {
                    }

                    @Override
                    public void onLivenessFail(ErrorInfo errorInfo) {
                        failure.set(errorInfo);
                    }

                    @Override
                    public void onLivenessCancel(int errorCode) {
                    }
                });
        config.startActivty(host, LiveStartActivity.class);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, next).setup().get();
        Fragment fragment = live.getSupportFragmentManager().findFragmentById(R.id.cw_fragment_container);
        assertTrue(fragment instanceof CwLiveFragment);
        assertNotNull(fragment.getView().findViewById(R.id.cw_live_preview_view));

        for (int i = 0; i < 100 && failure.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        assertNotNull(failure.get());
        assertEquals(20009, failure.get().getErrorCode());
    }
}
