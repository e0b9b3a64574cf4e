/*
 * Contract for sources that return a feature string for a FeatureDict key and can drop their
 * cached data.
 */
package cn.com.dorrario;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

public interface FeatureProvider {

    String getFeature(FeatureDict dict);

    void clear();
}
