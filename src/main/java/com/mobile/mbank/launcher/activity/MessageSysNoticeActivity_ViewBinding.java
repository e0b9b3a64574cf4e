/*
 * Binds the four annotated views of MessageSysNoticeActivity by hand, in ButterKnife's Unbinder
 * form, and nulls them on unbind. No listeners are attached. Construction throws if any view is
 * missing or has the wrong type.
 */
package com.mobile.mbank.launcher.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.launcher.widget.SimpleTitleBar;

import app.scanner.StringTable;

public class MessageSysNoticeActivity_ViewBinding implements Unbinder {
    private MessageSysNoticeActivity target;

    @UiThread
    public MessageSysNoticeActivity_ViewBinding(MessageSysNoticeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageSysNoticeActivity_ViewBinding(MessageSysNoticeActivity target, View source) {
        this.target = target;

        // Each lookup throws with the table-string description when the id is absent from the
        // layout or the view has another type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.message_detail_title, StringTable.get(31964), SimpleTitleBar.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, StringTable.get(31965), TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, StringTable.get(31966), TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, StringTable.get(31967), TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageSysNoticeActivity target = this.target;
        // The target is cleared after this check, so a second unbind call fails here.
        if (target == null) throw new IllegalStateException(StringTable.get(31968));
        this.target = null;

        target.mTitleBar = null;
        target.tv_title = null;
        target.tv_time = null;
        target.tv_content = null;
    }
}
