/*
 * Shows a full-screen dialog whose title, description and image are chosen by matching the error
 * type passed to the constructor against eight table strings. Six of them set the title and
 * description and hide the image. The other two only set an image and show it, leaving the
 * layout's texts. A type that matches none leaves the layout unchanged. One listener, set through
 * setOnClickListener before the dialog is created, serves both the guide text and the alert
 * button; the button carries the error type as its tag so the listener can tell the cases apart.
 */
package com.vellalor.ocrdemo.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalor.ocrdemo.R;

import app.scanner.StringTable;

public class ExposureDialog extends Dialog {

    private final Context context;
    TextView titleView;
    TextView descView;
    TextView alertButton;
    ImageView dialogImage;
    /**
     * Chooses the branch in onCreate and becomes the alert button's tag.
     */
    String errorType;
    /**
     * Read once in onCreate; a listener set later is not attached.
     */
    View.OnClickListener clickListener;
    TextView guideTextView;

    public ExposureDialog(Context context,String type) {
        super(context, R.style.privatedialog);
        this.context = context;
        errorType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.errordialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.desc);
        guideTextView = (TextView) findViewById(R.id.guideText);
        guideTextView.setOnClickListener(clickListener);
        alertButton = (TextView) findViewById(R.id.alertBtn);
        // Lets the shared listener read the error type back with v.getTag().
        alertButton.setTag(errorType);
        alertButton.setOnClickListener(clickListener);
        dialogImage = (ImageView) findViewById(R.id.dialog_img);
        // Each check calls equals on the table string with errorType as the argument. Only the
        // first match applies, so the order of the checks matters if two table entries are equal.
        if(StringTable.get(0x8440).equals(errorType)) {
            titleView.setText(context.getResources().getString(R.string.result_fail_title5));
            descView.setText(context.getResources().getString(R.string.result_fail_title16));
            // The icon is set and then hidden with GONE, so it takes no space; only the texts
            // show.
            dialogImage.setImageResource(R.mipmap.za_hk_new_lost_icon);
            dialogImage.setVisibility(View.GONE);
        } else if(StringTable.get(0x8441).equals(errorType)){
            titleView.setText(context.getResources().getString(R.string.result_fail_title3));
            descView.setText(context.getResources().getString(R.string.result_fail_title4));
            dialogImage.setImageResource(R.mipmap.za_hk_new_timeover_icon);
            dialogImage.setVisibility(View.GONE);
        } else if(StringTable.get(0x8442).equals(errorType)){
            titleView.setText(context.getResources().getString(R.string.za_hk_video_fail));
            descView.setText(context.getResources().getString(R.string.result_fail_title15));
            dialogImage.setImageResource(R.mipmap.za_hk_new_videoerror_icon);
            dialogImage.setVisibility(View.GONE);
        } else if(StringTable.get(0x8443).equals(errorType)){
            titleView.setText(context.getResources().getString(R.string.result_fail_title17));
            descView.setText(context.getResources().getString(R.string.result_fail_title15));
            dialogImage.setImageResource(R.mipmap.za_hk_new_error_icon);
            dialogImage.setVisibility(View.GONE);
        }else if(StringTable.get(0x8444).equals(errorType)){
            titleView.setText(context.getResources().getString(R.string.result_fail_title14));
            descView.setText(context.getResources().getString(R.string.result_fail_title15));
            dialogImage.setImageResource(R.mipmap.za_hk_new_error_icon);
            dialogImage.setVisibility(View.GONE);
        }else if(StringTable.get(0x8445).equals(errorType)){
            titleView.setText(context.getResources().getString(R.string.result_title68));
            descView.setText(context.getResources().getString(R.string.result_fail_title15));
            dialogImage.setImageResource(R.mipmap.za_hk_new_error_icon);
            dialogImage.setVisibility(View.GONE);
        } else if(StringTable.get(0x8446).equals(errorType)){
            // This branch and the next change only the image and make it visible; title and
            // description keep the layout's text.
            dialogImage.setImageResource(R.mipmap.za_hk_2003);
            dialogImage.setVisibility(View.VISIBLE);
        }
        else if(StringTable.get(0x8447).equals(errorType)){
            dialogImage.setImageResource(R.mipmap.za_hk_2018);
            dialogImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Not an override of a Dialog method; it just stores the listener that onCreate attaches to
     * both clickable views.
     */
    public void setOnClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }
}
