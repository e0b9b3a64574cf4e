/*
 * A concrete order item adapter that only forwards its context and JSON extras to
 * TemplateOrderItemBaseAdapter.
 */
package com.mobile.mbank.template.order.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public class TemplateOrderItemAdapter extends TemplateOrderItemBaseAdapter {
    public TemplateOrderItemAdapter(Context context, JSONObject extras) {
        super(context, extras);
    }
}
