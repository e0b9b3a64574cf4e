package cn.com.dorrario;

import android.annotation.SuppressLint;

@SuppressLint("MissingPermission")
public class NetworkTypeChecker {
    // Maps the SIM carrier value to a numeric operator code; unknown values give 0.
    public int getOperatorCode() {
        // A null carrier value would throw on equals. Matching values map to 3, 1 or 2, anything
        // else to 0.
        String code = DeviceUtils.getSimCarrier();
        if (code.equals(app.scanner.M.b(59081))) {
            return 3;
        }
        if (code.equals(app.scanner.M.b(59080))) {
            return 1;
        }
        if (code.equals(app.scanner.M.b(59079))) {
            return 2;
        }
        return 0;
    }

    public static NetworkTypeChecker getInstance() {
        return CheckerHolder.checker;
    }
}
