/* Stand-in for the hot-fix library's pluggable log (AlipayLogger extends it). */
package com.alipay.euler.andfix.log;

public abstract class Logger {
    public abstract int verbose(String tag, String msg);

    public abstract int debug(String tag, String msg);

    public abstract int info(String tag, String msg);

    public abstract int warn(String tag, String msg);

    public abstract int error(String tag, String msg);

    public abstract int footprint(String msg);
}
