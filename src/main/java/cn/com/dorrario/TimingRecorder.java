package cn.com.dorrario;

import cn.com.dorrario.dfp.finger.element.FeatureDict;
import strings.StringTable;

import org.json.JSONObject;

/**
 * Each mark method writes a field other than its name suggests. The report pairs them as
 * markTimeEnd−markTimeStart, markStepEnd−markStepStart and markPollEnd−markPollStart. An unmarked
 * end gives a negative value.
 */
public class TimingRecorder {
    public final ClientSession session;

    public long pollEnd;
    public long timeEnd;
    public long stepEnd;
    public long stepStart;
    public long timeStart;
    public long pollStart;

    public String toJsonReport() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringTable.get(89403), System.currentTimeMillis());
            json.put(StringTable.get(89404), StringTable.get(89405));
            json.put(StringTable.get(89406), DeviceSession.getInstance().getCustId());
            json.put(StringTable.get(89407), DeviceSession.getInstance().getUuid());
            json.put(StringTable.get(89408), NetworkInfoProvider.getInstance().getFeature(FeatureDict.NETWORK_TYPE));
            json.put(StringTable.get(89409), StringTable.get(89410));
            json.put(StringTable.get(89411), NetworkTypeChecker.getInstance().getOperatorCode());

            // On success only code 0 is written, with no message key.
            if (session.getResult() != ResultCode.SUCCESS) {
                json.put(StringTable.get(89412), session.getResult().getCode());
                json.put(StringTable.get(89413), session.getResult().getMessage());
            } else {
                json.put(StringTable.get(89412), 0);
            }

            json.put(StringTable.get(89414), session.getDuration());
            json.put(StringTable.get(89415), stepEnd - timeEnd);

            // Reports 0 if the SDK start was never set or came after timeStart. With start 1000,
            // no end and timeStart 1500, it reports 500.
            if (SdkState.sdkStartTime == 0L || timeStart < SdkState.sdkStartTime) {
                json.put(StringTable.get(89416), 0);
            } else {
                long sdkEnd = SdkState.sdkEndTime == 0L ? timeStart : SdkState.sdkEndTime;
                json.put(StringTable.get(89416), sdkEnd - SdkState.sdkStartTime);
            }

            json.put(StringTable.get(89417), timeStart - pollEnd);
            json.put(StringTable.get(89418), pollStart - stepStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public TimingRecorder(ClientSession session) {
        this.session = session;
    }

    public void markTimeEnd() {
        stepEnd = System.currentTimeMillis();
    }

    public void markStepEnd() {
        timeStart = System.currentTimeMillis();
    }

    public void markPollEnd() {
        pollStart = System.currentTimeMillis();
    }

    public void markTimeStart() {
        timeEnd = System.currentTimeMillis();
    }

    public void markStepStart() {
        pollEnd = System.currentTimeMillis();
    }

    public void markPollStart() {
        stepStart = System.currentTimeMillis();
    }
}
