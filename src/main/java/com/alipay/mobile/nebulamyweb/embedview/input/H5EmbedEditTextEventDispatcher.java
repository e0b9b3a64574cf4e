/*
 * Packs a text-input event into JSON and sends it to the web page through the bridge context
 * passed in. The page reference is stored at construction, but sendEventToWeb uses only its
 * arguments. Nothing is sent when the bridge context is null.
 */
package com.alipay.mobile.nebulamyweb.embedview.input;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;

import app.scanner.StringTable;

import java.lang.ref.WeakReference;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class H5EmbedEditTextEventDispatcher {

    private static final String TAG = null;

    private WeakReference<H5Page> mH5PageWeakRef;

    static {
        StringTable.load(H5EmbedEditTextEventDispatcher.class, 3759);
    }

    public H5EmbedEditTextEventDispatcher(WeakReference<H5Page> h5PageWeakRef) {
        this.mH5PageWeakRef = h5PageWeakRef;
        if (h5PageWeakRef != null) {
            H5Page h5Page = h5PageWeakRef.get();
        }
    }


    /**
     * 将H5事件传递到h5页面
     *
     * @param bridgeContext H5BridgeContext
     * @param eventName     事件名字
     * @param eventType     事件类型
     * @param textLength    文本总长度
     * @param value         输入的文本内容
     * @param cursor        输入后的光标位置
     * @param inputID       文本输入框的ID
     */
    public void sendEventToWeb(H5BridgeContext bridgeContext, String eventName, String eventType, int textLength, String value, String cursor, String inputID) {

        if (bridgeContext != null) {
            // The inner object carries the length, value, cursor, input id, event name and one
            // constant field. It is nested under one key of the outer object, and the event name
            // sent to the page is a table prefix followed by eventType.
            JSONObject data = new JSONObject();
            data.put(StringTable.get(66677), textLength);
            data.put(StringTable.get(66678), value);
            data.put(StringTable.get(66679), cursor);
            data.put(StringTable.get(66680), inputID);
            data.put(StringTable.get(66681), eventName);
            data.put(StringTable.get(66682), StringTable.get(66683));
            JSONObject param = new JSONObject();
            param.put(StringTable.get(66684), data);
            bridgeContext.sendToWeb(StringTable.get(66685) + eventType, param, null);

            // The log entry is made after sending and shows the exact payload that was passed to
            // the bridge.
            String sendContent = param.toJSONString();
            String eventMsg = StringTable.get(66686) + eventType + StringTable.get(66687) + sendContent;
            H5Log.d(StringTable.get(66688), eventMsg);
        }
    }
}
