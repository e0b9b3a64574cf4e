/* Stand-in for the environment scanner's event: developer options switched on. */
package scanner;

public class DevModeEvent extends DetectEvent {
    public DevModeEvent(boolean detected) {
        super(Type.DEV_MODE, detected);
    }
}
