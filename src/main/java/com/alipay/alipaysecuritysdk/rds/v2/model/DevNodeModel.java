/*
 * Gathers device identity values when constructed and stores them in a map: five are passed in by
 * the caller, and the rest are read from DeviceInfo2 and DeviceInfo3. injectNodes adds a sensor
 * child node. buildJsonNode serializes that child by calling the child's own buildJsonNode. Only
 * keys listed in mapKeys reach the JSON, and only values that are Strings or node models; anything
 * else, including null, is skipped.
 */
package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.device.StringUtils2;
import com.alipay.alipaysecuritysdk.modules.device.DeviceInfo2;
import com.alipay.alipaysecuritysdk.modules.device.DeviceInfo3;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DevNodeModel extends BaseNodeModel {

    private Map<String, Object> map = new HashMap<String, Object>();

    /**
     * Holds the injected child; the map entry stored alongside it is what buildJsonNode actually
     * reads.
     */
    private BaseNodeModel sensor;

    public final static String[] mapKeys = new String[]{

            StringTable.decode(63138),
            StringTable.decode(63139),
            StringTable.decode(63140),
            StringTable.decode(63141),
            StringTable.decode(63142),
            StringTable.decode(63143),
            StringTable.decode(63144),
            StringTable.decode(63145),
            StringTable.decode(63146),
            StringTable.decode(63147),
            StringTable.decode(63148),
            StringTable.decode(63149),
            StringTable.decode(63150),
            StringTable.decode(63151),
            StringTable.decode(63152),
            StringTable.decode(63153),
            StringTable.decode(63154),
    };

    /**
     * The caller-supplied arguments are stored as given, so a null argument leaves a null map
     * value that buildJsonNode skips.
     */
    public DevNodeModel(Context context, String vendor, String model, String product, String cpu_serial, String harddisk_serial) {
        this();
        this.map.put(StringTable.decode(63155), vendor);
        this.map.put(StringTable.decode(63156), model);
        this.map.put(StringTable.decode(63157), product);
        this.map.put(StringTable.decode(63158), cpu_serial);
        this.map.put(StringTable.decode(63159), harddisk_serial);
        this.map.put(StringTable.decode(63160), DeviceInfo2.getImei());
        this.map.put(StringTable.decode(63161), DeviceInfo2.getImsi());
        this.map.put(StringTable.decode(63162), DeviceInfo2.getSerial(context));
        this.map.put(StringTable.decode(63163), DeviceInfo2.getScreenResolution(context));
        this.map.put(StringTable.decode(63164), DeviceInfo2.getScreenWidth(context));
        this.map.put(StringTable.decode(63165), DeviceInfo2.getScreenHeight(context));
        this.map.put(StringTable.decode(63166), StringTable.decode(63167));
        this.map.put(StringTable.decode(63168), DeviceInfo3.getSysProp2());
        this.map.put(StringTable.decode(63169), DeviceInfo3.getSysProp3());
        this.map.put(StringTable.decode(63170), DeviceInfo3.getSysProp5());
        // When getSysProp4 is blank by StringUtils2.isBlank, the entry gets the same constant
        // string already stored a few lines up; otherwise getSysProp4 is called a second time to
        // supply the value.
        final String vendorInfo = StringUtils2.isBlank(DeviceInfo3.getSysProp4()) ? StringTable.decode(63167) : DeviceInfo3.getSysProp4();
        this.map.put(StringTable.decode(63171), vendorInfo);
    }

    private DevNodeModel() {
    }

    /**
     * Must be called before buildJsonNode for the child to appear. A second call replaces the
     * earlier sensor, and a null sensor stores null, which buildJsonNode skips.
     */
    public void injectNodes(BaseNodeModel sensor) {
        this.sensor = sensor;
        this.map.put(StringTable.decode(63172), sensor);
    }

    @Override
    public JSONObject buildJsonNode() {

        JSONObject jo = new JSONObject();

        for (String key : mapKeys) {
            Object o = map.get(key);
            if (o != null && o instanceof String) {
                try {
                    jo.put(key, o);
                } catch (JSONException e) {
                }
            } else if (o != null && o instanceof BaseNodeModel) {
                // The child's buildJsonNode runs now, so its output captures the child's state at
                // serialization time, not at injection.
                try {
                    jo.put(key, ((BaseNodeModel) o).buildJsonNode());
                } catch (JSONException e) {
                }
            }
        }

        return jo;
    }
}
