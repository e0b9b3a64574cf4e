/*
 * Reports each scroll position change, together with the view itself, to a single listener set
 * through setScrollViewListener.
 */
package com.mobile.mbank.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView
{
    private ScrollViewListener listener = null;

    public ObservableScrollView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

 

    @Override
    protected void onScrollChanged( int x, int y, int oldx, int oldy )
    {
        super.onScrollChanged( x, y, oldx, oldy );
        if( listener != null ) {
            listener.onScrollChanged( this, x, y, oldx, oldy );
        }
    }

 

    /**
     * Only one listener is held; passing null removes the current one.
     */
    public void setScrollViewListener( ScrollViewListener listener )
    {
        this.listener = listener;
    }


    /**
     * The view is passed in so that one listener can serve several scroll views.
     */
    public interface ScrollViewListener
    {
        void onScrollChanged( ObservableScrollView scrollView,
                              int x, int y, int oldx, int oldy );
    }
}
