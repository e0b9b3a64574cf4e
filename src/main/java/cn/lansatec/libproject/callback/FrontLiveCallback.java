package cn.lansatec.libproject.callback;

/**
 * Old-style liveness callback, kept in the config for the deprecated Builder setters.
 */
public interface FrontLiveCallback {
}
