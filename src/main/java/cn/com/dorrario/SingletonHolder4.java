/*
 * Holds the shared FeatureDetector, created when this class is first initialized.
 */
package cn.com.dorrario;

/**
 * 单例持有类
 *
 */
public class SingletonHolder4 {
    public static final FeatureDetector instance = new FeatureDetector();

}
