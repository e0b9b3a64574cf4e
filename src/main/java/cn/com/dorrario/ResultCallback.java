/*
 * Single-method callback that receives an integer result code.
 */
package cn.com.dorrario;

public interface ResultCallback {
    void onResult(int code);
}
