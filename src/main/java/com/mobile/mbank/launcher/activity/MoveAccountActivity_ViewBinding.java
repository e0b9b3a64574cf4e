/*
 * Binds MoveAccountActivity's single title bar field by hand, in ButterKnife's Unbinder form, and
 * clears it on unbind. The single-argument constructor searches the window's decor view. A second
 * unbind throws.
 */
package com.mobile.mbank.launcher.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.bodintl.mbank.prd.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.mbank.launcher.widget.SimpleTitleBar;

import app.scanner.StringTable;

public class MoveAccountActivity_ViewBinding implements Unbinder {
    private MoveAccountActivity target;

    @UiThread
    public MoveAccountActivity_ViewBinding(MoveAccountActivity target) {
        // Uses the decor view as the root, so the title bar is found anywhere in the content
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoveAccountActivity_ViewBinding(MoveAccountActivity target, View source) {
        this.target = target;

        // Same app id as the activity's annotation. Binding fails if the layout lacks
        // it.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title, StringTable.get(114725), SimpleTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoveAccountActivity target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException(StringTable.get(114726));
        this.target = null;

        target.titleBar = null;
    }
}
