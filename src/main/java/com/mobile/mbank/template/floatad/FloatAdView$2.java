package com.mobile.mbank.template.floatad;

import android.view.View;

class FloatAdView$2 implements Runnable {
    FloatAdView adView;
    
    @Override
    public void run() {
        adView.closeImage.setVisibility(View.VISIBLE);
    }
    
}
