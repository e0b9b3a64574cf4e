/*
 * Account-move screen that shows only a title bar. onCreate makes the window fullscreen, inflates
 * the layout and binds the title bar. init then sets the title from a table string and makes the
 * bar transparent.
 */
package com.mobile.mbank.launcher.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import com.bodintl.mbank.prd.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.mbank.common.api.activity.BaseActivity;
import com.mobile.mbank.launcher.widget.SimpleTitleBar;

import app.scanner.StringTable;
import scanner.WindowHelper;

/**
 * 帐号搬迁
 */
public class MoveAccountActivity extends BaseActivity {

    /**
     * The title id and the layout come from the app R class.
     */
    @BindView(R.id.title)
    SimpleTitleBar titleBar;

    private void initTitleBar() {
        titleBar.setTitle(StringTable.get(11418));
        titleBar.setTitleTransparent(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is added before super.onCreate and setContentView, so the window is fullscreen
        // from its first layout.
        WindowHelper.addFlags(getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(com.bodintl.mbank.prd.R.layout.activity_move_account);
        // Binding must follow setContentView, because initTitleBar uses the bound titleBar.
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        initTitleBar();
    }
}
