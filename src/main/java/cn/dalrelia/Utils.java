/*
 * Throttles clicks by keeping the time of the previous isMultiClick call in a static field.
 */
package cn.dalrelia;

/**
 * 
 * <pre>
 * @Description : 防止多次快速点击
 * </pre>
 */
public class Utils {
    private static long lastClickTime;

    /**
     * 距上次调用不少于1秒时返回true
     */
    public static boolean isMultiClick() {

        long time = System.currentTimeMillis();
        // Every call updates lastClickTime, even one that returns false, so taps 600 ms apart keep
        // returning false.
        boolean bl = ((time - lastClickTime) >= 1000);
        lastClickTime = time;
        return bl;
    }


}
