package cn.lansatec.libproject;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.lansatec.libproject.base.CwBaseActivity;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.ui.CwLiveStartFragment;

/**
 * Hosts the ready page (CwLiveStartFragment) that leads to the detection screen, portrait.
 */
public class LiveStartActivity extends CwBaseActivity {

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_activity_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.cw_fragment_container, new CwLiveStartFragment()).commitNowAllowingStateLoss();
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
