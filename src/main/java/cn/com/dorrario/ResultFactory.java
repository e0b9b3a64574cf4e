/*
 * Builds a RequestResult from an operator code and a response, optionally with an extra string.
 */
package cn.com.dorrario;

/*
 * 回调结果生成类
 */
public interface ResultFactory {
    RequestResult createResult(int operatorCode, String response);

    RequestResult createResultWithExtra(int operatorCode, String response, String extra);


}
