package cn.lansatec.libproject.compile;

/**
 * Receives the detector's status and errors, and reported attacks.
 */
public interface StatusCallback {
    default void onStatus(int type, int errorCode, String tag, String message) {
    }

    void handleAttack(int level, int type, String msg, String attackFeature);
}
