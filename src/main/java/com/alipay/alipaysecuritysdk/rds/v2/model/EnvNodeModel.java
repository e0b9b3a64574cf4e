/*
 * Snapshots build and hardware properties from DeviceInfo3 and DeviceInfo2 into a map when
 * constructed, then serializes the entries named in mapKeys into a flat JSONObject. Two entries
 * are boolean checks turned into one of two constant strings. Unlike most of the other node
 * models, buildJsonNode has no branch for child nodes: only String values are written, so any
 * getter returning another type or null contributes nothing.
 */
package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.device.DeviceInfo2;
import com.alipay.alipaysecuritysdk.modules.device.DeviceInfo3;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvNodeModel extends BaseNodeModel {

    private Map<String, Object> map = new HashMap<String, Object>();

    public final static String[] mapKeys = new String[]{

            StringTable.decode(60316),
            StringTable.decode(60317),
            StringTable.decode(60318),
            StringTable.decode(60319),
            StringTable.decode(60320),
            StringTable.decode(60321),
            StringTable.decode(60322),
            StringTable.decode(60323),
            StringTable.decode(60324),
            StringTable.decode(60325),
            StringTable.decode(60326),
            StringTable.decode(60327),
            StringTable.decode(60328),
            StringTable.decode(60329),
            StringTable.decode(60330),
            StringTable.decode(60331),
            StringTable.decode(60332),
            StringTable.decode(60333),
            StringTable.decode(60334),
            StringTable.decode(60335),
    };

    /**
     * All values are read once here, so later changes on the device do not show up in
     * buildJsonNode output.
     */
    public EnvNodeModel(Context context) {
        this();
        this.map.put(StringTable.decode(60336), DeviceInfo3.getSdkVersion());
        this.map.put(StringTable.decode(60337), DeviceInfo3.getBoard());
        this.map.put(StringTable.decode(60338), DeviceInfo3.getBrand());
        this.map.put(StringTable.decode(60339), DeviceInfo3.getDevice());
        this.map.put(StringTable.decode(60340), DeviceInfo3.getDisplay());
        // isBuildSuspicious picks between the same two constant strings that the emulator entry
        // below uses, so both flags share one encoding.
        this.map.put(StringTable.decode(60343),
                DeviceInfo3.isBuildSuspicious() ? StringTable.decode(60341) : StringTable.decode(60342));
        this.map.put(StringTable.decode(60344), DeviceInfo3.getManufacturer());
        this.map.put(StringTable.decode(60345), DeviceInfo3.getModel());
        this.map.put(StringTable.decode(60346), DeviceInfo3.getProduct());
        this.map.put(StringTable.decode(60347), DeviceInfo3.getIncrementalVersion());
        this.map.put(StringTable.decode(60348), DeviceInfo3.getPlatform());
        this.map.put(StringTable.decode(60349), DeviceInfo3.getSysProp1());
        this.map.put(StringTable.decode(60350), DeviceInfo3.getReleaseVersion());
        this.map.put(StringTable.decode(60351), DeviceInfo2.getCpuHardware());
        this.map.put(StringTable.decode(60352),
                DeviceInfo3.isEmulator() ? StringTable.decode(60341) : StringTable.decode(60342));

        this.map.put(StringTable.decode(60353), DeviceInfo3.getTags());
        // readProcFile's result is stored whatever its type; it is emitted only if it is a String.
        this.map.put(StringTable.decode(60354), DeviceInfo3.readProcFile());

        this.map.put(StringTable.decode(60355), DeviceInfo2.getKernelInfo());
        // getCpuCoreCount is stored as returned; if that is a number rather than a String, the
        // type check in buildJsonNode leaves it out.
        this.map.put(StringTable.decode(60356), DeviceInfo2.getCpuCoreCount());
        this.map.put(StringTable.decode(60357), DeviceInfo2.getCpuSerial());
    }

    private EnvNodeModel() {
    }

    @Override
    public JSONObject buildJsonNode() {

        JSONObject jo = new JSONObject();

        for (String key : mapKeys) {
            Object o = map.get(key);
            // A JSONException from put drops only that key; the loop goes on with the rest.
            if (o != null && o instanceof String) {
                try {
                    jo.put(key, o);
                } catch (JSONException e) {
                }
            }
        }

        return jo;
    }
}
