/* Stand-in for the environment scanner's event: a spoken-feedback accessibility service (screen reader) is on. */
package scanner;

public class ScreenReaderEvent extends DetectEvent {
    private final String mName, mVersion, mPackageName, mDescription;
    private final int mFlags;

    public ScreenReaderEvent(boolean detected, String name, String version, String packageName, String description, int flags) {
        super(Type.SCREEN_READER, detected);
        mName = name;
        mVersion = version;
        mPackageName = packageName;
        mDescription = description;
        mFlags = flags;
    }

    public String getName() { return mName; }
    public String getVersion() { return mVersion; }
    public String getPackageName() { return mPackageName; }
    public String getDescription() { return mDescription; }
    public int getFlags() { return mFlags; }
}
