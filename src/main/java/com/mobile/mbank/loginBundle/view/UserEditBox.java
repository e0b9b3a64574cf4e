/*
 * Labelled single-line input for the login form, built by inflating a layout into this
 * RelativeLayout and styled from XML attributes. Each constructor first reads the attributes into
 * fields and then builds the child views. An input-mode attribute picks the hint, keyboard type
 * and maximum length. A delete icon clears the text, and getters expose the inner views so callers
 * can attach their own behaviour.
 */
package com.mobile.mbank.loginBundle.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.mbank.launcher.R;

public class UserEditBox extends RelativeLayout {
    private String label;
    /**
     * Attribute value that chooses the input setup in initViews: 0 (the default) is plain text, 1
     * phone, 2 password, 3 left untouched, and 4 ID card.
     */
    private int inputMode;
    /**
     * Drawable resource for the right icon; 0 keeps the layout's own image.
     */
    private int rightIconRes;
    private String hint;
    private EditText editText;
    private ImageView rightIcon;
    private ImageView deleteIcon;
    private TextView nameLabel;
    private View underline;
    private OnIdentifyClickListener mOnIdentifyClickListener;

    public UserEditBox(Context context) {
        super(context);
        initAttributes(context, null);

    }

    /**
     * Attributes are read by index before the views are built, because initViews uses the label,
     * hint, mode and icon. The array is recycled only after that. Values that are not given fall
     * back to mode 0, icon 0, and a null hint and label.
     */
    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserEditBox);

        inputMode = typedArray.getInt(6, 0);
        rightIconRes = typedArray.getResourceId(5, 0);
        hint = typedArray.getString(0);
        label = typedArray.getString(3);

        initViews();
        typedArray.recycle();
    }

    private void setupPlainInput() {
        editText.setHint(hint);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void setupEmptyInput() {
    }

    /**
     * Caps input at 18 characters; setFilters replaces any filters set in the layout.
     */
    private void setupIdCardInput() {
        editText.setHint(hint);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
    }

    /**
     * Number keyboard, with at most 11 digits.
     */
    private void setupPhoneInput() {
        editText.setHint(hint);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    /**
     * Masked text, with at most 20 characters.
     */
    private void setupPasswordInput() {
        editText.setHint(hint);
        editText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    private void initViews() {
        // The content is inflated with no parent and then added at full width and wrapped height,
        // so these params govern its size.
        View contentView = inflate(getContext(), com.bodintl.mbank.prd.R.layout.edit_box_login, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);

        rightIcon = contentView.findViewById(com.bodintl.mbank.prd.R.id.iv_right);
        deleteIcon = contentView.findViewById(com.bodintl.mbank.prd.R.id.iv_delete);
        nameLabel = contentView.findViewById(com.bodintl.mbank.prd.R.id.tv_name);
        editText = contentView.findViewById(com.bodintl.mbank.prd.R.id.et_user_input);
        underline = contentView.findViewById(com.bodintl.mbank.prd.R.id.view_underline);

        // Without a label, the input gets a right margin of the dp_16 dimension instead. This cast
        // assumes the input's params are RelativeLayout params.
        if (!TextUtils.isEmpty(label)) {
            nameLabel.setText(label);
        } else {
            int dp_16 = getResources().getDimensionPixelSize(com.bodintl.mbank.prd.R.dimen.dp_16);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editText.getLayoutParams();
            params.setMargins(0, 0, dp_16, 0);
            editText.setLayoutParams(params);
        }
        if (rightIconRes != 0) {
            rightIcon.setImageResource(rightIconRes);
        }
        // delete button
        deleteIcon.setImageResource(com.bodintl.mbank.prd.R.mipmap.ic_login_delete);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting null empties the field.
                editText.setText(null);
            }
        });
        // This runs last, so the mode's filters and input type override the layout defaults. An
        // unknown mode value falls through and leaves the input as inflated.
        switch (inputMode) {
            case 0:
                setupPlainInput();
                break;
            case 1:
                setupPhoneInput();
                break;
            case 2:
                setupPasswordInput();
                break;
            case 3:
                setupEmptyInput();
                break;
            case 4:
                setupIdCardInput();
                break;
        }

    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getIvDelete() {
        return deleteIcon;
    }

    public ImageView getIvRight() {
        return rightIcon;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setEditTextHint(String hint) {
        this.hint = hint;
        editText.setHint(hint);
    }

    /**
     * After a non-empty value is set, the cursor moves to the end, so "1234" leaves it at position
     * 4. Empty or null text skips the selection.
     */
    public void setText(String s) {
        this.editText.setText(s);
        if (!TextUtils.isEmpty(s)) {
            this.editText.setSelection(this.editText.getText().length());
        }
    }

    public UserEditBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public UserEditBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void setOnIdentifyClickListener(OnIdentifyClickListener onIdentifyClickListener) {
        mOnIdentifyClickListener = onIdentifyClickListener;
    }

    public interface OnIdentifyClickListener {
        public void onClick();
    }
}
