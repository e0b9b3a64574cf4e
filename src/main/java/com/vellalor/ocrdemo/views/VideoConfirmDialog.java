/*
 * Full-screen dialog with three image-based checkboxes and a confirm button whose click goes to a
 * listener supplied by the caller. Of the first two images, exactly one shows as pressed at any
 * time, and a click on either swaps them; the third toggles on its own. Each click writes the new
 * flags through PreferencesUtils under table-string keys. The constructor writes two flags before
 * the layout exists, and onCreate reads two flags to pick which of the first two images starts
 * pressed.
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
import com.vellalor.ocrdemo.ocr.util.PreferencesUtils;

import app.scanner.StringTable;

public class VideoConfirmDialog extends Dialog {

    private final Context context;
    TextView alertButton;
    ImageView firstCheckbox, secondCheckbox;
    ImageView thirdCheckbox;

    /**
     * Flags mirrored by the checkbox images; the first two are overwritten from preferences in
     * onCreate, while thirdChecked starts false for each new dialog.
     */
    boolean firstChecked = true;
    boolean secondChecked = false;
    boolean thirdChecked = false;

    /**
     * Attached to the confirm button only in onCreate; nothing in this class dismisses the dialog
     * on confirm, so that is up to the listener.
     */
    View.OnClickListener confirmListener;

    public VideoConfirmDialog(Activity context, View.OnClickListener confirmListener) {
        super(context, R.style.privatedialog);
        this.context = context;
        this.confirmListener = confirmListener;
        // Runs at construction, before onCreate, so these flags are written even if the dialog is
        // never shown.
        PreferencesUtils.putBoolean ( StringTable.get(16861), true );
        PreferencesUtils.putBoolean ( StringTable.get(16862), false );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.videoconfirmdialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        alertButton = findViewById(R.id.alertBtn);
        firstCheckbox = findViewById(R.id.checkbox1);
        secondCheckbox = findViewById(R.id.checkbox2);
        thirdCheckbox = findViewById(R.id.checkbox3);


        // Only secondChecked picks the starting images below; when it is false the first image is
        // shown pressed whatever firstChecked holds.
        firstChecked = PreferencesUtils.getBoolean ( StringTable.get(16863), false );
        secondChecked = PreferencesUtils.getBoolean ( StringTable.get(16864), false );

        if ( secondChecked )
        {
            firstCheckbox.setImageResource(R.mipmap.checked_normal);
            secondCheckbox.setImageResource(R.mipmap.checked_press);
        }
        else
        {
            firstCheckbox.setImageResource(R.mipmap.checked_press);
            secondCheckbox.setImageResource(R.mipmap.checked_normal);
        }

        firstCheckbox.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Each click swaps the pair: if the first was off it becomes selected, otherwise
                // selection moves to the second. Starting with first on, one click gives first off
                // and second on, and a second click restores first on.
                if ( !firstChecked )
                {
                    // checking into first checker
                    // if second was checked, it needs to reset to unchecked image
                    firstChecked = true;
                    secondChecked = false;
                    firstCheckbox.setImageResource(R.mipmap.checked_press);
                    secondCheckbox.setImageResource(R.mipmap.checked_normal);
                    PreferencesUtils.putBoolean ( StringTable.get(119856), firstChecked );
                    PreferencesUtils.putBoolean ( StringTable.get(119855), secondChecked );

                }
                else
                {
                    // unchecking the first checker selects the second one
                    firstChecked = false;
                    secondChecked = true;
                    firstCheckbox.setImageResource(R.mipmap.checked_normal);
                    secondCheckbox.setImageResource(R.mipmap.checked_press);
                    PreferencesUtils.putBoolean ( StringTable.get(119856), firstChecked );
                    PreferencesUtils.putBoolean ( StringTable.get(119855), secondChecked );
                }
            }
        });

        secondCheckbox.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Mirror of the first listener: a click on the second image also always flips
                // which of the two is selected, then saves both flags under its own pair of keys.
                if ( !secondChecked )
                {
                    // first was checked, now need to reset
                    secondChecked = true;
                    firstChecked = false;
                    secondCheckbox.setImageResource(R.mipmap.checked_press);
                    firstCheckbox.setImageResource(R.mipmap.checked_normal);
                    PreferencesUtils.putBoolean ( StringTable.get(119964), secondChecked );
                    PreferencesUtils.putBoolean ( StringTable.get(119963), firstChecked );
                }
                else
                {
                    secondChecked = false;
                    firstChecked = true;
                    secondCheckbox.setImageResource(R.mipmap.checked_normal);
                    firstCheckbox.setImageResource(R.mipmap.checked_press);
                    PreferencesUtils.putBoolean ( StringTable.get(119964), secondChecked );
                    PreferencesUtils.putBoolean ( StringTable.get(119963), firstChecked );
                }
            }
        });

        thirdCheckbox.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Independent of the pair; each click switches between the checked and unchecked
                // images and saves the new value.
                if ( !thirdChecked )
                {
                    thirdChecked = true;
                    thirdCheckbox.setImageResource(R.mipmap.za_hk_card_checked);
                    PreferencesUtils.putBoolean ( StringTable.get(119491), thirdChecked );
                }
                else
                {
                    thirdChecked = false;
                    thirdCheckbox.setImageResource(R.mipmap.za_hk_card_check);
                    PreferencesUtils.putBoolean ( StringTable.get(119491), thirdChecked );
                }
            }
        });


        // The caller's listener is attached directly, so it receives the button view, not the
        // dialog.
        alertButton.setOnClickListener(confirmListener);
    }
}
