/*
 * Binds HKAboutUsActivity's annotated views and click handlers by hand, in ButterKnife's Unbinder
 * form. The constructor looks up each required view under a root view, assigns the activity's
 * fields, and gives each of the five clickable rows a debouncing listener that calls the matching
 * activity method. It keeps its own reference to each of those rows so unbind can detach the
 * listeners. unbind also nulls the activity's bound fields, and a second call throws.
 */
package com.mobile.mbank.launcher.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.bodintl.mbank.prd.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.mbank.launcher.widget.SimpleTitleBar;

import app.scanner.StringTable;

public class HKAboutUsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private HKAboutUsActivity target;

    /**
     * These rows are kept only so unbind can remove their listeners; of the five, only the version
     * row is also stored on the activity.
     */
    private View viewVersionInformation;
    private View viewContactUs;
    private View viewPolicyNotice;
    private View viewPrivacyPolicy;
    private View viewTermsImportant;

    @UiThread
    public HKAboutUsActivity_ViewBinding(HKAboutUsActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HKAboutUsActivity_ViewBinding(final HKAboutUsActivity target, View source) {
        this.target = target;

        View view;
        // Every id comes from the app R class.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title, StringTable.get(27061), SimpleTitleBar.class);
        // The version row is looked up as a plain View, and castView then checks that it is a
        // RelativeLayout before assigning the field. The same object also receives the click
        // listener.
        view = Utils.findRequiredView(source, com.bodintl.mbank.prd.R.id.rl_version_information, StringTable.get(27062));
        target.rlVersionInformation = Utils.castView(view, com.bodintl.mbank.prd.R.id.rl_version_information, StringTable.get(27063), RelativeLayout.class);
        viewVersionInformation = view;
        // ButterKnife's debouncing listener ignores further taps until the current one has been
        // handled, so a double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.versionInformationClick();
            }
        });
        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // has another type. The table string is the description it puts in that message.
        target.tvVersion = Utils.findRequiredViewAsType(source, com.bodintl.mbank.prd.R.id.tv_version, StringTable.get(27064), TextView.class);
        target.tvNewVersion = Utils.findRequiredViewAsType(source, com.bodintl.mbank.prd.R.id.tv_new_version_information, StringTable.get(27065), TextView.class);
        target.ivNewUpdate = Utils.findRequiredViewAsType(source, com.bodintl.mbank.prd.R.id.iv_new_update, StringTable.get(27066), TextView.class);
        // This row and the three after it get only a click listener; the activity has no field for
        // them.
        view = Utils.findRequiredView(source, com.bodintl.mbank.prd.R.id.rl_contact_us, StringTable.get(27067));
        viewContactUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contactUsClick();
            }
        });
        view = Utils.findRequiredView(source, com.bodintl.mbank.prd.R.id.rl_privacy_policy, StringTable.get(27068));
        viewPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.privacyPolicyClick();
            }
        });
        view = Utils.findRequiredView(source, com.bodintl.mbank.prd.R.id.rl_terms_important, StringTable.get(27069));
        viewTermsImportant = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.termsImportantClick();
            }
        });
        view = Utils.findRequiredView(source, com.bodintl.mbank.prd.R.id.rl_policy_notice, StringTable.get(27070));
        viewPolicyNotice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.policyNoticeClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HKAboutUsActivity target = this.target;
        // A second unbind, or one after the binding was released, fails here instead of touching
        // views again.
        if (target == null) throw new IllegalStateException(StringTable.get(27071));
        // The binding drops its activity reference first, before it clears anything.
        this.target = null;

        target.titleBar = null;
        target.rlVersionInformation = null;
        target.tvVersion = null;
        target.tvNewVersion = null;
        target.ivNewUpdate = null;

        // Detaching the listeners stops the views from holding the anonymous listeners, and
        // through them the activity.
        viewVersionInformation.setOnClickListener(null);
        viewVersionInformation = null;
        viewContactUs.setOnClickListener(null);
        viewContactUs = null;
        viewPrivacyPolicy.setOnClickListener(null);
        viewPrivacyPolicy = null;
        viewTermsImportant.setOnClickListener(null);
        viewTermsImportant = null;
        viewPolicyNotice.setOnClickListener(null);
        viewPolicyNotice = null;
    }
}
