/*
 * Provides a single method that returns a BigInteger value and may throw any Exception.
 */
package cn.com.dorrario;

import java.math.BigInteger;

public interface ValueSupplier {
    BigInteger getValue() throws Exception;
}
