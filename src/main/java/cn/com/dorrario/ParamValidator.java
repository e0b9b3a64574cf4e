/*
 * Checks a BaseTask's options before further processing and records an error result on the task
 * when they fail. The same task is returned in every case.
 */
package cn.com.dorrario;

import android.text.TextUtils;

/**
 * 对入参进行校验处理
 */
public class ParamValidator implements Checker {

    @Override
    public Object process(Object o) {
        // 校验入参
        return checkParams((BaseTask) o);
    }

    public BaseTask checkParams(BaseTask baseTask) {
        try {
            // 检查验证码是否可用
            if (!baseTask.getOptions().isEnabled()) {
                baseTask.setResult(ResultCode.VERIFICATION_CODE_UNAVAILABLE_ERROR);
            } else if (TextUtils.isEmpty(baseTask.getOptions().getLabel()) || TextUtils.isEmpty(baseTask.getOptions().getTag())) {
                baseTask.setResult(ResultCode.CCID_PARAM_ERROR);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseTask;
    }
}
