/* Stand-in for the environment scanner's event: running in a simulator; this host has no check for it, nothing sends it. */
package scanner;

public class SimulatorEvent extends DetectEvent {
    public SimulatorEvent(boolean detected) {
        super(Type.SIMULATOR, detected);
    }
}
