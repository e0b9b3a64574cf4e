/*
 * Collects wall-clock marks for one ClientSession and turns them into a JSON string for reporting.
 * The report also carries session, device and network data. Each mark method stores
 * System.currentTimeMillis() in one field, and calling it again overwrites that field.
 * toJsonReport also reads the session's result and duration and the global SdkState start and end
 * times. Keys and constant values come from StringTable.
 */
package cn.com.dorrario;

import cn.com.dorrario.dfp.finger.element.FeatureDict;
import strings.StringTable;

import org.json.JSONObject;

/**
 * The report pairs the marks as timeEnd−timeStart, stepEnd−stepStart and pollEnd−pollStart. An
 * unmarked end gives a negative value.
 */
public class TimingRecorder {
    /**
     * This is the session whose result and duration the report reads; ClientSession creates one
     * recorder bound to itself.
     */
    public final ClientSession session;

    /**
     * All marks default to 0 until their mark method is called.
     */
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

            // A non-success result reports both its code and its message. On success only the code
            // key is written, as 0, and no message.
            if (session.getResult() != ResultCode.SUCCESS) {
                json.put(StringTable.get(89412), session.getResult().getCode());
                json.put(StringTable.get(89413), session.getResult().getMessage());
            } else {
                json.put(StringTable.get(89412), 0);
            }

            json.put(StringTable.get(89414), session.getDuration());
            // With timeStart 2000 and timeEnd 2600, this reports 600.
            json.put(StringTable.get(89415), timeEnd - timeStart);

            // Reports 0 if the SDK start was never set or came after stepEnd. With start 1000,
            // no end and stepEnd 1500, it reports 500.
            if (SdkState.sdkStartTime == 0L || stepEnd < SdkState.sdkStartTime) {
                json.put(StringTable.get(89416), 0);
            } else {
                long sdkEnd = SdkState.sdkEndTime == 0L ? stepEnd : SdkState.sdkEndTime;
                json.put(StringTable.get(89416), sdkEnd - SdkState.sdkStartTime);
            }

            // Same pairing as above: with stepStart 1200 and stepEnd 1500, this reports 300.
            json.put(StringTable.get(89417), stepEnd - stepStart);
            json.put(StringTable.get(89418), pollEnd - pollStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public TimingRecorder(ClientSession session) {
        this.session = session;
    }

    public void markTimeEnd() {
        timeEnd = System.currentTimeMillis();
    }

    public void markStepEnd() {
        stepEnd = System.currentTimeMillis();
    }

    public void markPollEnd() {
        pollEnd = System.currentTimeMillis();
    }

    public void markTimeStart() {
        timeStart = System.currentTimeMillis();
    }

    public void markStepStart() {
        stepStart = System.currentTimeMillis();
    }

    public void markPollStart() {
        pollStart = System.currentTimeMillis();
    }
}
