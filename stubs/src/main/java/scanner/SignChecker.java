/* Stand-in for the environment scanner's event: package signature changed; this host has no check for it, nothing sends it. */
package scanner;

public class SignChecker extends DetectEvent {
    public SignChecker(boolean detected) {
        super(Type.PACKAGE_TAMPER, detected);
    }
}
