package com.mobile.mbank.template.floatad;

class FloatAdView$2 implements Runnable {
    FloatAdView adView;
    
    @Override
    public void run() {
        // 0 is View.VISIBLE.
        adView.closeImage.setVisibility(0);
    }
    
}
