/*
 * Takes a snapshot of an SDK back/forward history as a list of Nebula history items at
 * construction time. Each SDK item is wrapped once in an adapter, and later lookups read from that
 * fixed list, while the current index is still read live from the SDK list. Index lookups return
 * null instead of throwing when the index is out of range or the SDK list has no current item.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebula.webview.APWebHistoryItem;
import com.alipay.mywebview.sdk.WebBackForwardList;
import com.alipay.mywebview.sdk.WebHistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: AP对浏览历史的封装. <br>
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MYWebBackForwardList implements APWebBackForwardList {

    /**
     * Live SDK list. It is consulted for the current index and the current-item check, not for the
     * items themselves.
     */
    private WebBackForwardList mWebBackForwardList;

    /**
     * Adapters built once in the constructor. The size stays fixed even if the SDK list changes
     * later.
     */
    private List<APWebHistoryItem> mList;


    public MYWebBackForwardList(WebBackForwardList list) {
        // The list is dereferenced directly, so the constructor needs a non-null argument.
        int size = list.getSize();
        mList = new ArrayList<>(size);
        this.mWebBackForwardList = list;
        for (int i = 0; i < size ; i++) {
            WebHistoryItem mWebHistoryItem = list.getItemAtIndex(i);
            mList.add(new WebHistoryItemAdapter(mWebHistoryItem));
        }
    }

    @Override
    public int getCurrentIndex() {
        if(mWebBackForwardList == null){
            return -1;
        }
        return mWebBackForwardList.getCurrentIndex();
    }

    @Override
    public APWebHistoryItem getItemAtIndex(int index) {
        // Example: with 3 items in the snapshot, index 3 or -1 gives null, and any index gives
        // null while the SDK list reports no current item.
        if(mWebBackForwardList == null || mWebBackForwardList.getCurrentItem() == null
                || index < 0 || index >= mList.size()){
            return null;
        }
        return  this.mList.get(index);
    }

    @Override
    public APWebHistoryItem getCurrentItem() {
        // A current index of -1 makes getItemAtIndex return null, so a missing history yields null
        // here.
        return getItemAtIndex(getCurrentIndex());
    }

    @Override
    public int getSize() {
        // Reports the snapshot size, which can differ from the live SDK size.
        return mList.size();
    }

    @Override
    public String toString() {
        return mWebBackForwardList.toString();
    }

    /**
     * 描述: AP对浏览历史元素的封装. <br>
     *
     */
    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    private static class WebHistoryItemAdapter implements APWebHistoryItem{

        /**
         * Every getter forwards to this SDK item.
         */
        private final WebHistoryItem mItem;

        public WebHistoryItemAdapter(WebHistoryItem mItem) {
            this.mItem = mItem;
        }

        @Override
        public Bitmap getFavicon() {
            return this.mItem.getFavicon();
        }

        @Override
        public String getOriginalUrl() {
            return this.mItem.getOriginalUrl();
        }

        @Override
        public String getTitle() {
            return this.mItem.getTitle();
        }

        @Override
        public String getUrl() {
            return this.mItem.getUrl();
        }
    }
}
