/*
 * Holds one screen-touch node: identifiers, a behavior type, a sequence number, a counter, and a
 * list of entries that each hold touch coordinates and a time. The constructor fills the map,
 * addData appends one coordinate entry, and update adds a delta to the counter and then appends,
 * so a run of touches records each point. The map holds the ad list itself, and buildJsonNode
 * emits at most the latest 20 points.
 */
package com.alipay.alipaysecuritysdk.rds.v2.model.action;

import com.alipay.alipaysecuritysdk.modules.device.JsonUtils;
import com.alipay.alipaysecuritysdk.modules.device.StringUtils2;
import com.alipay.alipaysecuritysdk.rds.v2.model.BaseNodeModel;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionScreenTouchNodeModel extends BaseNodeModel
{
  public static final String[] mapKeys = { StringTable.get(131041), StringTable.get(131042), StringTable.get(131043), StringTable.get(131044), StringTable.get(131045), StringTable.get(131046), StringTable.get(131047), StringTable.get(131048) };
  /**
   * Touch points in call order; it is never shortened.
   */
  private List<Map<String, String>> ad = new ArrayList();
  private Map<String, Object> map = new HashMap();

  public ActionScreenTouchNodeModel(String pageId, String controlId, String behaviorType, int sequence)
  {
    this.map.put(StringTable.get(131049), behaviorType);
    boolean pageIdBlank = StringUtils2.isBlank(pageId);
    String defaultValue = StringTable.get(131050);
    this.map.put(StringTable.get(131051), pageIdBlank ? defaultValue : pageId);
    // Blank identifiers share one table default.
    this.map.put(StringTable.get(131052), StringUtils2.isBlank(controlId) ? defaultValue : controlId);
    this.map.put(StringTable.get(131053), StringTable.get(131054));
    this.map.put(StringTable.get(131055), this.ad);
    this.map.put(StringTable.get(131056), String.valueOf(sequence));
    // The counter starts at Integer 1 for the first touch.
    this.map.put(StringTable.get(131057), Integer.valueOf(1));
  }

  @Override
  public JSONObject buildJsonNode()
  {
    JSONObject node = new JSONObject();
    String convertedKey = StringTable.get(131061);
    // String.valueOf makes this entry a String so it is emitted; a missing entry becomes "null",
    // and the converted value stays in the map.
    this.map.put(convertedKey, String.valueOf(this.map.get(convertedKey)));
    for (String key : mapKeys)
    {
      Object value = this.map.get(key);
      if ((value != null) && ((value instanceof String)))
        try
        {
          node.put(key, value);
        }
        catch (JSONException ignored)
        {
        }
      else if ((value != null) && ((value instanceof BaseNodeModel)))
        try
        {
          node.put(key, ((BaseNodeModel)value).buildJsonNode());
        }
        catch (JSONException ignored)
        {
        }
      else if ((value != null) && ((value instanceof List)))
        try
        {
          // With 40 points the view covers indices 20 to 39, the latest 20.
          List list = (List)value;
          // Only the latest 20 entries are serialized
          if (list.size() > 20)
            list = list.subList(-20 + list.size(), list.size());
          node.put(key, JsonUtils.listToJson(list));
        }
        catch (JSONException ignored)
        {
        }
    }
    return node;
  }

  /**
   * Coordinates are stored as strings from String.valueOf(double): x = 12.5 becomes "12.5".
   */
  public synchronized void addData(double x, double y)
  {
    HashMap entry = new HashMap();
    entry.put(StringTable.get(131058), String.valueOf(x));
    entry.put(StringTable.get(131059), String.valueOf(y));
    entry.put(StringTable.get(131060), String.valueOf(System.currentTimeMillis()));
    this.ad.add(entry);
  }

  /**
   * Adds delta to the Integer under one key, stores the sum under another, then records the point;
   * the read entry must hold an Integer, or the cast or unboxing throws. Example: a stored 2 with
   * delta 1 gives 3.
   */
  public synchronized void update(int delta, double x, double y)
  {
    int count = delta + ((Integer)this.map.get(StringTable.get(131062))).intValue();
    this.map.put(StringTable.get(131063), Integer.valueOf(count));
    addData(x, y);
  }
}
