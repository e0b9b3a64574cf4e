/*
 * Base activity that can wrap each screen's layout under a custom action bar and run a permission
 * request flow. onCreate sets window flags, resets the resource configuration and, when
 * hasActionBar() is true, builds a vertical container whose first child is a 45dp bar.
 * setContentView then appends the layout below that bar, so it relies on onCreate having built the
 * container. requestPermissions either calls passPermissions at once or asks the system with
 * request code 0x88. A denial opens a dialog that asks again, launches an intent for this package,
 * or calls forbidPermissions, and returning from that intent with 0x88 checks again.
 */
package cn.lansatec.libproject.base;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.R;
import cn.lansatec.libproject.dialog.LiveTimeOutDialog;
import cn.lansatec.libproject.dialog.OnDialogClickListener;
import cn.lansatec.util.NoDoubleClickListener;
import cn.lansatec.util.TranslucentStatusUtil;
import cn.lansatec.util.UiUtil;

import app.scanner.StringTable;
import protect.WindowFlags;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CwBaseActivity extends FragmentActivity {

    /**
     * Permissions that are checked and requested together. The static block fills it from the
     * string table with exactly one entry.
     */
    private static final String[] PERMISSIONS;
    private static final int REQUEST_CODE = 0;

    /**
     * Holds the action bar first and the content view second. It is created only when
     * hasActionBar() is true, and stays null otherwise.
     */
    private LinearLayout mContainer;

    private View mActionBar;
    private TextView mActionBarTitle;
    private ImageView mActionBarLeftButton;
    private ImageView mActionBarRightButton;
    /**
     * Created lazily on the first denial and then reused. Its click listener is replaced on every
     * denied result, so only the latest branch's behaviour applies.
     */
    private LiveTimeOutDialog permissioDialog;


    /**
     * Shared by the title and both images. Clicks pass through NoDoubleClickListener, and only the
     * two image ids are routed, so a click on the title reaches neither onLeftClick nor
     * onRightClick.
     */
    private final View.OnClickListener listener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            int id = v.getId();
            if (id == R.id.cw_action_bar_left_image) {
                onLeftClick(v);
            } else if (id == R.id.cw_action_bar_right_image) {
                onRightClick(v);
            }
        }
    };

    static {
        // The table is initialised for this class before PERMISSIONS reads its entry from it.
        StringTable.init(CwBaseActivity.class, 4113);
        PERMISSIONS = new String[]{StringTable.get(59057)};
    }

    /**
     * Returns false at the first permission reported as PERMISSION_DENIED, and true only when none
     * is.
     */
    public final boolean checkPermissions() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Loads the class by name and calls its no-argument constructor. It returns null when the
     * class is missing, inaccessible or can't be instantiated. Because T is bounded by
     * CwBaseFragment, a class of another type throws ClassCastException here, and that exception
     * isn't caught.
     */
    protected final <T extends CwBaseFragment> T createFragment(String className) {
        T t;
        try {
            Class<?> clazz = Class.forName(className);
            t = (T) clazz.newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            return null;
        }
        return t;
    }

    /**
     * Hook called when the user presses cancel in the permission dialog; it does nothing by
     * default.
     */
    protected void forbidPermissions() {
    }

    protected ImageView getActionBarLeftView() {
        return mActionBarLeftButton;
    }

    protected ImageView getActionBarRightImageView() {
        return mActionBarRightButton;
    }

    protected final TextView getActionBarTitleView() {
        return mActionBarTitle;
    }

    protected final View getActionBarView() {
        return mActionBar;
    }

    protected final Context getContext() {
        return this;
    }

    /**
     * A subclass returning false skips the container and the bar. The answer must stay the same
     * between onCreate and setContentView, because setContentView uses mContainer, which only
     * onCreate creates.
     */
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Hides the framework ActionBar if there is one; the custom bar view is left in place. It then
     * makes the window fullscreen and keeps the screen on.
     */
    protected final void hideUiMenu() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x88 is also the code used when the dialog launches its intent. On return the
        // permissions are checked again whatever resultCode says, so passPermissions runs if the
        // user granted them meanwhile.
        if (requestCode == 0x88) {
            requestPermissions();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Builder.getCwLiveConfig().isSecureOn()) {
            WindowFlags.setFlags(getWindow(), WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        TranslucentStatusUtil.translucentStatusBar(this, true);
        TranslucentStatusUtil.setTextDark(this, true);

        // Applies a fresh default Configuration to this activity's resources before anything is
        // inflated, replacing the configuration they held.
        Resources resources = getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        if (hasActionBar()) {
            mContainer = new LinearLayout(this);
            ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            mContainer.setLayoutParams(containerParams);
            mContainer.setOrientation(LinearLayout.VERTICAL);

            // Inflated without a parent, so the layout's root params are dropped; its size comes
            // from the params given in addView below.
            mActionBar = getLayoutInflater().inflate(R.layout.cw_actionbar_layout, null);

            mActionBarTitle = mActionBar.findViewById(R.id.cw_action_bar_title);

            mActionBarLeftButton = mActionBar.findViewById(R.id.cw_action_bar_left_image);
            mActionBarRightButton = mActionBar.findViewById(R.id.cw_action_bar_right_image);

            mActionBarTitle.setOnClickListener(listener);
            mActionBarLeftButton.setOnClickListener(listener);
            mActionBarRightButton.setOnClickListener(listener);


            // Only the bar is added here. The container becomes the content view later, in
            // setContentView.
            mContainer.addView(mActionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(45.0F)));
        }
    }

    /**
     * The default left-button action closes the activity.
     */
    protected void onLeftClick(View v) {
        finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0x88:
                // Denied permissions are split by whether a rationale may still be shown. An empty
                // grantResults means the request was interrupted and is ignored.
                if (grantResults.length == 0) {
                    break;
                }
                // The loop pairs grantResults[i] with permissions[i], so the two arrays are read
                // by the same index.
                List<String> rationlPermissions = new ArrayList<>(permissions.length + 1);
                List<String> forbiddenPermissions = new ArrayList<>(permissions.length + 1);

                for (int i = 0; i < grantResults.length; ++i) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // After a denial, true means the user may be asked again. False means
                        // further system prompts won't appear, so only the settings-style intent
                        // below can change the answer.
                        boolean result = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                        if (result) {
                            rationlPermissions.add(permissions[i]);
                        } else {
                            forbiddenPermissions.add(permissions[i]);
                        }
                    }
                }

                // Both lists empty means every result was PERMISSION_GRANTED.
                if (rationlPermissions.isEmpty() && forbiddenPermissions.isEmpty()) {
                    passPermissions();
                } else {
                    if (permissioDialog == null) {
                        permissioDialog = new LiveTimeOutDialog(getContext(), R.layout.cw_dialog_premission);
                    }
                    permissioDialog.setCancelable(false);

                    // If at least one denied permission can still be asked about, the pass button
                    // re-requests. This branch wins even when some other permission is blocked, so
                    // the intent path is taken only when every denied permission is blocked.
                    if (!rationlPermissions.isEmpty()) {
                        permissioDialog.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, int which) {
                                if (which == R.id.cw_cancel) {
                                    forbidPermissions();
                                } else if (which == R.id.cw_pass) {
                                    requestPermissions();
                                }
                                permissioDialog.dismiss();
                            }
                        });
                    } else {
                        permissioDialog.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, int which) {
                                if (which == R.id.cw_cancel) {
                                    forbidPermissions();
                                } else if (which == R.id.cw_pass) {

                                    // Builds an intent whose action and URI scheme come from the
                                    // string table, with this app's package name as the URI body.
                                    // It is started for result with 0x88, so onActivityResult runs
                                    // requestPermissions again on return.
                                    Intent intent = new Intent(StringTable.get(98582));
                                    String packageName = getPackageName();

                                    Uri uri = Uri.fromParts(StringTable.get(98583), packageName, null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 0x88);
                                }
                                permissioDialog.dismiss();
                            }
                        });
                    }
                    permissioDialog.show(1);
                }

                break;

            default:
                break;
        }
    }

    protected void onRightClick(View v) {
    }

    protected void passPermissions() {
    }

    /**
     * Entry point for subclasses. Already-granted permissions go straight to passPermissions with
     * no prompt; otherwise the system's answer arrives in onRequestPermissionsResult under 0x88.
     */
    public final void requestPermissions() {
        if (checkPermissions()) {
            passPermissions();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 0x88);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The inflated layout is added below the bar with MATCH_PARENT height, so in the vertical
        // container it takes the space left under the 45dp bar.
        if (hasActionBar()) {
            View view = getLayoutInflater().inflate(layoutResID,null);
            mContainer.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            super.setContentView(mContainer);
        } else {
            super.setContentView(layoutResID);
        }
    }

    /**
     * Clears the translucent-status flag, asks for dark status-bar icons with content laid out
     * behind the bar, and lets the window paint the bar. colorId is passed unchanged to
     * setStatusBarColor, which takes a colour value.
     */
    protected void setTranslucentStatus(int colorId) {

        Window window = getWindow();
        WindowFlags.clearFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(0);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(colorId);

    }

    /**
     * Changes the process-wide default Locale as a side effect. It returns a new context whose
     * configuration copies the given one with only the locale replaced. The passed context keeps
     * its own configuration, so callers must use the returned one.
     */
    protected final Context updateLanguage(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
