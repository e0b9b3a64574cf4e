package com.alipay.mobile.nebulamyweb.embedview.input;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebView;

import app.scanner.M;
import app.scanner.StringTable;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page's embedded input, rendered from the page's attributes. */
@RunWith(RobolectricTestRunner.class)
public class H5EmbedEditTextTest {

    @Test
    public void inputRenderedWithPastingDisallowedTakesNoPaste() {
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication());
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final APWebView webView = (APWebView) Proxy.newProxyInstance(APWebView.class.getClassLoader(),
                new Class<?>[]{APWebView.class}, (proxy, method, args) -> "getView".equals(method.getName()) ? new View(activity) : null);
        H5Page page = (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class<?>[]{H5Page.class},
                (proxy, method, args) -> "getContext".equals(method.getName()) ? new H5Context(activity)
                        : "getWebView".equals(method.getName()) ? webView : null);
        H5EmbedEditText input = new H5EmbedEditText();
        input.onCreate(activity, page);
        H5EmbedBaseEditText editText = (H5EmbedBaseEditText) input.getView(300, 40, "input1", "input", null);

        // Colours come as "rgb(r,g,b)" with the input's own separator.
        String black = "rgb(0" + StringTable.get(63647) + "0" + StringTable.get(63647) + "0)";
        JSONObject param = new JSONObject();
        param.put(M.b(128904), black);
        param.put(M.b(128918), black);
        param.put(M.b(128917), false);
        input.onReceivedRender(param, (H5BridgeContext) Proxy.newProxyInstance(H5BridgeContext.class.getClassLoader(),
                new Class<?>[]{H5BridgeContext.class}, (proxy, method, args) -> false));
        shadowOf(Looper.getMainLooper()).idle();
        String rendered = editText.getText().toString();

        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "xyz"));
        editText.onTextContextMenuItem(android.R.id.paste);

        assertEquals(rendered, editText.getText().toString());
    }
}
