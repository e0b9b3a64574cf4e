/*
 * Holds one focus-change node: identifiers, a creation time, a sequence number, a counter, and a
 * list of entries that each hold a focus flag and a time. The constructor fills the map, addData
 * appends an entry, and update adds a delta to the counter and then appends, so consecutive focus
 * events gather in one node. The map references the ad list directly, so buildJsonNode serializes
 * whatever has been appended by then, at most the latest 20 entries.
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

public class ActionFocusChangeNodeModel extends BaseNodeModel
{
  public static final String[] mapKeys = { StringTable.get(119382), StringTable.get(119383), StringTable.get(119384), StringTable.get(119385), StringTable.get(119386), StringTable.get(119387), StringTable.get(119388), StringTable.get(119389) };
  /**
   * Focus entries in call order; it only grows.
   */
  private List<Map<String, String>> ad = new ArrayList();
  private Map<String, Object> map = new HashMap();

  public ActionFocusChangeNodeModel(String pageId, String controlId, String behaviorType, int sequence)
  {
    this.map.put(StringTable.get(119390), behaviorType);
    boolean pageIdBlank = StringUtils2.isBlank(pageId);
    String defaultValue = StringTable.get(119391);
    this.map.put(StringTable.get(119392), pageIdBlank ? defaultValue : pageId);
    // A blank controlId gets the same table default as a blank pageId.
    this.map.put(StringTable.get(119393), StringUtils2.isBlank(controlId) ? defaultValue : controlId);
    this.map.put(StringTable.get(119394), StringTable.get(119395));
    this.map.put(StringTable.get(119396), this.ad);
    this.map.put(StringTable.get(119397), String.valueOf(System.currentTimeMillis()));
    this.map.put(StringTable.get(119398), String.valueOf(sequence));
    // The counter starts at Integer 1 for the event that created the node.
    this.map.put(StringTable.get(119399), Integer.valueOf(1));
  }

  @Override
  public JSONObject buildJsonNode()
  {
    JSONObject node = new JSONObject();
    String convertedKey = StringTable.get(119402);
    // Rewrites this entry through String.valueOf so it serializes as a String; a missing entry
    // becomes "null", and the rewrite stays in the map.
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
          // With 21 entries the view is subList(1, 21), which drops only the oldest entry, and
          // only from the output.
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
   * The flag is stored as the string "true" or "false", because entries hold only Strings.
   */
  public synchronized void addData(boolean hasFocus)
  {
    HashMap entry = new HashMap();
    entry.put(StringTable.get(119400), String.valueOf(hasFocus));
    entry.put(StringTable.get(119401), String.valueOf(System.currentTimeMillis()));
    this.ad.add(entry);
  }

  /**
   * Adds delta to the Integer read under one key and stores the sum under another before recording
   * the flag; the read entry must hold an Integer, or the cast or unboxing throws.
   */
  public synchronized void update(int delta, boolean hasFocus)
  {
    int count = delta + ((Integer)this.map.get(StringTable.get(119403))).intValue();
    this.map.put(StringTable.get(119404), Integer.valueOf(count));
    addData(hasFocus);
  }
}
