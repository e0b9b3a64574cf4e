/*
 * Records wall-clock marks, in milliseconds, for a verification run and its token, identifier and
 * signing phases. It turns these marks, the run's result codes and device details into JSON
 * strings for logging. VerifyContext creates one instance per context, and the verify flow calls
 * the mark methods. toJson and toBriefJson read the fields at call time, so any mark that was
 * never set is still 0. A JSONException is printed, and the partly filled object is still
 * returned.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeStats {

    /**
     * Both JSON methods dereference this context's result and result2 without a null check. Both
     * must be set before either method is called, because the resulting NullPointerException is
     * not caught here.
     */
    public final VerifyContext context;
    /**
     * Each mark stays 0 until its mark method runs. toJson treats 0 in any phase pair as a phase
     * that did not run.
     */
    public long tokenStart;
    public long tokenEnd;
    public long ccidStart;
    public long ccidEnd;
    public long signStart;
    public long signEnd;
    public long startTime;
    public long endTime;

    public TimeStats(VerifyContext context) {
        this.context = context;
    }

    public String toJson() {
        String stringKey1 = (StringTable.decoder.decode(59964));
        String stringKey2 = (StringTable.decoder.decode(59965));
        String stringKey3 = (StringTable.decoder.decode(59966));
        String stringKey4 = (StringTable.decoder.decode(59967));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put((StringTable.decoder.decode(59968)), System.currentTimeMillis());
            jsonObject.put((StringTable.decoder.decode(59969)), (StringTable.decoder.decode(59970)));
            jsonObject.put((StringTable.decoder.decode(59971)), DeviceSession.getInstance().getCustId());
            jsonObject.put((StringTable.decoder.decode(59972)), (StringTable.decoder.decode(59973)));
            jsonObject.put((StringTable.decoder.decode(59974)), DeviceSession.getInstance().getCcid());
            // SUCCESS is written as 0, whatever code it carries. Any other result writes its own
            // code.
            jsonObject.put((StringTable.decoder.decode(59975)), context.getResult() == ResultCode.SUCCESS ? 0 : context.getResult().getCode());
            jsonObject.put((StringTable.decoder.decode(59976)), VerifyContext.resultOf(context).getCode());
            jsonObject.put((StringTable.decoder.decode(59977)), VerifyContext.codeOf(context));
            jsonObject.put((StringTable.decoder.decode(59978)), DeviceSession.getInstance().getUuid());
            jsonObject.put(stringKey4, FeatureDict.getValueByName(stringKey4));
            jsonObject.put(stringKey3, FeatureDict.getValueByName(stringKey3));
            jsonObject.put(stringKey2, FeatureDict.getValueByName(stringKey2));
            jsonObject.put(stringKey1, FeatureDict.getValueByName(stringKey1));
            jsonObject.put((StringTable.decoder.decode(59979)), endTime - startTime);
            // If either mark is 0, the duration is 0. For example, ccidStart 5000 and ccidEnd 5120
            // give 120.
            jsonObject.put((StringTable.decoder.decode(59980)), (ccidStart == 0 || ccidEnd == 0) ? 0 : ccidEnd - ccidStart);
            jsonObject.put((StringTable.decoder.decode(59981)), (signStart == 0 || signEnd == 0) ? 0 : signEnd - signStart);
            // Guarded like the lines above, so a token phase missing either mark reports 0.
            jsonObject.put((StringTable.decoder.decode(59982)), (tokenStart == 0 || tokenEnd == 0) ? 0 : tokenEnd - tokenStart);
            // A message is added only for a failure whose message is not empty.
            if (!TextUtils.isEmpty(context.getResult().getMessage()) && context.getResult() != ResultCode.SUCCESS) {
                jsonObject.put((StringTable.decoder.decode(59983)), context.getResult().getMessage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * A shorter variant of toJson. It writes the raw result code even for SUCCESS, and it calls
     * DeviceUtils.generateUuidId where toJson reads DeviceSession's UUID. It also subtracts the
     * phase marks directly, without toJson's zero check, and always writes the result message.
     */
    public String toBriefJson() {
        String stringKey = (StringTable.decoder.decode(59947));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put((StringTable.decoder.decode(59948)), System.currentTimeMillis());
            jsonObject.put((StringTable.decoder.decode(59949)), (StringTable.decoder.decode(59950)));
            jsonObject.put((StringTable.decoder.decode(59951)), FeatureDict.getValueByName((StringTable.decoder.decode(59952))));
            jsonObject.put((StringTable.decoder.decode(59953)), DeviceSession.getInstance().getCustId());
            jsonObject.put((StringTable.decoder.decode(59954)), DeviceSession.getInstance().getCcid());
            jsonObject.put((StringTable.decoder.decode(59955)), (StringTable.decoder.decode(59956)));
            jsonObject.put((StringTable.decoder.decode(59957)), context.getResult().getCode());
            jsonObject.put((StringTable.decoder.decode(59958)), VerifyContext.resultOf(context).getCode());
            jsonObject.put((StringTable.decoder.decode(59959)), VerifyContext.codeOf(context));
            jsonObject.put((StringTable.decoder.decode(59960)), DeviceUtils.generateUuidId());
            jsonObject.put(stringKey, FeatureDict.getValueByName(stringKey));
            jsonObject.put((StringTable.decoder.decode(59961)), ccidEnd - ccidStart);
            jsonObject.put((StringTable.decoder.decode(59962)), signEnd - signStart);
            jsonObject.put((StringTable.decoder.decode(59963)), context.getResult().getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Each mark method overwrites its field with the current time, so calling one twice keeps only
     * the later mark.
     */
    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public void markEnd() {
        endTime = System.currentTimeMillis();
    }

    public void markTokenStart() {
        tokenStart = System.currentTimeMillis();
    }

    public void markTokenEnd() {
        tokenEnd = System.currentTimeMillis();
    }

    public void markCcidStart() {
        ccidStart = System.currentTimeMillis();
    }

    public void markCcidEnd() {
        ccidEnd = System.currentTimeMillis();
    }

    public void markSignStart() {
        signStart = System.currentTimeMillis();
    }

    public void markSignEnd() {
        signEnd = System.currentTimeMillis();
    }
}
