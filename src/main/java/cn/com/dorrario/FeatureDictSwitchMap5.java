/*
 * Holds a lookup table from each FeatureDict constant's ordinal to a case number, 1 to 4 for the
 * four constants set below, so a switch over FeatureDict can branch on an int; every other
 * constant keeps the default 0.
 */
package cn.com.dorrario;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

public class FeatureDictSwitchMap5 {
    public static final int[] $SwitchMap$cn$com$dorrario$dfp$finger$element$FeatureDict = new int[FeatureDict.values().length];

    static {
        // Each assignment is wrapped on its own, so a constant missing at run time leaves only its
        // own slot at 0.
        try {
            $SwitchMap$cn$com$dorrario$dfp$finger$element$FeatureDict[FeatureDict.COORDINATES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$dfp$finger$element$FeatureDict[FeatureDict.BASE_STATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$dfp$finger$element$FeatureDict[FeatureDict.NEARBY_BASE_STATION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$dfp$finger$element$FeatureDict[FeatureDict.IS_MOCK_LOCATION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
