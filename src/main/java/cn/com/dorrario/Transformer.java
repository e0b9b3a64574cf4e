/*
 * Single-method contract that maps one untyped object to another.
 */
package cn.com.dorrario;

public interface Transformer {
    Object process(Object input);
}
