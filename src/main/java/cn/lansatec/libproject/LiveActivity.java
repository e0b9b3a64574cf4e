package cn.lansatec.libproject;

import android.os.Bundle;

import cn.lansatec.libproject.base.CwBaseActivity;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.ui.CwLiveFragment;

/**
 * Hosts the liveness detection screen (CwLiveFragment) with its presenter, portrait.
 */
public class LiveActivity extends CwBaseActivity {

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_activity_container);
        Builder.startFragment(R.id.cw_fragment_container, this, CwLiveFragment.class, Builder.getCwLiveConfig());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CwBaseFragment fragment = (CwBaseFragment) getSupportFragmentManager().findFragmentById(R.id.cw_fragment_container);
        if (fragment != null) {
            fragment.onActivityRestart();
        }
    }

    @Override
    public void onBackPressed() {
        CwBaseFragment fragment = (CwBaseFragment) getSupportFragmentManager().findFragmentById(R.id.cw_fragment_container);
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
