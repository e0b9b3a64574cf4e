/*
 * Holds the fields of one render-process unresponsive report, parsed from a key/value map when
 * constructed, and turns them into a log line and a map of tracking parameters. Construction reads
 * pid, tid, host id, thread name, state, stacks, URL, type, task info and elapsed time through
 * MapParser. It also stamps the current time, copies the last recorded ANR URL from
 * MYWebStatesHandler and derives an app id from that URL. A static counter shared by all instances
 * goes up whenever the parsed state matches one table entry, and each instance keeps the count as
 * of its own construction.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.multiprocess;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulamyweb.myweb.MYWebStatesHandler;
import com.alipay.mobile.nebulamyweb.sdk_shell.util.MapParser;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 渲染进程无响应参数信息
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-nebula-nebulamyweb", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class RenderNoRespondInfo {

    static {
        StringTable.load(RenderNoRespondInfo.class, 1136);
    }

    private static final String TAG = null;

    private String mState;  // 渲染进程状态
    private String mHostId;
    private String mType;
    private String mUrl;
    private String mRecordUrl; // 记录的出现渲染进程卡死时的URL
    private String mStack;
    private String mJsStack;
    private String mElapseInMs;
    private String mTaskInfo;
    private String mThreadName;
    private long mOnNoRespondTimeStamp;
    private int mPid;
    private int mTid;
    private int mRenderNoRespondCnt = 0; // 渲染进程第几次卡死
    private static int sRenderNoRespondCnt = 0;
    private String mAppId;
    private boolean mIsForeground;
    private long mResumeElapse = 0; // webview resume 之后的耗时
    public static int sRecordAnrRandom;

    private static final String MYWEB_RENDER_ANR_CODE = null;

    public RenderNoRespondInfo(Map<String, Object> renderNoRespondInfoMap) {

        // With a null or empty map, init is skipped and the fields keep their defaults: null
        // strings, 0 pid and tid, and count 0.
        if (renderNoRespondInfoMap != null && !renderNoRespondInfoMap.isEmpty()) {
            init(renderNoRespondInfoMap);
        } else {
            H5Log.e(StringTable.get(107102), StringTable.get(107103));
        }
    }

    /**
     * Returns the cached app id if set. With no recorded URL it returns the report's own URL.
     * Otherwise it tries, in order: group 1 of the primary regex, group 1 of the fallback regex,
     * the part before the first '?', the first 80 characters, then the whole URL. Any exception,
     * for example a pattern without a group 1, also falls back to the whole URL.
     */
    private String getAppIdFromUrl() {
        if (mAppId != null) {
            return mAppId;
        }

        String appId;
        if (TextUtils.isEmpty(mRecordUrl)) {
            appId = mUrl;
        } else {

            try {
                String primaryRegex = StringTable.get(107104);
                String fallbackRegex = StringTable.get(107105);
                Pattern pattern = Pattern.compile(primaryRegex);
                Matcher matcher = pattern.matcher(mRecordUrl);
                if (matcher.find()) {
                    return matcher.group(1);
                }

                pattern = Pattern.compile(fallbackRegex);
                matcher = pattern.matcher(mRecordUrl);
                if (matcher.find()) {
                    return matcher.group(1);
                }

                // Example: if neither pattern matches, "a/b?x=1" yields "a/b".
                int index = mRecordUrl.indexOf('?');
                if (index != -1) {
                    appId = mRecordUrl.substring(0, index);
                    return appId;
                }

                // The length cap applies only when there is no '?': a 120-character URL yields its
                // first 80 characters.
                int maxlen = 80;
                if (mRecordUrl.length() > maxlen) {
                    appId = mRecordUrl.substring(0, maxlen);
                    return appId;
                }

                return appId = mRecordUrl;
            } catch (Throwable e) {
                H5Log.e(StringTable.get(107106), StringTable.get(107107), e);
            }
            return mRecordUrl;
        }

        return appId;
    }

    private void init(Map<String, Object> renderNoRespondInfoMap) {
        try {
            MapParser parser = new MapParser(renderNoRespondInfoMap);
            // -1 is passed as the default, so a missing pid or tid stays apart from any real id.
            mPid = parser.getInt(StringTable.get(107109), -1);
            mTid = parser.getInt(StringTable.get(107110), -1);
            mHostId = parser.getString(StringTable.get(107111));
            mThreadName = parser.getString(StringTable.get(107112));
            mState = parser.getString(StringTable.get(107113));
            mStack = parser.getString(StringTable.get(107114));
            mUrl = parser.getString(StringTable.get(107115));
            mType = parser.getString(StringTable.get(107116));
            mTaskInfo = parser.getString(StringTable.get(107117));
            mElapseInMs = parser.getString(StringTable.get(107118));
            mJsStack = parser.getString(StringTable.get(107119));
            mOnNoRespondTimeStamp = System.currentTimeMillis();
            // Snapshot of the static handler field at construction; later changes to it do not
            // affect this instance.
            mRecordUrl = MYWebStatesHandler.sLastRenderAnrUrl;
            // mAppId is still null on a fresh instance, so the app id is derived once here from
            // mRecordUrl or mUrl.
            if (mAppId == null) {
                mAppId = getAppIdFromUrl();
            }

            // The shared counter goes up only for the matching state, but every instance copies
            // its current value. Example: two matching reports and then one other give counts 1, 2
            // and 2.
            if (TextUtils.equals(StringTable.get(107120), mState)) {
                sRenderNoRespondCnt++;
            }
            mRenderNoRespondCnt = sRenderNoRespondCnt;

            H5Log.d(StringTable.get(107108), getRenderNoRespondString());
        } catch (Throwable e) {
            H5Log.e(StringTable.get(107108), StringTable.get(107121), e);
        }

    }

    /**
     * Joins pid, tid, host id, thread name, type, URL, task info, stack, JS stack, elapsed time,
     * state and the foreground flag into one line, ending each value with the same table entry.
     */
    public final String getRenderNoRespondString() {

        StringBuilder sb = new StringBuilder(200);
        sb.append(StringTable.get(107122))
                .append(StringTable.get(107123))
                .append(StringTable.get(107124)).append(mPid).append(StringTable.get(107125))
                .append(StringTable.get(107126)).append(mTid).append(StringTable.get(107125))
                .append(StringTable.get(107127)).append(mHostId).append(StringTable.get(107125))
                .append(StringTable.get(107128)).append(mThreadName).append(StringTable.get(107125))
                .append(StringTable.get(107129)).append(mType).append(StringTable.get(107125))
                .append(StringTable.get(107130)).append(mUrl).append(StringTable.get(107125))
                .append(StringTable.get(107131)).append(mTaskInfo).append(StringTable.get(107125))
                .append(StringTable.get(107132)).append(mStack).append(StringTable.get(107125))
                .append(StringTable.get(107133)).append(mJsStack).append(StringTable.get(107125))
                .append(StringTable.get(107134)).append(mElapseInMs).append(StringTable.get(107125))
                .append(StringTable.get(107135)).append(mState).append(StringTable.get(107125))
                .append(StringTable.get(107136)).append(mIsForeground);
        return sb.toString();
    }

    /**
     * Prefers the JS stack when it is non-empty, and otherwise the native stack. When the report
     * has no URL, it falls back to WebViewManager's last committed URL. The params also carry the
     * recorded URL, app id, count and the SDK version looked up for the app id.
     */
    public void reportAnrNoResponding() {

        Map<String, Object> track = new HashMap<>();
        String stack = mJsStack.isEmpty() ? mStack : mJsStack;
        track.put(StringTable.get(107138), stack);

        Map<String, Object> params = new HashMap<>();
        params.put(StringTable.get(107139), mPid);
        params.put(StringTable.get(107140), mHostId);
        params.put(StringTable.get(107141), mState);
        String url = TextUtils.isEmpty(mUrl) ? WebViewManager.getInstance().getLastCommittedUrl() : mUrl;

        params.put(StringTable.get(107142), url);
        params.put(StringTable.get(107143), mRecordUrl);
        params.put(StringTable.get(107144), mType);
        params.put(StringTable.get(107145), mElapseInMs);
        params.put(StringTable.get(107146), mTid);
        params.put(StringTable.get(107147), mAppId);
        params.put(StringTable.get(107148), mIsForeground);
        params.put(StringTable.get(107149), mRenderNoRespondCnt);
        String appVersion = H5Utils.getAppxSDKVersion(mAppId);
        params.put(StringTable.get(107150), appVersion);

    }

    /**
     * TextUtils.equals compares exactly and case-sensitively, and a null state does not match.
     */
    public boolean isRenderAnrState() {
        return TextUtils.equals(StringTable.get(107137), mState);
    }

    public String getAppId() {
        return this.mAppId;
    }

    public String getHostId() {
        return this.mHostId;
    }

    public long getOnNoRespondTimeStamp() {
        return this.mOnNoRespondTimeStamp;
    }

    public int getPid() {
        return this.mPid;
    }

    public String getRecordUrl() {
        return this.mRecordUrl;
    }

    public String getState() {
        return this.mState;
    }

    public int getTid() {
        return this.mTid;
    }
}
