/*
 * Gives a DetectionSession a cached result when it is either not yet started with a current
 * permission check, or already completed. The cached result is built from a ccid parsed from the
 * local store's token, and the same session object is returned in every case.
 */
package cn.com.dorrario;

import android.text.TextUtils;

public class CacheInterceptor extends AbstractFeatureSource {
    @Override
    public Object process(Object input) {
        // The cast throws ClassCastException for any input that is not a DetectionSession.
        DetectionSession request = (DetectionSession) input;
        return applyCache(request);
    }

    public DetectionSession applyCache(DetectionSession request) {
        // 未开始且检查通过，或已完成时，尝试使用缓存结果
        boolean needResume = !request.isStarted() && CheckUtil.isPermissionCurrent();
        boolean needRebind = request.isCompleted();

        if (!needResume && !needRebind) {
            return request;
        }

        LocalDataStore localDataStore = LocalDataStore.getInstance();
        String ccid = localDataStore.parseCcidFromToken();
        // A null or empty ccid leaves the session's result unchanged.
        if (!TextUtils.isEmpty(ccid)) {
            request.setResult(ResultCode.CACHE_SUCCESS.appendMessage(ccid));
            return request;
        }
        return request;
    }
}
