package cn.com.dorrario;

/**
 * A verification step run by VerifyManager.
 */
public interface Checker extends Transformer {
}
