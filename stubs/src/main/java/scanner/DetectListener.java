/* Stand-in for the environment scanner's listener of detection events. */
package scanner;

public interface DetectListener {
    void onDetectEvent(DetectEvent event);
}
