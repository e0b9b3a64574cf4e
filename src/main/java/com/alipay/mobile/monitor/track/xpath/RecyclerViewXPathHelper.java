/*
 * Reports adapter positions for children of a RecyclerView, but only after a reflective class
 * lookup has found the class. A failed position lookup is logged and yields -1.
 */
package com.alipay.mobile.monitor.track.xpath;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.StringTable;

public class RecyclerViewXPathHelper implements XPathHelper {

    /**
     * Null until the first availability check, then holds that check's cached answer.
     */
    private Boolean recyclerAvailable;

    private boolean isRecyclerViewAvailable() {
        String className = StringTable.get(75852);
        // The lookup runs only while the cache is null, so later calls return the stored answer
        // without reflection. A lookup failure is swallowed and stored as false.
        if (recyclerAvailable == null) {
            Class clz = null;
            try {
                clz = Class.forName(className);
            } catch (Throwable e1) {
            }

            if (clz == null) {
                try {
                    clz = Class.forName(className);
                } catch (Throwable e1) {
                }
            }

            recyclerAvailable = clz == null ? false : true;
        }

        return recyclerAvailable.booleanValue();
    }

    @Override
    public boolean canHandle(ViewParent indexedParent) {
        // The short-circuit means the instanceof test is evaluated only when the cached lookup
        // reported true.
        return isRecyclerViewAvailable() && indexedParent instanceof RecyclerView;
    }

    @Override
    public int getAdapterPosition(ViewParent paramView, View view, int defaultValue) {
        int position;
        try {
            position = ((RecyclerView) paramView).getChildAdapterPosition(view);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(StringTable.get(75853), e);
            position = -1;
        }

        return position;
    }

}
