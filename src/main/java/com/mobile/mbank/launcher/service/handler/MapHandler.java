/*
 * Pulls three values from the url's parameters and passes them to NavigationUtil's navigation
 * call.
 */
package com.mobile.mbank.launcher.service.handler;

import android.app.Activity;

import com.mobile.mbank.launcher.reservation.widget.NavigationUtil;

import app.scanner.StringTable;

import java.util.Map;

public class MapHandler implements IHandler {

    @Override
    public void handleClick(Activity activity, String url) {
        String lat = StringTable.get(1580);
        String lon = StringTable.get(1580);
        String address = StringTable.get(1580);
        Map<String, String> stringStringMap = IHandler.extraParam(url, StringTable.get(1579));
        // With no parameters, all three keep the same default entry. With parameters, any name
        // absent from the map becomes null instead of the default.
        if (stringStringMap != null) {
            address = stringStringMap.get(StringTable.get(1582));
            lon = stringStringMap.get(StringTable.get(1583));
            lat = stringStringMap.get(StringTable.get(1584));
        }
        NavigationUtil.openActionAndGoNavigation(activity, lat, lon, address, true);
    }
}
