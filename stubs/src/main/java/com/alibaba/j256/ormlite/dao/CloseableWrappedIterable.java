/* Stand-in: OrmLite as relocated by the encrypted-DB SDK (com.alibaba.j256.ormlite). */
package com.alibaba.j256.ormlite.dao;

public interface CloseableWrappedIterable<T> extends CloseableIterable<T> {
    void close();
}
