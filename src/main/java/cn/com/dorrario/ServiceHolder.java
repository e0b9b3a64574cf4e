/*
 * Holds one DfpFacade, created when this class is first initialized and shared by all users.
 */
package cn.com.dorrario;

/**
 * 单例持有类
 *
 */
public class ServiceHolder {
    public static final DfpFacade instance = new DfpFacade();

}
