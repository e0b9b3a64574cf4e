/*
 * Builds the user-level JSON node from the constructor arguments, two fixed table strings and a
 * hex digest of the app's package signature bytes, and nests the behavior node passed to
 * injectNodes. updateUser later replaces one string entry. buildJsonNode emits only mapKeys
 * entries holding a String or a node and silently skips any put that fails.
 */
package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.device.DigestUtil;
import com.alipay.alipaysecuritysdk.modules.device.PackageSigns;
import com.alipay.alipaysecuritysdk.modules.device.StringUtils2;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UsrNodeModel
        extends BaseNodeModel {
    public static final String[] mapKeys = {StringTable.get(112250), StringTable.get(112251), StringTable.get(112252), StringTable.get(112253), StringTable.get(112254), StringTable.get(112255), StringTable.get(112256), StringTable.get(112257)};
    private BaseNodeModel ua;
    private Map<String, Object> map = new HashMap();

    public UsrNodeModel(Context context, String firstValue, String secondValue, String thirdValue, String optionalValue, String packageName) {
        this();
        // The bytes come from PackageSigns.getPublicKey2 for the given packageName and go into the
        // map only in their DigestUtil.digestHex form.
        byte[] signBytes = PackageSigns.getPublicKey2(context, packageName);
        this.map.put(StringTable.get(112258), firstValue);
        this.map.put(StringTable.get(112259), secondValue);
        this.map.put(StringTable.get(112260), thirdValue);
        this.map.put(StringTable.get(112261), StringTable.get(112262));
        this.map.put(StringTable.get(112263), StringTable.get(112264));
        this.map.put(StringTable.get(112265), DigestUtil.digestHex(signBytes));
        // A blank optionalValue is replaced by a fixed table default instead of being stored as
        // given.
        String storedValue = StringUtils2.isBlank(optionalValue) ? StringTable.get(112266) : optionalValue;
        this.map.put(StringTable.get(112267), storedValue);
    }

    private UsrNodeModel() {
    }

    /**
     * Must run before buildJsonNode for the nested node to appear; calling it again replaces the
     * earlier node. The node is re-serialized on every build, so its later changes show up.
     */
    public void injectNodes(BaseNodeModel ua) {
        this.ua = ua;
        this.map.put(StringTable.get(112268), ua);
    }

    @Override
    public JSONObject buildJsonNode() {
        JSONObject node = new JSONObject();

        // Keys missing from the map, or holding values that are neither Strings nor nodes, are
        // left out of the JSON.
        for (String key : mapKeys) {
            Object value = this.map.get(key);
            if ((value != null) && ((value instanceof String))) {
                try {
                    node.put(key, value);
                } catch (JSONException ignored) {
                }
                continue;
            }

            if ((value != null) && ((value instanceof BaseNodeModel))) {
                try {
                    node.put(key, ((BaseNodeModel) value).buildJsonNode());
                } catch (JSONException ignored) {
                }
            }
        }

        return node;
    }

    /**
     * Overwrites the entry, so the last call wins; a null user is stored but then skipped by
     * buildJsonNode.
     */
    public void updateUser(String user) {
        this.map.put(StringTable.get(112269), user);
    }

}
