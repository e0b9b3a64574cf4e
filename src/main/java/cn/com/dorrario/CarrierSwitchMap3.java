/*
 * Maps four operator types to branch numbers 1 to 4 so a switch can dispatch on a plain int. Types
 * not listed keep 0.
 */
package cn.com.dorrario;

/**
 * 运营商类型和分支序号映射
 *
 */
public class CarrierSwitchMap3 {
    public static final int[] $SwitchMap$cn$com$dorrario$OperatorType = new int[OperatorType.values().length];

    static {
        // Each assignment sits in its own try, so a constant missing from OperatorType at run time
        // leaves only its own slot at 0 and does not fail class initialization.
        try {
            $SwitchMap$cn$com$dorrario$OperatorType[OperatorType.CUCC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$OperatorType[OperatorType.YD_CUCC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$OperatorType[OperatorType.CMCC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$OperatorType[OperatorType.CTCC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
