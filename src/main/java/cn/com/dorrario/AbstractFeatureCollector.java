/*
 * Marks a feature collector as a Transformer without adding members.
 */
package cn.com.dorrario;

public abstract class AbstractFeatureCollector implements Transformer {
}
