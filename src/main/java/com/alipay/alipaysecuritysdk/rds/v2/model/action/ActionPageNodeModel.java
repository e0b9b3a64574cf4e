/*
 * Holds one page node: the page id, a behavior type, a sequence number, a counter, and a list of
 * entries that each pair page data with a time. The constructor fills the map and addData appends
 * an entry; the class has no update method. buildJsonNode is like the other action nodes but also
 * turns a Map value into a nested JSON object, copying it one level deep.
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
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionPageNodeModel extends BaseNodeModel
{
  public static final String[] mapKeys = { StringTable.get(34957), StringTable.get(34958), StringTable.get(34959), StringTable.get(34960), StringTable.get(34961), StringTable.get(34962), StringTable.get(34963), StringTable.get(34964) };
  /**
   * Page-data entries; in the code shown, onPage adds one per node.
   */
  private List<Map<String, String>> ad = new ArrayList();
  private Map<String, Object> map = new HashMap();

  public ActionPageNodeModel(String pageId, String behaviorType, int sequence)
  {
    this.map.put(StringTable.get(34965), behaviorType);
    boolean pageIdBlank = StringUtils2.isBlank(pageId);
    String defaultValue = StringTable.get(34966);
    // A blank pageId falls back to the table default.
    this.map.put(StringTable.get(34967), pageIdBlank ? defaultValue : pageId);
    // Page nodes take no control id, so this slot always holds the default.
    this.map.put(StringTable.get(34968), defaultValue);
    this.map.put(StringTable.get(34969), StringTable.get(34970));
    this.map.put(StringTable.get(34971), this.ad);
    this.map.put(StringTable.get(34972), String.valueOf(sequence));
    // The counter starts at Integer 1.
    this.map.put(StringTable.get(34973), Integer.valueOf(1));
  }

  @Override
  public JSONObject buildJsonNode()
  {
    JSONObject node = new JSONObject();
    String convertedKey = StringTable.get(34976);
    // Turns this entry into a String so it is emitted; an absent entry becomes "null", and the map
    // keeps the string.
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
      else if ((value != null) && ((value instanceof Map)))
        try
        {
          // Copies each key and value into a child object without converting the values; a failing
          // put abandons the whole child for this key.
          JSONObject childNode = new JSONObject();
          Map entries = (Map)value;
          for (String entryKey : (Set<String>) entries.keySet())
          {
            childNode.put(entryKey, entries.get(entryKey));
          }
          node.put(key, childNode);
        }
        catch (JSONException ignored)
        {
        }
      else if ((value != null) && ((value instanceof List)))
        try
        {
          // With 22 entries the view spans indices 2 to 21; the list itself keeps all 22.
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
   * Stores pageData as given, with the time of the call.
   */
  public synchronized void addData(String pageData)
  {
    HashMap entry = new HashMap();
    entry.put(StringTable.get(34974), pageData);
    entry.put(StringTable.get(34975), String.valueOf(System.currentTimeMillis()));
    this.ad.add(entry);
  }
}
