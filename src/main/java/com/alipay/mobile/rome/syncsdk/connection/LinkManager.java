package com.alipay.mobile.rome.syncsdk.connection;

import com.alipay.mobile.rome.syncsdk.LongLinkServiceManager;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.constant.LinkConstants;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

import app.scanner.M;

/**
 * Process-wide holder of the chosen link type and the current link state. Listeners hear only
 * about state changes, never about repeats.
 */
public class LinkManager {
    private volatile LinkState state = LinkState.CONNECTING;
    /* Whether the MMTP long link is used */
    private boolean mmtp = true;
    /* Longlink type to use when MMTP is not used */
    private LinkType type = LinkType.SPDY;
    /* Whether the link type has already been chosen */
    private volatile boolean initialized = false;

    /**
     * Sends the state to the manager that owns the current type. If no type is chosen yet,
     * getLinkType() chooses one first.
     */
    private void notifyLinkState() {
        LinkType type = getImpl().getLinkType();
        switch (type) {
            case LONGLINK:
            case SPDY:
                //直接使用longlinktype
                LongLinkServiceManager.getInstance(AppContextHelper.getApplicationContext()).onLinkState(state);
                break;

            case MMTP:
                LongLinkManager2.getInstance().onLinkState(state);
                break;
        }
    }

    /* singleton implementation */
    private static volatile LinkManager instance = null;

    public static LinkManager getImpl() {
        if (instance == null) {
            synchronized (LinkManager.class) {
                if (instance == null) {
                    instance = new LinkManager();
                }
            }
        }
        return instance;
    }

    public LinkType getLinkType() {
        if (initialized) {
            return getType();
        }

        // The choice is made once and cached until setReInitFlag(). MMTP sets only mmtp; any other
        // type is also stored in type.
        LinkType type = LinkType.chooseType();
        if (type == LinkType.MMTP) {
            this.mmtp = true;
        } else {
            this.mmtp = false;
            this.type = type;
        }

        // Written after mmtp and type, so a thread that reads initialized as true also sees both
        // fields.
        initialized = true;
        return getType();
    }

    /**
     * @return MMTP if it is used, otherwise the chosen long link type
     */
    public LinkType getType() {
        if (mmtp) {
            return LinkType.MMTP;
        } else {
            return type;
        }
    }

    /**
     * @return mmtp TAKE PRECEDENCE
     */
    public LinkType getTypeConsiderMMTP() {
        // Unlike getType(), this ignores the cached choice and asks MMTP directly each time.
        if (LinkType.MMTP.isValid()) {
            return LinkType.MMTP;
        } else {
            return type;
        }
    }

    public void setLinkState(LinkState state) {
        // Repeated states are dropped, so each transition is logged and notified at most once.
        if (state == this.state) {
            return;
        }
        this.state = state;

        String debug = new StringBuilder(M.b(92609)).append(state).append(M.b(92610)).append(LinkConstants.IS_LINK_TIMEOUT).append(M.b(92611)).toString();
        LogUtils.i(M.b(92612), debug);

        if (state == LinkState.CONNECTED) {
            SyncConfigStrategy.clearMonitorRecord(M.b(92613));
        }
        //do not notify listener immediately if connection timeout
        if (LinkConstants.IS_LINK_TIMEOUT && state != LinkState.CONNECTED) {
            // The state is still stored, so getLinkState() reports it even though listeners are
            // not told.
            return;
        }

        //notify listener
        notifyLinkState();
    }

    /**
     * Chooses the link type used to maintain the connection.
     */
    public LinkType chooseMaintainType() {
        // Overwrites type without touching mmtp or initialized, so getType() returns it only while
        // MMTP is off.
        type = LinkType.chooseMaintainType();
        return type;
    }

    public LinkState getLinkState() {
        return state;
    }

    /**
     * 判断维护连接的长链是否是内部 of 外部
     */
    public boolean isLinkTypeMaintainInternal() {
        return getLinkType().isMaintainByInternal();
    }

    /**
     * Makes the next getLinkType() call choose the link type again.
     */
    public void setReInitFlag() {
        // The cached mmtp and type stay as they are until the next getLinkType() call replaces
        // them.
        initialized = false;
    }
}
