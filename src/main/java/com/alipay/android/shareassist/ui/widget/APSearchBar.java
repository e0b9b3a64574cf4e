package com.alipay.android.shareassist.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Search bar of the Weibo friend list: an input box and a search button. */
public class APSearchBar extends LinearLayout {
    private final EditText mSearchBarInputBox;
    private final Button mSearchBarButton;

    public APSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mSearchBarInputBox = new EditText(context);
        mSearchBarButton = new Button(context);
        mSearchBarButton.setText(android.R.string.search_go);
        addView(mSearchBarInputBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mSearchBarButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getmSearchBarInputBox() {
        return mSearchBarInputBox;
    }

    public Button getmSearchBarButton() {
        return mSearchBarButton;
    }
}
