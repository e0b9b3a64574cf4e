/* Stand-in for the environment scanner's file-scan result. */
package scanner;

public class ScanResult {
    private final boolean mRisky;

    public ScanResult(boolean risky) {
        mRisky = risky;
    }

    public boolean isRisky() {
        return mRisky;
    }
}
