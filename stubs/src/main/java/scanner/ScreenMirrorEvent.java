/* Stand-in for the environment scanner's event: the screen is shown on another display (mirrored or cast). */
package scanner;

public class ScreenMirrorEvent extends DetectEvent {
    private final boolean mCasting;
    private final String mDetail;

    public ScreenMirrorEvent(boolean mirroring, boolean casting, String detail) {
        super(Type.SCREEN_MIRROR, mirroring);
        mCasting = casting;
        mDetail = detail;
    }

    public boolean isCasting() { return mCasting; }
    public String getDetail() { return mDetail; }
}
