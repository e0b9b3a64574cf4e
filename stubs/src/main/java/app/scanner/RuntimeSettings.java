/* Stand-in for the environment scanner's hooking-framework event; this host has no check for it, nothing sends it. */
package app.scanner;

import scanner.DetectEvent;

public class RuntimeSettings extends DetectEvent {
    public RuntimeSettings(boolean enabled) {
        super(Type.HOOK, enabled);
    }

    public boolean isEnabled() {
        return isDetected();
    }
}
