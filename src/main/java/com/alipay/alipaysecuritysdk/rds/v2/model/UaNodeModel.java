/*
 * Records a page's user interactions as a chain of action nodes and serializes them, with a
 * creation time and event counts, into JSON. The Context constructor creates the ActionNodeModel
 * that holds the nodes and stores it in the map beside the timestamp. onPage opens a page node.
 * After that, the click, focus, key and touch handlers either fold a repeat of the current kind
 * into the last node through updateLastAction or append a new node with the next sequence number.
 * onPageEnd writes the event count and closes the page, and buildJsonNode emits only mapKeys
 * entries holding a String or a node.
 */
package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.device.LogHelper2;
import com.alipay.alipaysecuritysdk.modules.device.StringUtils2;
import com.alipay.alipaysecuritysdk.rds.v2.face.RDSClient;
import com.alipay.alipaysecuritysdk.rds.v2.model.action.ActionControlClickNodeModel;
import com.alipay.alipaysecuritysdk.rds.v2.model.action.ActionEditTextInputNodeModel;
import com.alipay.alipaysecuritysdk.rds.v2.model.action.ActionFocusChangeNodeModel;
import com.alipay.alipaysecuritysdk.rds.v2.model.action.ActionNodeModel;
import com.alipay.alipaysecuritysdk.rds.v2.model.action.ActionPageNodeModel;
import com.alipay.alipaysecuritysdk.rds.v2.model.action.ActionScreenTouchNodeModel;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class UaNodeModel
  extends BaseNodeModel {
  public static final String[] mapKeys;
  private static final String CTRL_TYPE = null;
  private static final String GLOBAL_TYPE = null;
  private static final String PAGE_TYPE = null;
  /**
   * Holds the fields to serialize; buildJsonNode reads only keys listed in mapKeys, so entries
   * under any other key stay in the map but never reach the JSON.
   */
  private Map<String, Object> map = new HashMap();
  private ActionNodeModel actions;
  private long timestamp = System.currentTimeMillis();
  /**
   * num counts every handler call, including calls dropped because no page is open, while seq
   * numbers only the nodes actually created: after onPage and two clicks, num is 3 and seq is 2.
   */
  private AtomicInteger num = new AtomicInteger(0);
  private AtomicInteger seq = new AtomicInteger(0);
  /**
   * Null until onPage and again after onPageEnd; while null the interaction handlers only bump
   * num. Its class decides whether the next event is folded into it or starts a new node.
   */
  private BaseNodeModel currentAction = null;

  static {
    StringTable.register(UaNodeModel.class, 2792);
    mapKeys = new String[] { StringTable.get(12773), StringTable.get(12774), StringTable.get(12775) };
  }

  public UaNodeModel(Context context) {
    this();
    this.actions = new ActionNodeModel(context);
    this.map.put(StringTable.get(12776), String.valueOf(this.timestamp));
    // String.valueOf of the AtomicInteger captures its value at this moment, so this entry is "0"
    // and does not follow later increments; onPageEnd writes the running count under its own key.
    this.map.put(StringTable.get(12777), String.valueOf(this.num));
    this.map.put(StringTable.get(12778), this.actions);
  }

  private UaNodeModel() {
  }

  /**
   * Picks one of three table strings, with a blank pageId checked first: ("", "c1") gives the
   * first value, ("p1", "") the second, and ("p1", "c1") the third.
   */
  private String getUserBehaviorType(String pageId, String controlId) {
    if (StringUtils2.isBlank(pageId))
      return StringTable.get(12779);
    if (StringUtils2.isBlank(controlId))
      return StringTable.get(12780);
    return StringTable.get(12781);
  }

  @Override
  public JSONObject buildJsonNode() {
    JSONObject node = new JSONObject();
    // Walks mapKeys in order; null values and values of other types, such as Integer, are skipped,
    // and a JSONException drops only that one key.
    for (String key : mapKeys) {
      Object value = this.map.get(key);
      if ((value != null) && ((value instanceof String))) {
        try {
          node.put(key, value);
        }
        catch (JSONException e) {
          if (RDSClient.isDebug())
            e.toString();
        }
      }
      else if ((value != null) && ((value instanceof BaseNodeModel))) {
        try {
          node.put(key, ((BaseNodeModel)value).buildJsonNode());
        }
        catch (JSONException e) {
          if (RDSClient.isDebug())
            LogHelper2.exception(StringTable.get(12782), e);
        }
      }
    }
    return node;
  }

  public synchronized void onControlClick(String pageId, String controlId) {
    String behaviorType = getUserBehaviorType(pageId, controlId);
    this.num.incrementAndGet();
    // Actions are only recorded while a page is active
    if (this.currentAction == null)
      return;
    // A run of same-kind events is merged: a second consecutive click updates the last node
    // instead of adding one, so page, click, click, touch gives three nodes with sequence 1, 2 and
    // 3.
    if (this.currentAction instanceof ActionControlClickNodeModel) {
      this.actions.updateLastAction(1, StringTable.get(12783), false, 0.0D, 0.0D);
      return;
    }
    // The new node takes the next seq, gets its first data entry, is appended, and becomes
    // current, so the next click folds into it.
    ActionControlClickNodeModel clickAction = new ActionControlClickNodeModel(pageId, controlId, behaviorType, this.seq.incrementAndGet());
    clickAction.addData();
    this.actions.addAction(clickAction);
    this.currentAction = clickAction;
  }

  public synchronized void onFocusChange(String pageId, String controlId, boolean hasFocus) {
    String behaviorType = getUserBehaviorType(pageId, controlId);
    this.num.incrementAndGet();
    if (this.currentAction == null)
      return;
    // A repeated focus event folds in, passing its hasFocus flag along with the table string.
    if (this.currentAction instanceof ActionFocusChangeNodeModel) {
      this.actions.updateLastAction(1, StringTable.get(12784), hasFocus, 0.0D, 0.0D);
      return;
    }
    ActionFocusChangeNodeModel focusAction = new ActionFocusChangeNodeModel(pageId, controlId, behaviorType, this.seq.incrementAndGet());
    focusAction.addData(hasFocus);
    this.actions.addAction(focusAction);
    this.currentAction = focusAction;
  }

  public synchronized void onKeyDown(String pageId, String controlId, String input) {
    String behaviorType = getUserBehaviorType(pageId, controlId);
    this.num.incrementAndGet();
    if (this.currentAction == null)
      return;
    if (this.currentAction instanceof ActionEditTextInputNodeModel) {
      // Consecutive key events fold the raw input into the current input node instead of creating
      // a node per keystroke.
      this.actions.updateLastAction(1, input, false, 0.0D, 0.0D);
      return;
    }
    ActionEditTextInputNodeModel inputAction = new ActionEditTextInputNodeModel(pageId, controlId, behaviorType, this.seq.incrementAndGet());
    inputAction.addData(input);
    this.actions.addAction(inputAction);
    this.currentAction = inputAction;
  }

  /**
   * Has no currentAction check: each call opens a fresh page node, even while a page is open, and
   * makes it current, so the next interaction of any kind starts a new node.
   */
  public void onPage(String pageId, String pageData) {
    this.num.incrementAndGet();
    ActionPageNodeModel pageAction = new ActionPageNodeModel(pageId, StringTable.get(12785), this.seq.incrementAndGet());
    pageAction.addData(pageData);
    this.actions.addAction(pageAction);
    this.currentAction = pageAction;
  }

  public void onPageEnd() {
    // The count includes every handler call since construction, even those made with no page open;
    // when no page is open nothing is written and currentAction stays null.
    Integer eventCount = Integer.valueOf(this.num.get());
    if (this.currentAction != null) {
      this.map.put(StringTable.get(12786), String.valueOf(eventCount));
      this.currentAction = null;
    }
  }

  public void onTouchScreen(String pageId, String controlId, double x, double y) {
    String behaviorType = getUserBehaviorType(pageId, controlId);
    this.num.incrementAndGet();
    if (this.currentAction == null)
      return;
    // A repeated touch folds its x and y into the current touch node; the first touch after
    // another kind starts a new node instead.
    if (this.currentAction instanceof ActionScreenTouchNodeModel) {
      this.actions.updateLastAction(1, StringTable.get(12787), false, x, y);
      return;
    }
    ActionScreenTouchNodeModel touchAction = new ActionScreenTouchNodeModel(pageId, controlId, behaviorType, this.seq.incrementAndGet());
    touchAction.addData(x, y);
    this.actions.addAction(touchAction);
    this.currentAction = touchAction;
  }
}
