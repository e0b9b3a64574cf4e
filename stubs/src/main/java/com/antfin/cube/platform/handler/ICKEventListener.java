/* Stand-in for the Ant Cube renderer (a renderer that can't be had): the types the engine is written against; nothing renders. */
package com.antfin.cube.platform.handler;

import java.util.Map;

public interface ICKEventListener {
    void event(String appId, String pageId, String event, Map<String, Object> param);
}
