/* Stand-in: OrmLite as relocated by the encrypted-DB SDK (com.alibaba.j256.ormlite): hands out a logger
 * per class. */
package com.alibaba.j256.ormlite.logger;

public class LoggerFactory {
    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }
}
