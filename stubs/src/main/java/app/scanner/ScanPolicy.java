/* Stand-in for the environment scanner's root event; this host has no check for root, nothing sends it. */
package app.scanner;

import scanner.DetectEvent;

public class ScanPolicy extends DetectEvent {
    public ScanPolicy(boolean enabled) {
        super(Type.ROOT, enabled);
    }

    public boolean isEnabled() {
        return isDetected();
    }
}
