/*
 * Supplies default circle radius and spacing in pixels, chosen from the default display's width
 * read once at construction. Height and density are read too, but only the width drives the two
 * getters.
 */
package com.vellalor.ocrdemo.views.monindicator;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.scanner.StringTable;

public class ParamsCreator {
    private final int screenHeight;
    private final int screenWidth;
    private final int screenDensity;
    private final Context context;

    public ParamsCreator(Context context){
        this.context = context;

        //We need the device's screen size info in order to set the width and height properly
        WindowManager windowManager = (WindowManager) context.getSystemService(StringTable.get(4284));
        this.screenWidth = windowManager.getDefaultDisplay().getWidth();
        this.screenHeight = windowManager.getDefaultDisplay().getHeight();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        this.screenDensity = displayMetrics.densityDpi;

    }


    public int getDefaultCircleRadius(){
        // Bands are tested from widest down, so a 1080-pixel-wide screen gets radius 48 and
        // spacing 12.
        if(screenWidth >= 1400){    //px
            return 50;              //px
        } else if(screenWidth >= 1000){
            return 48;
        } else if(screenWidth >= 700){
            return 34;
        } else {
            return 30;
        }
    }

    public int getDefaultCircleSpacing(){
        if(screenWidth >= 1400){
            return 12;
        } else if(screenWidth >= 1000){
            return 12;
        } else if(screenWidth >= 700){
            return 8;
        } else {
            return 5;
        }
    }



}
