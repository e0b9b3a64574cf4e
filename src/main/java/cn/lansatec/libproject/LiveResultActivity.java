package cn.lansatec.libproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.lansatec.libproject.base.CwBaseActivity;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.ui.CwLiveResultFragment;

/**
 * Hosts the result page (CwLiveResultFragment); the result and the best face come as extras and
 * become the fragment's arguments.
 */
public class LiveResultActivity extends CwBaseActivity {
    public static final String KEY_RESULT = "result";
    public static final String KEY_LANDSCAPE = "landscape";
    public static final String KEY_BEST_FACE = "bestFace";

    public static void start2LiveFrontResultActivity(Activity activity, int result, boolean landscape, byte[] bestFace) {
        Intent intent = new Intent(activity, LiveResultActivity.class);
        intent.putExtra(KEY_RESULT, result);
        intent.putExtra(KEY_LANDSCAPE, landscape);
        intent.putExtra(KEY_BEST_FACE, bestFace);
        activity.startActivity(intent);
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_activity_container);
        if (savedInstanceState == null) {
            CwLiveResultFragment fragment = new CwLiveResultFragment();
            Bundle args = getIntent().getExtras();
            fragment.setArguments(args == null ? new Bundle() : args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.cw_fragment_container, fragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.cw_fragment_container);
        if (fragment instanceof CwBaseFragment) {
            ((CwBaseFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
