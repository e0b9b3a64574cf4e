package com.mobile.mbank.template.notice.adapter.one;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.M;

/**
 * Dialog button handler that pushes the fixed M.b(115777) target; adapter must be set before a
 * click, since its mContext is used.
 */
class TemplateNoticeOneAdapter$3 implements DialogInterface.OnClickListener {
    TemplateNoticeOneAdapter adapter;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JSONObject obj = HandlerClick.createAppDefaultApp(M.b(115777), true);
        HandlerClick.push(adapter.mContext, obj);
    }
}
