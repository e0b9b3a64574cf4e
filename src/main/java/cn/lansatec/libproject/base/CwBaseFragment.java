package cn.lansatec.libproject.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Base of the liveness fragments; the host activity hands on back presses and restarts.
 */
public class CwBaseFragment extends Fragment {

    public void onBackPressed() {
        finishActivity();
    }

    public void onActivityRestart() {
    }

    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
