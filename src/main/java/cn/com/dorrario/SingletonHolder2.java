/*
 * Holds one RequestDispatcher, created when this class is first initialised.
 */
package cn.com.dorrario;

/**
 * 单例持有类
 */
public class SingletonHolder2 {
    public static final RequestDispatcher instance = new RequestDispatcher();
}
