/*
 * Chain step that checks the network, then the context, then the source URL. The first failure
 * found becomes the task's result. When all checks pass, or an exception is printed, the task is
 * returned unchanged.
 */
package cn.com.dorrario;

public class NetworkCheckHandler implements Transformer {

    @Override
    public Object process(Object obj) {
        return checkEnvironment((BaseTask) obj);
    }

    public BaseTask checkEnvironment(BaseTask task) {
        try {
            if (CheckUtil.isNetworkUnavailable()) {
                task.setResult(ResultCode.NO_NETWORK);
            } else if (CheckUtil.hasNoContext()) {
                task.setResult(ResultCode.CONTEXT_NULL);
            } else if (CheckUtil.isMissingToken()) {
                task.setResult(ResultCode.REQUEST_URL_NULL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }
}
