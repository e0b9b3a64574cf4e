/*
 * Routes a back press either to the view, which may handle it, or to the subclass's handleBack.
 * goBack2 forwards only when setType has set the back-intercept type, no earlier send is awaiting
 * a reply, and more than 500 ms have passed since the last send. Before sending, a
 * PageBackInterceptPoint extension on the view's node may take the event; in that case handleBack
 * runs when the extension calls back. One PageBackCallback keeps the pending flag, the last send
 * time and the caller's callback across presses. When the view replies, it runs handleBack unless
 * either of two flags in the reply is true.
 */
package com.alipay.mobile.nebulax.engine.common.view;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewResult;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;
import com.alipay.mobile.nebulax.engine.api.model.GoBackCallback;
import com.alipay.mobile.nebulax.engine.api.point.PageBackInterceptPoint;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;

import app.scanner.M;

public abstract class PageBackController {
    public static int TYPE_UNSET;
    public static int TYPE_BACK_INTERCEPT;
    public static int TYPE_HOME;
    public static int TYPE_PAGE;

    protected NXView view;
    private String TAG = M.b(25046);
    private NXBridge bridge;
    /**
     * Changed only by setType. goBack2 forwards only while it equals TYPE_BACK_INTERCEPT.
     */
    private int lastType = TYPE_UNSET;
    /**
     * Set by setSource and read through getSourceType.
     */
    protected int sourceType;
    /**
     * A single instance is reused for every send, so handled and lastTime carry over from one
     * press to the next.
     */
    private PageBackCallback backCallback = new PageBackCallback();
    private PageBackInterceptPoint interceptPoint;

    static {
        M.a(PageBackController.class, 2301);
    }

    public PageBackController(NXBridge bridge, NXView view) {
        this.bridge = bridge;
        this.view = view;
        // Created once from the view's node, so the view must already have a node at construction.
        interceptPoint = ExtensionPoint.as(PageBackInterceptPoint.class).node(this.view.getNode()).create();
    }

    public void setSource(String source) {
        NXLogger.d(TAG, M.b(25050) + source);
        // Any source other than this one value, including null, counts as a page.
        if (M.b(25051).equals(source)) {
            sourceType = TYPE_HOME;
        } else {
            sourceType = TYPE_PAGE;
        }
    }

    public void setType(int type) {
        this.lastType = type;
    }

    public void goBack2(GoBackCallback callback) {
        // Forward to the view only when interception is set, no reply is pending and the last send is over 500 ms old
        long sendTime = System.currentTimeMillis();
        // Here handled means a send is in flight. It is cleared by the view's reply or by
        // interception.
        boolean canPropagate = lastType == TYPE_BACK_INTERCEPT && !backCallback.handled;
        // Example: with lastTime 10000 and now 10400 the gap is 400, which is not over 500, so the
        // press goes straight to handleBack.
        boolean intervalPassed = sendTime - backCallback.lastTime > 500;
        boolean canCalled = canPropagate && intervalPassed;
        if (canCalled) {
            NXLogger.d(TAG, M.b(25047));
            backCallback.handled = true;
            backCallback.lastTime = sendTime;
            backCallback.setCallback(callback);
            ViewCallContext.Builder builder = new ViewCallContext.Builder();
            builder.action(M.b(25048));
            sendBackToView(builder.build(), callback);
        } else {
            NXLogger.d(TAG, M.b(25049));
            handleBack(callback);
        }
    }

    private void sendBackToView(ViewCallContext context, final GoBackCallback callback) {
        // When the extension takes the event it returns true. The pending flag is then cleared at
        // once, and handleBack waits for the extension's afterProcess, whose succ value is
        // ignored.
        if (interceptPoint.interceptBackEvent(new GoBackCallback() {
            @Override
            public void afterProcess(boolean succ) {
                handleBack(callback);
            }
        })) {
            backCallback.handled = false;
            return;
        }
        // The view's reply comes back through backCallback, which holds the caller's callback
        // stored above.
        bridge.sendToView(context, backCallback);
    }

    public int getSourceType() {
        return sourceType;
    }

    abstract public void handleBack(GoBackCallback goBackCallback);

    public class PageBackCallback implements SendToViewCallback {
        public boolean handled = false;
        public long lastTime = 0;
        public GoBackCallback pendingCallback;

        @Override
        public void onCallBack(SendToViewResult result) {
            // Cleared before reading the reply, so the next press can forward again whatever the
            // reply holds.
            handled = false;
            JSONObject resultObj = result.jsonObject;
            boolean firstFlag = JSONUtils.getBoolean(resultObj, M.b(4257), false);
            boolean secondFlag = JSONUtils.getBoolean(resultObj, M.b(4258), false);
            // This local hides the field of the same name, which was already reset above.
            boolean handled = firstFlag || secondFlag;
            NXLogger.d(TAG, M.b(4259) + handled);
            // Example: if both flags are false or absent (they default to false), handleBack gets
            // the callback stored at send time. If either flag is true, the view has handled the
            // back and nothing more runs here.
            if (!handled) {
                handleBack(this.pendingCallback);
            }
        }

        public void setCallback(GoBackCallback callback) {
            this.pendingCallback = callback;
        }
    }
}
