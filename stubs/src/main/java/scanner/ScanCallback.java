/* Stand-in for the environment scanner's file-scan callback. */
package scanner;

public interface ScanCallback {
    void onMessage(String id);

    void onResult(ScanResult result);

    void onError(Throwable error);
}
