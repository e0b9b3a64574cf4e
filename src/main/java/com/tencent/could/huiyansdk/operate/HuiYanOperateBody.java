package com.tencent.could.huiyansdk.operate;

import java.util.ArrayList;
import java.util.List;

/**
 * The operation log of one auth session as uploaded: its token, error and the steps with their
 * number, duration, time and note.
 */
public class HuiYanOperateBody implements Cloneable {
    public String token;
    public String errorCode;
    public String errorMessage;
    public List<Step> steps = new ArrayList<>();

    public HuiYanOperateBody(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void updateInfo(String step, int stepNum, long useTime, long time) {
        updateInfo(step, stepNum, useTime, time, null);
    }

    public void updateInfo(String step, int stepNum, long useTime, long time, String note) {
        steps.add(new Step(step, stepNum, useTime, time, note));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        HuiYanOperateBody copy = (HuiYanOperateBody) super.clone();
        copy.steps = new ArrayList<>(steps);
        return copy;
    }

    public static class Step {
        public final String step;
        public final int stepNum;
        public final long useTime;
        public final long time;
        public final String note;

        Step(String step, int stepNum, long useTime, long time, String note) {
            this.step = step;
            this.stepNum = stepNum;
            this.useTime = useTime;
            this.time = time;
            this.note = note;
        }
    }
}
