/*
 * Holds one FeatureProvider2 instance, created when this class is loaded.
 */
package cn.com.dorrario;

public class ProcessorHolder {
    public static final FeatureProvider2 processor = new FeatureProvider2();
}
