/*
 * Holds one click node: identifiers, a creation time, a sequence number, a counter, and a growing
 * list of per-click timestamp entries, all serialized by buildJsonNode. The constructor fills the
 * map, addData appends a timestamp entry, and update adds a delta to the counter and then appends,
 * so each folded click adds one entry. The map holds the ad list itself, so entries added later
 * appear in the JSON without being put again.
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

public class ActionControlClickNodeModel extends BaseNodeModel
{
  public static final String[] mapKeys = { StringTable.get(74974), StringTable.get(74975), StringTable.get(74976), StringTable.get(74977), StringTable.get(74978), StringTable.get(74979), StringTable.get(74980), StringTable.get(74981) };
  /**
   * Per-click entries, appended in call order; never trimmed here.
   */
  private List<Map<String, String>> ad = new ArrayList();
  private Map<String, Object> map = new HashMap();

  public ActionControlClickNodeModel(String pageId, String controlId, String behaviorType, int sequence)
  {
    this.map.put(StringTable.get(74982), behaviorType);
    boolean pageIdBlank = StringUtils2.isBlank(pageId);
    String defaultValue = StringTable.get(74983);
    // A blank pageId or controlId falls back to the same table default.
    this.map.put(StringTable.get(74984), pageIdBlank ? defaultValue : pageId);
    this.map.put(StringTable.get(74985), StringUtils2.isBlank(controlId) ? defaultValue : controlId);
    this.map.put(StringTable.get(74986), StringTable.get(74987));
    this.map.put(StringTable.get(74988), this.ad);
    this.map.put(StringTable.get(74989), String.valueOf(System.currentTimeMillis()));
    this.map.put(StringTable.get(74990), String.valueOf(sequence));
    // The counter starts at Integer 1 for the first click; as an Integer it would be skipped by
    // the serializer's String branch.
    this.map.put(StringTable.get(74991), Integer.valueOf(1));
  }

  @Override
  public JSONObject buildJsonNode()
  {
    JSONObject node = new JSONObject();
    String convertedKey = StringTable.get(74993);
    // Rewrites this entry as its String.valueOf form so that the String branch below emits it; a
    // missing entry becomes the string "null". This mutates the map on every build.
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
          // subList is only a view: with 25 entries it covers indices 5 to 24, and ad itself still
          // holds all 25.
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
   * Synchronized, like update, so concurrent appends to the shared list do not interleave.
   */
  public synchronized void addData()
  {
    HashMap entry = new HashMap();
    entry.put(StringTable.get(74992), String.valueOf(System.currentTimeMillis()));
    this.ad.add(entry);
  }

  /**
   * Reads the Integer under one key, adds delta, writes the sum under another key, then appends a
   * timestamp entry; the entry read must still hold an Integer, or the cast or unboxing throws.
   * Example: a stored 1 with delta 1 writes 2.
   */
  public synchronized void update(int delta)
  {
    int count = delta + ((Integer)this.map.get(StringTable.get(74994))).intValue();
    this.map.put(StringTable.get(74995), Integer.valueOf(count));
    addData();
  }
}
