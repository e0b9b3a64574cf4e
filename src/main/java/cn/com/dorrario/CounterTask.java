/*
 * Forms the base for timer callbacks: subclasses must implement onFinish, while onProgress does
 * nothing per tick unless overridden.
 */
package cn.com.dorrario;

public abstract class CounterTask {
    public abstract void onFinish();

    public void onProgress(int interval) {
    }
}
