/* Stand-in for the environment scanner's detection event (the scanner's code is not in the repo). */
package scanner;

public abstract class DetectEvent {
    public enum Type {
        ROOT, DEBUGGER, EMULATOR, VIRTUAL_SPACE, HOOK, NATIVE_HOOK, PACKAGE_TAMPER, SIMULATOR, DEV_MODE, ADB,
        HOOK_SERVICE, BOOTLOADER, TASK_HIJACK, SCREEN_READER, SCREEN_MIRROR, SCRIPT, OVERLAY
    }

    private final Type mType;
    private final boolean mDetected;

    protected DetectEvent(Type type, boolean detected) {
        mType = type;
        mDetected = detected;
    }

    public Type getType() {
        return mType;
    }

    public boolean isDetected() {
        return mDetected;
    }
}
