/*
 * A floating panel inflated from a single layout, which switches between an expanded and a
 * collapsed view. Tapping the collapsed view shows the expanded one, and the close icon collapses
 * it again. Each switch shows the text stored by setData; the expanded view formats it into a
 * string resource. The right image and the content text each send a fixed three-entry JSONObject
 * to HandlerClick.push with the view's context.
 */
package com.mobile.mbank.launcher.widget.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.M;

public class FloatDSView extends FrameLayout {
    private View expandView;//侧边展开状态
    private View closeView;//最小化展开状态
    private TextView contentText;
    private TextView closeRightTip;
    private View expandCloseView;
    /**
     * Read only when the view switches state, so setData does not change the text already on
     * screen.
     */
    private String tipText;

    public FloatDSView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_float_3ds, this, true);
         expandView = findViewById(R.id.cl_expand);
         closeView = findViewById(R.id.cl_close);
        View rightView = findViewById(R.id.img_right);
        contentText = (TextView) findViewById(R.id.tv_content);
        closeRightTip = (TextView) findViewById(R.id.tv_close_right_tip);
        expandCloseView = findViewById(R.id.img_expand_right_close);
        // This is the same id as contentText, so both fields refer to one TextView, which shows
        // the message and also takes clicks.
        View contentTextView = findViewById(R.id.tv_content);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpandView();
            }
        });

        expandCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCollapsedView();
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new object with the same fixed pairs is built on every click.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(M.b(86180), M.b(86181));
                jsonObject.put(M.b(86182), M.b(86183));
                jsonObject.put(M.b(86184), M.b(86185));
                HandlerClick.push(getContext(), jsonObject);
            }
        });

        contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(M.b(85988), M.b(85989));
                jsonObject.put(M.b(85990), M.b(85991));
                jsonObject.put(M.b(85992), M.b(85993));
                HandlerClick.push(getContext(), jsonObject);
            }
        });
    }

    private void showCollapsedView() {
        closeView.setVisibility(View.VISIBLE);
        expandView.setVisibility(View.GONE);
        // The collapsed view shows tipText as it is when the switch happens.
        closeRightTip.setText(tipText);
    }

    public void showExpandView() {
        closeView.setVisibility(View.GONE);
        expandView.setVisibility(View.VISIBLE);
        // tipText is put into the ds3_content format string each time the view expands.
        contentText.setText(String.format(getContext().getResources().getString(R.string.ds3_content), tipText));

    }

    public FloatDSView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatDSView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only stores the message; it appears on the next showExpandView or collapse.
     */
    public void setData(String msg) {
        tipText = msg;
    }
}
