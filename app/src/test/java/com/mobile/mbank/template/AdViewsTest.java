package com.mobile.mbank.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.data.AppPreference;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.floatad.FloatAdView;
import com.mobile.mbank.template.splash.SplashScreenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.scanner.StringTable;

/** The splash and floating ads as the home screen's layouts create them. */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AttributeSet attrs = Robolectric.buildAttributeSet().build();

    /** Loads a splash page whose ad has no images; the flag turns true once the splash closes. */
    private static boolean[] loadAdWithoutImages(SplashScreenAd splash) {
        boolean[] closed = {false};
        JSONObject page = new JSONObject();
        page.put(StringTable.get(100991), new JSONObject());
        splash.loadViewByData(page, () -> closed[0] = true, true);
        return closed;
    }

    @Test
    public void skipTapClosesTheSplash() {
        SplashScreenAd splash = new SplashScreenAd(activity, attrs);
        boolean[] closed = loadAdWithoutImages(splash);
        splash.findViewById(R.id.tv_welcome_time).performClick();
        assertTrue(closed[0]);
    }

    @Test
    public void adWithoutImagesClosesTheSplash() {
        assertTrue(loadAdWithoutImages(new SplashScreenAd(activity, attrs))[0]);
    }

    /**
     * The app's density here is -1 dpi (DispUtility's lookup is a hidden name), which turns every
     * dp size into 0 px: the ad is laid out at 160 dpi, where its px sizes are the dp values it picks.
     */
    @Test
    public void floatingAdTakesTheLargeSizeThePreferenceSelects() {
        Configuration mdpi = new Configuration(activity.getResources().getConfiguration());
        mdpi.densityDpi = DisplayMetrics.DENSITY_DEFAULT;
        AppPreference.getInstance().setSharedPreferences(StringTable.get(86169), StringTable.get(86171));
        FloatAdView ad = new FloatAdView(activity.createConfigurationContext(mdpi), attrs);
        AppPreference.getInstance().setSharedPreferences(StringTable.get(86169), StringTable.get(86170));
        assertEquals(109, ad.findViewById(R.id.ad_img).getLayoutParams().width);
        assertEquals(44, ad.findViewById(R.id.ad_close).getLayoutParams().width);
    }

    @Test
    public void floatingAdDraggedPastTheTopStopsAtTheEdge() {
        FrameLayout page = new FrameLayout(activity);
        FloatAdView ad = new FloatAdView(activity, attrs);
        page.addView(ad, new FrameLayout.LayoutParams(100, 100));
        page.layout(0, 0, 1000, 2000);
        ad.setY(50);
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, -200, 0));
        assertEquals(0f, ad.getY(), 0f);
    }
}
