package cn.com.dorrario;

// Switch tables over FeatureDict are emitted by the compiler.
public class FeatureDictSwitchMap3 {

}
