/*
 * Full-screen dialog that shows three text labels built from two float thresholds given by the
 * caller, plus an image that closes it. The constructor only stores the values. onCreate inflates
 * the layout, stretches the window to match its parent, wires the close image and fills the
 * labels, so the text always reflects the values given at construction.
 */
package com.vellalor.ocrdemo.views;

import android.app.Activity;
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

public class HelpDialog extends Dialog {

    private final Context context;

    private ImageView cancelButton;

    /**
     * Used only as label text, and never compared with each other.
     */
    private final float lowValue;
    private final float highValue;

    TextView highRiskLabel;
    TextView lowHighRiskLabel;
    TextView lowRiskLabel;

    public HelpDialog(Activity context, float lowValue, float highValue) {
        super(context, R.style.privatedialog);

        this.context = context;
        this.lowValue = lowValue;
        this.highValue = highValue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.helpdialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        cancelButton = findViewById(R.id.help_cancel);

        cancelButton.setOnClickListener((View view) -> {
            dismiss();
        } );

        highRiskLabel = (TextView)findViewById(R.id.highRiskText);
        lowHighRiskLabel = (TextView)findViewById(R.id.lowHighRiskText);
        lowRiskLabel = (TextView)findViewById(R.id.lowRiskText);

        // Each float becomes text through string concatenation, e.g. highValue 0.8f gives "0.8"
        // followed by the table string; the middle label puts highValue before lowValue.
        highRiskLabel.setText ( "" + highValue + StringTable.get(44587) );
        lowHighRiskLabel.setText ( ""+ highValue + StringTable.get(44588) + lowValue + StringTable.get(44589) );
        lowRiskLabel.setText ( ""+ lowValue + StringTable.get(44590) );
    }
}
