package cn.com.dorrario.dfp;

public class FRMSInstanceHolder {
    private static final FRMS instance = new FRMS();

    public static FRMS getInstance() {
        return instance;
    }
}
