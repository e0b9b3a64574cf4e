/*
 * Maps seven operator types to branch numbers 1 to 7, in the order CMCC, XTY_CMCC, CUCC, XTY_CUCC,
 * YD_CUCC, CTCC, XTY_CTCC, so switches over OperatorType can use a plain int. Any other type keeps
 * 0.
 */
package cn.com.dorrario;

public class OperatorSwitchMap {
    /**
     * Sized by the number of constants, so every ordinal has a slot.
     */
    public static final int[] $SwitchMap$cn$com$dorrario$OperatorType = new int[OperatorType.values().length];

    static {
        // Each entry is guarded separately, so a missing constant leaves only its own slot at 0.
        try {
            $SwitchMap$cn$com$dorrario$OperatorType[OperatorType.CMCC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$OperatorType[OperatorType.XTY_CMCC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$OperatorType[OperatorType.CUCC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$OperatorType[OperatorType.XTY_CUCC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$OperatorType[OperatorType.YD_CUCC.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$OperatorType[OperatorType.CTCC.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$OperatorType[OperatorType.XTY_CTCC.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
