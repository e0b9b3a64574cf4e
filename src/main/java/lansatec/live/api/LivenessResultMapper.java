/*
 * Copies entries from a native result map into FaceInfo2 and Pose objects for CwLiveApi. Keys are
 * StringTable strings, and CwUtils reads each value, substituting 0 when it is missing.
 * fillLivenessResult handles a single-face map and delegates the pose coefficients to fillFaceInfo
 * with a fixed prefix, while detectAndTrack calls fillFaceInfo with a per-face prefix.
 * Object-typed entries are cast directly, so a missing entry becomes null.
 */
package lansatec.live.api;

import android.text.TextUtils;

import cn.lansatec.libproject.compile.Point;
import cn.lansatec.libproject.compile.Pose;
import cn.lansatec.libproject.compile.FaceInfo2;
import cn.lansatec.util.CwUtils;

import app.scanner.StringTable;

import java.util.Map;

class LivenessResultMapper {

    /**
     * Returns false and changes nothing if either argument is null; otherwise overwrites every
     * listed field and the shape and pose, then returns true.
     */
    protected static boolean fillLivenessResult(Map<String, Object> from, FaceInfo2 faceInfo) {
        if (null == from || null == faceInfo) {
            return false;
        }
        faceInfo.stride = CwUtils.getIntVal(from.get(String.format(StringTable.get(28481))), 0);
        faceInfo.width = CwUtils.getIntVal(from.get(String.format(StringTable.get(28482))), 0);
        faceInfo.height = CwUtils.getIntVal(from.get(String.format(StringTable.get(28483))), 0);
        // Direct casts: a missing entry gives null, and an entry of another type throws
        // ClassCastException.
        faceInfo.data = (byte[]) from.get(String.format(StringTable.get(28484)));
        faceInfo.description = (String) from.get(String.format(StringTable.get(28485)));
        faceInfo.id = CwUtils.getLongVal(from.get(String.format(StringTable.get(28486))), 0);
        faceInfo.pitch = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28487))), 0);
        faceInfo.yaw = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28488))), 0);
        faceInfo.roll = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28489))), 0);
        faceInfo.state0 = CwUtils.getIntVal(from.get(String.format(StringTable.get(28490))), 0);
        faceInfo.state1 = CwUtils.getIntVal(from.get(String.format(StringTable.get(28491))), 0);
        faceInfo.state2 = CwUtils.getIntVal(from.get(String.format(StringTable.get(28492))), 0);
        faceInfo.state3 = CwUtils.getIntVal(from.get(String.format(StringTable.get(28493))), 0);
        faceInfo.state4 = CwUtils.getIntVal(from.get(String.format(StringTable.get(28494))), 0);
        faceInfo.state5 = CwUtils.getIntVal(from.get(String.format(StringTable.get(28495))), 0);
        faceInfo.state6 = CwUtils.getIntVal(from.get(String.format(StringTable.get(28496))), 0);
        faceInfo.state7 = CwUtils.getIntVal(from.get(String.format(StringTable.get(28497))), 0);
        faceInfo.state8 = CwUtils.getIntVal(from.get(String.format(StringTable.get(28498))), 0);
        faceInfo.confidence = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28499))), 0);
        faceInfo.score = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28500))), 0);
        faceInfo.count = CwUtils.getIntVal(from.get(String.format(StringTable.get(28501))), 0);
        // shape
        Point[] shape = null;
        // String concatenation turns a missing or null entry into the text null, not a null
        // reference.
        String value =StringTable.get(28503) + from.get(String.format(StringTable.get(28502)));
        if (!TextUtils.isEmpty(value)) {
            // Unlike the parsing in detectAndTrack, the split runs only when the separator is
            // present, so a value without it leaves shape null instead of a one-element array.
            if (-1 != value.indexOf(StringTable.get(28504))) {
                String[] splits = value.split(StringTable.get(28504));
                if (null != splits && splits.length > 0) {
                    // A piece that does not split into at least two parts leaves its slot null.
                    shape = new Point[splits.length];
                    int i = 0;
                    while (i < splits.length) {
                        String[] pts = splits[i].split(StringTable.get(28505));
                        if (null != pts && pts.length >= 2) {
                            float x = CwUtils.getFloatVal(pts[0], 0);
                            float y = CwUtils.getFloatVal(pts[1], 0);
                            shape[i] = new Point(x, y);
                        }
                        i++;
                    }
                }
            }
        }
        // Replaces any earlier shape, with null when no separator was found.
        faceInfo.shape = shape;
        // pose
        faceInfo.pose = new Pose();
        // A fresh Pose always replaces the old one. Its prefix is the same table string that is
        // prepended to the shape value above.
        fillFaceInfo(from, StringTable.get(28503), faceInfo.pose);
        return true;
    }

    /**
     * Fills coeff0 through coeff18, nineteen fields, each from a key that the format pattern
     * builds from idx and the coefficient name, with a missing value read as 0. Returns false and
     * writes nothing if any argument is null; both callers in this package ignore the return
     * value.
     */
    protected static boolean fillFaceInfo(Map<String, Object> from, String idx, Pose pose) {
        if (null == from || null == idx || null == pose) {
            return false;
        }

        pose.coeff0 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28506))), 0);
        pose.coeff1 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28508))), 0);
        pose.coeff2 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28509))), 0);
        pose.coeff3 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28510))), 0);
        pose.coeff4 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28511))), 0);
        pose.coeff5 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28512))), 0);
        pose.coeff6 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28513))), 0);
        pose.coeff7 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28514))), 0);
        pose.coeff8 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28515))), 0);
        pose.coeff9 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28516))), 0);
        pose.coeff10 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28517))), 0);
        pose.coeff11 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28518))), 0);
        pose.coeff12 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28519))), 0);
        pose.coeff13 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28520))), 0);
        pose.coeff14 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28521))), 0);
        pose.coeff15 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28522))), 0);
        pose.coeff16 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28523))), 0);
        pose.coeff17 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28524))), 0);
        pose.coeff18 = CwUtils.getFloatVal(from.get(String.format(StringTable.get(28507), idx, StringTable.get(28525))), 0);
        return true;
    }


}
