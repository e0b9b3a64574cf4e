/*
 * Outcome of an HTTP request: each constructor sets either the response content or the error and
 * leaves the other null; postRequest reads the error only when the content is empty.
 */
package cn.com.dorrario;

public class RequestResult {
    public String content;
    public Throwable error;

    public RequestResult(String content){
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public RequestResult(Throwable error){
        this.error = error;
    }

    public void setError(Exception exception) {
        this.error = exception;
    }

    public Throwable getError() {
        return error;
    }
}
