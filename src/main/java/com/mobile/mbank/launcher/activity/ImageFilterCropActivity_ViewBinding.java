/*
 * Binds ImageFilterCropActivity's seven annotated views by hand, in ButterKnife's Unbinder form.
 * The cancel and next buttons also get debouncing click listeners that call clipCancel and
 * clipNext. Both buttons are kept here so unbind can detach their listeners after it nulls every
 * bound field on the activity.
 */
package com.mobile.mbank.launcher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.launcher.widget.ClipImageLayout;

import app.scanner.StringTable;

/**
 * ImageFilterCrop在ButterKnife其中的一个支持类
 */
public class ImageFilterCropActivity_ViewBinding implements Unbinder {
    private ImageFilterCropActivity target;

    /**
     * Kept only so unbind can remove the listeners attached in the constructor.
     */
    private View viewClipCancel;
    private View viewClipNext;

    @UiThread
    public ImageFilterCropActivity_ViewBinding(ImageFilterCropActivity target) {
        // The decor view is the root, so the lookups search the activity's whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageFilterCropActivity_ViewBinding(final ImageFilterCropActivity target, View source) {
        this.target = target;

        View view;
        target.ivLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, StringTable.get(62514), ImageView.class);
        // findRequiredView skips the type check, because this field is declared as a plain View.
        target.mainRl = Utils.findRequiredView(source, R.id.rl_top, StringTable.get(62515));
        target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.tv_title_name, StringTable.get(62516), TextView.class);
        target.tutleDiv = Utils.findRequiredView(source, R.id.v_divider, StringTable.get(62517));
        view = Utils.findRequiredView(source, R.id.img_clip_cancel, StringTable.get(62518));
        // Checks that the cancel view is a TextView before storing it; the same view then gets the
        // listener.
        target.imgClipCancel = Utils.castView(view, R.id.img_clip_cancel, StringTable.get(62519), TextView.class);
        viewClipCancel = view;
        // A double tap on cancel is collapsed into one clipCancel call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clipCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_clip_go, StringTable.get(62520));
        target.imgClipNext = Utils.castView(view, R.id.img_clip_go, StringTable.get(62521), TextView.class);
        viewClipNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clipNext();
            }
        });
        // The clip layout is bound last and gets no listener. Any missing or wrongly typed view
        // makes the constructor throw.
        target.mClipImageLayout = Utils.findRequiredViewAsType(source, R.id.id_clipImageLayout, StringTable.get(62522), ClipImageLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageFilterCropActivity target = this.target;
        // Calling unbind a second time throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException(StringTable.get(62523));
        this.target = null;

        target.ivLeftBack = null;
        target.mainRl = null;
        target.titleNameTv = null;
        target.tutleDiv = null;
        target.imgClipCancel = null;
        target.imgClipNext = null;
        target.mClipImageLayout = null;

        // Removing the listeners releases their references to the activity.
        viewClipCancel.setOnClickListener(null);
        viewClipCancel = null;
        viewClipNext.setOnClickListener(null);
        viewClipNext = null;
    }
}
