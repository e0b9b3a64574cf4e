/*
 * Maps a child's index inside an AdapterView to its adapter position by adding the index to the
 * first visible position. Any failure is logged and reported as -1.
 */
package com.alipay.mobile.monitor.track.xpath;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.StringTable;

/**
 * for AdapterView like listView
 */
public class AdapterViewXPathHelper implements XPathHelper {

    @Override
    public boolean canHandle(ViewParent indexedParent) {
        return indexedParent instanceof AdapterView;
    }

    @Override
    public int getAdapterPosition(ViewParent indexedParent, View view, int adapterPosition) {
        int position;
        try {
            // For example, a child at index 2 while item 10 is the first visible one gives
            // position 12.
            position = ((AdapterView) indexedParent).getFirstVisiblePosition() + adapterPosition;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(StringTable.get(20495), e);
            position = -1;
        }

        return position;
    }

}
