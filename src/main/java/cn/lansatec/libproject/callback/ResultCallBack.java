package cn.lansatec.libproject.callback;

/**
 * Old-style result callback, kept in the config for the deprecated Builder setters.
 */
public interface ResultCallBack {
}
