/*
 * Records millisecond timestamps for a session's steps and serializes selected intervals, together
 * with result, customer, device and network details, into a JSON string. Callers mark steps as
 * they happen. toJsonString reports the start-to-first-step, fourth-to-fifth and second-to-third
 * intervals. It adds a phase duration, an enabled flag and the error code only when the session's
 * options carry both a label and a tag.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringTable;

/**
 * 各个步骤的耗时,单位:毫秒
 *
 */
public class TimingReport {
    public final DetectionSession session;
    /**
     * All times come from System.currentTimeMillis. Unmarked times stay 0, so an interval whose
     * end was never marked can come out negative.
     */
    public long startTime;
    public long firstStepTime;
    public long secondStepTime;
    public long thirdStepTime;
    public long fourthStepTime;
    public long fifthStepTime;


    public int resultCode;

    public int errorCode;
    public int stepCount;

    public void markFifthStep() {
        this.fifthStepTime = System.currentTimeMillis();
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void markFourthStep() {
        this.fourthStepTime = System.currentTimeMillis();
    }

    public void markThirdStep() {
        this.thirdStepTime = System.currentTimeMillis();
    }

    public void markSecondStep() {
        this.secondStepTime = System.currentTimeMillis();
    }

    public void markFirstStep() {
        this.firstStepTime = System.currentTimeMillis();
    }


    public void markStart() {
        this.startTime = System.currentTimeMillis();
    }


    public TimingReport(DetectionSession session) {
        this.session = session;
    }


    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getStepCount() {
        return stepCount;
    }

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(StringTable.get(2382), resultCode);
            jsonObject.put(StringTable.get(2383), StringTable.get(2384));
            jsonObject.put(StringTable.get(2385), DeviceSession.getInstance().getCustId());
            jsonObject.put(StringTable.get(2386), DeviceSession.getInstance().getUuid());
            jsonObject.put(StringTable.get(2387), DeviceFeatureProvider.getInstance().getFeature(FeatureDict.PACKAGE_NAME));
            jsonObject.put(StringTable.get(2388), NetworkInfoProvider.getInstance().getFeature(FeatureDict.NETWORK_TYPE));
            jsonObject.put(StringTable.get(2389), StringTable.get(2390));
            // For example, a start of 1,000 and a first step at 1,250 report 250.
            jsonObject.put(StringTable.get(2391), (firstStepTime - startTime));
            jsonObject.put(StringTable.get(2392), (fifthStepTime - fourthStepTime));
            jsonObject.put(StringTable.get(2393), (thirdStepTime - secondStepTime));

            // The extra fields appear only when both the label and the tag are non-empty.
            if (!TextUtils.isEmpty(session.getOptions().getLabel())) {
                if (!TextUtils.isEmpty(session.getOptions().getTag())) {
                    final long start = SdkState.phaseStartTime;
                    // A phase start of 0 means the phase never began, and the duration is then
                    // reported as 0.
                    if (start != 0) {
                        final long thirdStep = thirdStepTime;
                        String key = StringTable.get(2394);
                        // A third step before the phase start gives 0. Otherwise the duration ends
                        // at the recorded phase end, or at the third step if no end was recorded:
                        // a start of 2,000 with no end and a third step at 2,600 gives 600.
                        if ((thirdStep >= start)) {
                            long endTime = 0;
                            if (SdkState.phaseEndTime != 0) {
                                endTime = SdkState.phaseEndTime;
                            } else {
                                endTime = thirdStep;
                            }

                            long duration = endTime - SdkState.phaseStartTime;
                            jsonObject.put(key, duration);
                        } else {
                            // value = 0
                            jsonObject.put(key, 0);

                        }
                    } else {
                        // value = 0
                        String key = StringTable.get(2394);
                        jsonObject.put(key, 0);
                    }

                    String value = null;
                    // The options' enabled flag chooses between two looked-up values.
                    if (session.getOptions().isEnabled()) {
                        value = StringTable.get(2396);
                    } else {
                        value = StringTable.get(2397);
                    }
                    jsonObject.put(StringTable.get(2395), value);
                    jsonObject.put(StringTable.get(2398), errorCode);
                }
            }
        } catch (JSONException e) {
            // On a JSON error, the fields put before the failure are still returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


}
