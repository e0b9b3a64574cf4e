/*
 * Turns a JSON array of named strategies into a list of SceneType entries for one code index.
 * parseCodeStrategies finds the first strategy whose name field equals the given name and hands it
 * to parseSceneTypes. That method reads a scene array and a model array into SceneType objects and
 * keeps only those that pass valid(). The result is null for empty input, no match, any JSON or
 * number error, or when nothing valid remains, so callers never receive an empty list.
 */
package com.alipay.ma.aiboost;

import android.text.TextUtils;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneStrategyCenter {
    public static final String TAG = null;

    public static List<SceneType> parseCodeStrategies(int maIndex, String name, JSONArray strategies) {
        if (name == null || name.length() == 0 || strategies == null || strategies.length() == 0) {
            return null;
        }
        try {
            // Stops at the first matching name, so later strategies with the same name are
            // ignored. An element that is not an object makes getJSONObject throw, which ends the
            // search with null.
            for (int index = 0; index < strategies.length(); index++) {
                JSONObject strategy = strategies.getJSONObject(index);
                if (strategy != null) {
                    String strategyName = strategy.optString(StringTable.get(119114));
                    if (strategyName != null && TextUtils.equals(name, strategyName)) {
                        return parseSceneTypes(strategy, maIndex);
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private static List<SceneType> parseSceneTypes(JSONObject strategy, int maIndex) throws JSONException {
        List<SceneType> sceneTypes = new ArrayList<>();
        String sceneArrayKey = StringTable.get(119102);
        String scopeKey = StringTable.get(119103);
        String nameKey = StringTable.get(119104);
        if (strategy.optJSONArray(sceneArrayKey) != null) {
            JSONArray sceneArray = strategy.optJSONArray(sceneArrayKey);
            for (int index = 0; index < sceneArray.length(); index++) {
                JSONObject sceneItem = sceneArray.getJSONObject(index);
                SceneType sceneType = new SceneType();
                sceneType.subType = sceneItem.optString(nameKey);
                sceneType.maIndex = maIndex;
                float scope = (float) sceneItem.optDouble(scopeKey, 0.0d);
                // Scope picks the type: a value up to 1.0 gives type 1, anything larger gives 2.
                // For example, 0.8 gives 1, 3 gives 2, and a missing scope reads as 0.0 and gives
                // 1.
                sceneType.type = scope <= 1.0f ? 1 : 2;
                sceneType.scope = scope;
                if (sceneType.valid()) {
                    sceneTypes.add(sceneType);
                }
            }
        }
        String modelArrayKey = StringTable.get(119105);
        if (strategy.optJSONArray(modelArrayKey) != null) {
            JSONArray modelArray = strategy.optJSONArray(modelArrayKey);
            for (int index = 0; index < modelArray.length(); index++) {
                JSONObject modelItem = modelArray.getJSONObject(index);
                SceneType modelType = new SceneType();
                // Model entries share one fixed subType from the string table, while each item's
                // own name goes into modelName.
                modelType.subType = StringTable.get(119106);
                modelType.maIndex = maIndex;
                float modelScope = (float) modelItem.optDouble(scopeKey, 0.0d);
                modelType.type = modelScope <= 1.0f ? 1 : 2;
                modelType.scope = modelScope;
                modelType.modelName = modelItem.optString(nameKey);
                modelType.modelId = modelItem.optString(StringTable.get(119107));
                modelType.modelMd5 = modelItem.optString(StringTable.get(119108));
                modelType.modelConfig = modelItem.optString(StringTable.get(119109));
                // Falls back to a default string when the field is absent. A non-numeric value
                // makes parseInt throw, which discards the whole strategy and makes
                // parseCodeStrategies return null.
                String outMaxDim = modelItem.optString(StringTable.get(119110), StringTable.get(119111));
                modelType.outMaxDim = outMaxDim != null ? Integer.parseInt(outMaxDim) : -1;
                // True only on an exact, case-sensitive match with a fixed string. A missing field
                // reads as the empty string and gives false.
                modelType.needSyncDownload = StringTable.get(119113).equals(modelItem.optString(StringTable.get(119112)));
                if (modelType.valid()) {
                    sceneTypes.add(modelType);
                }
            }
        }
        if (sceneTypes.isEmpty()) {
            return null;
        }
        return sceneTypes;
    }

    static {
        StringTable.load(SceneStrategyCenter.class, 3916);
    }
}
