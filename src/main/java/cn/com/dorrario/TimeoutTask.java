/*
 * Runs on the Timer thread after the delay set by CarrierNetworkCallback and reports failure code
 * 1 through the owner's callback when that callback is non-null.
 */
package cn.com.dorrario;

import java.util.TimerTask;

import strings.StringTable;

public class TimeoutTask extends TimerTask {
    public final CarrierNetworkCallback owner;
    public final CarrierAuthHelper config;

    public TimeoutTask(CarrierNetworkCallback owner, CarrierAuthHelper config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public void run() {
        if (CarrierNetworkCallback.getCallback(this.owner) != null) {
            CarrierNetworkCallback.getCallback(this.owner).onFailed(1, StringTable.get(72782));
        }
    }
}
