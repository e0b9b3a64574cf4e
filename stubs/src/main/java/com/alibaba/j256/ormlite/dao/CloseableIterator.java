/* Stand-in: OrmLite as relocated by the encrypted-DB SDK (com.alibaba.j256.ormlite). */
package com.alibaba.j256.ormlite.dao;

import java.util.Iterator;

public interface CloseableIterator<T> extends Iterator<T> {
    void close();
}
