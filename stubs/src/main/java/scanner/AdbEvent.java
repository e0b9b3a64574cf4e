/* Stand-in for the environment scanner's event: USB debugging (adb) switched on. */
package scanner;

public class AdbEvent extends DetectEvent {
    public AdbEvent(boolean detected) {
        super(Type.ADB, detected);
    }
}
