/* Stand-in for the environment scanner's event: native code hooked; this host has no check for it, nothing sends it. */
package scanner;

public class NativeHookEvent extends DetectEvent {
    public NativeHookEvent(boolean detected) {
        super(Type.NATIVE_HOOK, detected);
    }
}
