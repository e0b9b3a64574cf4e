/*
 * Shows a full-screen dialog that can't be cancelled by the back key or an outside tap, with rows
 * split into two single-choice groups, and writes each choice into the static fields cardType and
 * cardEnv of DSLLocalHKIDActivity. The constructor sets both fields to one shared table string, so
 * they hold a default before any tap. onCreate binds the cancel button to dismiss and the commit
 * button to the listener given to addOnClickListener, then attaches one of two shared listeners to
 * each row. Each listener resets every label in its group to the normal icon, then marks the
 * tapped row's label and stores that row's string, so at most one label per group looks selected.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellalor.ocrdemo.DSLLocalHKIDActivity;
import com.vellalor.ocrdemo.R;

import app.scanner.StringTable;

public class CarDialog extends Dialog {

    private final Context context;
    /**
     * Tappable rows; each has a matching ImageView label in the next field list that shows whether
     * it is selected.
     */
    private LinearLayout otherDriverLayout, ownerLayout, relativesLayout, friendLayout, driverLayout,
        frontPassengerLayout, passengerLayout, rearLeftLayout, rearMiddleLayout, oneFloorLayout, outsideLayout, percentLayout, starLayout;
    private ImageView otherDriverLabel, ownerLabel, relativesLabel, friendLabel, driverLabel,
            frontPassengerLabel, passengerLabel, rearLeftLabel, rearMiddleLabel, oneFloorLabel, outsideLabel, percentLabel, starLabel;
    private TextView commitButton;
    private TextView cancelButton;
    /**
     * Set by addOnClickListener and read once in onCreate; if it was never set, the commit button
     * is given a null listener and does nothing when tapped.
     */
    private View.OnClickListener commitListener;

    public CarDialog(Activity context) {
        super(context, R.style.privatedialog);
        this.context = context;
        // Chained assignment: both static fields get the same table string. Every new dialog
        // therefore resets both choices, even if the user then closes it without tapping a row.
        DSLLocalHKIDActivity.cardEnv = DSLLocalHKIDActivity.cardType = StringTable.get(131488);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardialog);
        // With the next line, the dialog ignores the back key and outside taps, so it closes only
        // through dismiss, such as the cancel button below.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        cancelButton = findViewById(R.id.cancelBtn);
        commitButton = findViewById(R.id.commitBtn);
        // Attaches commitListener as it stands now; a listener passed to addOnClickListener after
        // onCreate has run is never attached.
        commitButton.setOnClickListener(commitListener);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // Only closes the dialog; cardType and cardEnv keep the last value a listener
                  // wrote.
                  dismiss();
            }
        });

        // These four rows and the four from oneFloor to starBar all use cardEnvListener, so they
        // form one eight-row single-choice group.
        otherDriverLayout = findViewById(R.id.other_driver);
        otherDriverLayout.setOnClickListener(cardEnvListener);
        ownerLayout = findViewById(R.id.owner);
        ownerLayout.setOnClickListener(cardEnvListener);
        relativesLayout = findViewById(R.id.qinshu);
        relativesLayout.setOnClickListener(cardEnvListener);
        friendLayout = findViewById(R.id.friend);
        friendLayout.setOnClickListener(cardEnvListener);

        // These five rows are the only ones routed to cardTypeListener and form the second group.
        driverLayout = findViewById(R.id.sijizuo);
        driverLayout.setOnClickListener(cardTypeListener);
        frontPassengerLayout = findViewById(R.id.zhijia);
        frontPassengerLayout.setOnClickListener(cardTypeListener);
        passengerLayout = findViewById(R.id.fujiashi);
        passengerLayout.setOnClickListener(cardTypeListener);
        rearLeftLayout = findViewById(R.id.zuohou);
        rearLeftLayout.setOnClickListener(cardTypeListener);
        rearMiddleLayout = findViewById(R.id.houpaizhongjian);
        rearMiddleLayout.setOnClickListener(cardTypeListener);

        oneFloorLayout = findViewById(R.id.oneFloor);
        oneFloorLayout.setOnClickListener(cardEnvListener);
        outsideLayout = findViewById(R.id.huwai);
        outsideLayout.setOnClickListener(cardEnvListener);
        percentLayout = findViewById(R.id.baifenhao);
        percentLayout.setOnClickListener(cardEnvListener);
        starLayout = findViewById(R.id.starBar);
        starLayout.setOnClickListener(cardEnvListener);

        // The listeners use these labels on every tap. Taps can only arrive after onCreate
        // returns, so binding them after the listeners are attached is enough.
        otherDriverLabel = findViewById(R.id.other_driver_label);
        ownerLabel = findViewById(R.id.owner_label);
        relativesLabel = findViewById(R.id.qinshu_label);
        friendLabel = findViewById(R.id.friend_label);

        driverLabel = findViewById(R.id.sijizuo_label);
        frontPassengerLabel = findViewById(R.id.zhijia_label);
        passengerLabel = findViewById(R.id.fujiashi_label);
        rearLeftLabel = findViewById(R.id.zuohou_label);
        rearMiddleLabel = findViewById(R.id.houpaizhongjian_label);

        oneFloorLabel = findViewById(R.id.oneFloor_label);
        outsideLabel = findViewById(R.id.huwai_label);
        percentLabel = findViewById(R.id.baifenhao_label);
        starLabel = findViewById(R.id.starBar_label);
    }

    /**
     * Clears all five seat labels first, then branches on the tapped view's id. Example: tapping
     * R.id.zhijia leaves only frontPassengerLabel selected and sets cardType to table entry
     * 110600. An id outside the five leaves every label normal and cardType unchanged.
     */
    View.OnClickListener cardTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            driverLabel.setImageResource(R.mipmap.type_nomal);
            frontPassengerLabel.setImageResource(R.mipmap.type_nomal);
            passengerLabel.setImageResource(R.mipmap.type_nomal);
            rearLeftLabel.setImageResource(R.mipmap.type_nomal);
            rearMiddleLabel.setImageResource(R.mipmap.type_nomal);
            int id = v.getId();
            if (id == R.id.sijizuo) {
                driverLabel.setImageResource(R.mipmap.type_selected);
                DSLLocalHKIDActivity.cardType = StringTable.get(110599);
            } else if (id == R.id.zhijia) {
                frontPassengerLabel.setImageResource(R.mipmap.type_selected);
                DSLLocalHKIDActivity.cardType = StringTable.get(110600);
            } else if (id == R.id.fujiashi) {
                passengerLabel.setImageResource(R.mipmap.type_selected);
                DSLLocalHKIDActivity.cardType = StringTable.get(110601);
            } else if (id == R.id.zuohou) {
                rearLeftLabel.setImageResource(R.mipmap.type_selected);
                DSLLocalHKIDActivity.cardType = StringTable.get(110602);
            } else if (id == R.id.houpaizhongjian) {
                rearMiddleLabel.setImageResource(R.mipmap.type_selected);
                DSLLocalHKIDActivity.cardType = StringTable.get(110603);
            }
        }
    };

    /**
     * Works like cardTypeListener but over eight labels. Example: tapping R.id.starBar clears the
     * other seven, marks starLabel and sets cardEnv to entry 110669.
     */
    View.OnClickListener cardEnvListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            otherDriverLabel.setImageResource(R.mipmap.type_nomal);
            ownerLabel.setImageResource(R.mipmap.type_nomal);
            relativesLabel.setImageResource(R.mipmap.type_nomal);
            friendLabel.setImageResource(R.mipmap.type_nomal);
            oneFloorLabel.setImageResource(R.mipmap.type_nomal);
            outsideLabel.setImageResource(R.mipmap.type_nomal);
            percentLabel.setImageResource(R.mipmap.type_nomal);
            starLabel.setImageResource(R.mipmap.type_nomal);
            int id = v.getId();
            if (id == R.id.owner) {
                ownerLabel.setImageResource(R.mipmap.type_selected);
                DSLLocalHKIDActivity.cardEnv = StringTable.get(110662);
            } else if (id == R.id.qinshu) {
                relativesLabel.setImageResource(R.mipmap.type_selected);
                DSLLocalHKIDActivity.cardEnv = StringTable.get(110663);
            } else if (id == R.id.friend) {
                friendLabel.setImageResource(R.mipmap.type_selected);
                DSLLocalHKIDActivity.cardEnv = StringTable.get(110664);
            } else if (id == R.id.other_driver) {
                otherDriverLabel.setImageResource(R.mipmap.type_selected);
                DSLLocalHKIDActivity.cardEnv = StringTable.get(110665);
            } else if (id == R.id.oneFloor) {
                oneFloorLabel.setImageResource(R.mipmap.type_selected);
                DSLLocalHKIDActivity.cardEnv = StringTable.get(110666);
            } else if (id == R.id.huwai) {
                outsideLabel.setImageResource(R.mipmap.type_selected);
                DSLLocalHKIDActivity.cardEnv = StringTable.get(110667);
            } else if (id == R.id.baifenhao) {
                percentLabel.setImageResource(R.mipmap.type_selected);
                DSLLocalHKIDActivity.cardEnv = StringTable.get(110668);
            } else if (id == R.id.starBar) {
                starLabel.setImageResource(R.mipmap.type_selected);
                DSLLocalHKIDActivity.cardEnv = StringTable.get(110669);
            }
        }
    };

    /**
     * Stores the commit button's listener only; it takes effect only if called before the dialog's
     * onCreate runs.
     */
    public void addOnClickListener(View.OnClickListener commitListener) {
        this.commitListener = commitListener;
    }

}
