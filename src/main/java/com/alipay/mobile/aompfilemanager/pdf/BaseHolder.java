package com.alipay.mobile.aompfilemanager.pdf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the PDF list's view holders.
 */
public class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(View itemView) {
        super(itemView);
    }
}
