package com.mobile.mbank.common.api.adapter;

import android.view.View;

public interface RecyclerItemLongClickListener {
    void onItemLongClick(View view, int position);
}
