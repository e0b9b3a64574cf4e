package com.alipay.mobile.common.transport.utils.vendors.olk;

import android.net.Network;

/**
 * Told of the vendor network service's link-quality score and its preload switch.
 */
public interface OlkScoreCb {
    void onScoreChange(Network network, int score);

    void onPreLoadChange(boolean isPreLoad, int scoreEnter, int scoreExit);
}
