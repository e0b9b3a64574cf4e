/*
 * Base type for processors that adds nothing to the Checker contract it implements.
 */
package cn.com.dorrario;

abstract public class BaseProcessor implements Checker {
}
