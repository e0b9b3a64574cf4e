/*
 * Registers three location action names with the H5 container and consumes them. handleEvent
 * matches the action but discards the outcome, so every call ends with true and no bridge result.
 * The interception and initialization hooks only defer to the superclass.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class H5LocationApiPlugin extends H5SimplePlugin {

    /**
     * Action names this instance accepts, handed to the filter in onPrepare.
     */
    private final List<String> events = new ArrayList<>();

    public H5LocationApiPlugin() {
        events.add(StringTable.getString(11326));
        events.add(StringTable.getString(11327));
        events.add(StringTable.getString(11328));
    }


    /**
     * Static registration record with bundle, scope and the three event names.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.getString(11329);
        config.className = H5LocationApiPlugin.class.getName();
        config.scope = StringTable.getString(11330);
        config.setEvents(StringTable.getString(11331));
        config.setEvents(StringTable.getString(11332));
        config.setEvents(StringTable.getString(11333));
        return config;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(events);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        // the actions are only matched; none of them needs handling here
        switch (action.hashCode()) {
            case 1567893625:
                action.equals(StringTable.getString(11334));
                break;
            case 1153674268:
                action.equals(StringTable.getString(11335));
                break;
            case -821636766:
                action.equals(StringTable.getString(11336));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Leaves interception to the superclass, so this plugin adds no filtering of its own before
     * handleEvent.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        return super.interceptEvent(event, bridgeContext);
    }

    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);

    }
}
