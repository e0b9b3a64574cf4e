/*
 * Holds the single ChainExecutor, created when this class initializes.
 */
package cn.com.dorrario;

public class ExecutorHolder {
    public static final ChainExecutor instance = new ChainExecutor();
}
