/* Stand-in for the app framework's pipeline-valve description (a Runnable run in a named pipeline). */
package com.alipay.mobile.framework.pipeline;

import com.alipay.mobile.framework.MicroDescription;

public class ValveDescription extends MicroDescription<ValveDescription> {
    private String mPipelineName;
    private String mThreadName;
    private int mWeight;

    public String getPipelineName() { return mPipelineName; }
    public String getThreadName() { return mThreadName; }
    public int getWeight() { return mWeight; }

    public ValveDescription setPipelineName(String pipelineName) {
        mPipelineName = pipelineName;
        return this;
    }

    public ValveDescription setThreadName(String threadName) {
        mThreadName = threadName;
        return this;
    }

    public ValveDescription setWeight(int weight) {
        mWeight = weight;
        return this;
    }
}
