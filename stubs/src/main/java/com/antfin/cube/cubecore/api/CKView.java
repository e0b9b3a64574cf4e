/* Stand-in for the Ant Cube renderer (a renderer that can't be had): the types the engine is written against; nothing renders. */
package com.antfin.cube.cubecore.api;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/** A page the renderer draws. Without the renderer it stays empty. */
public class CKView extends FrameLayout {

    public interface CKScrollListener {
        void onScroll(int x, int y, int oldX, int oldY);
    }

    public CKView(Context context) {
        super(context);
    }

    public void bind(String url, Bundle params) {
    }

    public void load() {
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public String getPageInstanceId() {
        return null;
    }

    public int getScrollDistance() {
        return getScrollY();
    }

    public void setScrollListener(CKScrollListener listener) {
    }
}
