/*
 * Callback for item taps, passing the tapped view and the item as an untyped object.
 */
package com.mobile.mbank.template.grid.util;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, Object obj);
}
