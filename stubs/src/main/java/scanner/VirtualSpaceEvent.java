/* Stand-in for the environment scanner's event: running in a virtual-space app; this host has no check for it, nothing sends it. */
package scanner;

public class VirtualSpaceEvent extends DetectEvent {
    public VirtualSpaceEvent(boolean detected) {
        super(Type.VIRTUAL_SPACE, detected);
    }
}
