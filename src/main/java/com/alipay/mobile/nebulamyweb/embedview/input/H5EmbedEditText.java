/*
 * Embeds a native single-line text field in a web page and keeps it in step with the page. getView
 * or getSpecialRestoreView calls init, which creates the helpers and builds an H5EmbedBaseEditText
 * on the main thread. onReceivedRender stores style and value parameters, and renderEditText
 * applies them. A click or a focus message runs handleFocusEvent, which wires listeners, shows the
 * soft keyboard and registers a local broadcast receiver. The keyboard result then scrolls the web
 * view and adds that distance to mScrollY. Outside touches, a growing visible frame, the back key,
 * editor actions, broadcasts or a blur message lead to clearFocusAndHideKeyboard, whose
 * resetViewState undoes the scroll and removes every listener.
 */
package com.alipay.mobile.nebulamyweb.embedview.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.keyboard.H5KeyboardManager;
import com.alipay.mobile.nebula.provider.H5AlipayFontProvider;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import app.scanner.M;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The class implements all of its listener interfaces itself, so this one instance is registered
 * as the click, focus, touch, layout, editor-action, text-watcher and soft-keyboard listener;
 * resetViewState and destroy must detach each of them again.
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class H5EmbedEditText extends H5BaseEmbedView implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, View.OnLayoutChangeListener,
        TextView.OnEditorActionListener, TextWatcher, H5OnSoftKeyboardListener {

    private static final String TAG = null;
    private static final String TEXT_ALIGN = null;
    private static final String TEXT_CAN_PASTE = null;
    private static final String TEXT_CAN_RETURN = null;
    private static final String TEXT_COLOR = null;
    private static final String TEXT_CURSOR = null;
    private static final String TEXT_DISABLED = null;
    private static final String TEXT_FONT_FAMILY = null;
    private static final String TEXT_HINT_COLOR = null;
    private static final String TEXT_HINT_SIZE = null;
    private static final String TEXT_HINT_TEXT = null;
    private static final String TEXT_MAX_LENGTH = null;
    private static final String TEXT_RETURN_TYPE = null;
    private static final String TEXT_SELECT_END = null;
    private static final String TEXT_SELECT_START = null;
    private static final String TEXT_SIZE = null;
    private static final String TEXT_VALUE = null;

    static {
        M.a(H5EmbedEditText.class, 874);
    }

    /**
     * Assigned inside a task handed to H5Utils.runOnMain and set back to null by destroy, which is
     * why nearly every use checks it for null first.
     */
    private H5EmbedBaseEditText mEditText;
    /**
     * Stored by onReceivedRender and passed with every event sent to the page, so any event sent
     * before the first render carries null.
     */
    private H5BridgeContext mBridgeContext;
    private String mViewId;

    /**
     * for compute
     */
    private View mContainer;
    /**
     * The page's web view, taken in initEditText; the result receiver scrolls it up to uncover the
     * field and resetViewState scrolls it back.
     */
    private View mWebView;
    private Context mContext;
    /**
     * Running total of the distance the web view was scrolled while the keyboard was up:
     * setScrollY adds to it, onTouch adds it to touch Y values, and resetViewState scrolls back by
     * it and then zeroes it.
     */
    private int mScrollY = 0;
    /**
     * Height passed to getView, given to the input method helper as the input height when it works
     * out how far to scroll.
     */
    private int mHeight = 0;
    /**
     * The field's window rectangle, captured on the first click after a reset. While it is null,
     * onTouch does no outside-touch check, which is the case when focus came from a message rather
     * than a click.
     */
    private RectF mOldRectF = null;

    /**
     * Content value of input
     */
    private String mTextValue = M.b(128832);

    /**
     * Font size
     */
    private String mTextSize = M.b(128833);

    /**
     * Font Family
     */
    private String mFontFamily = M.b(128832);

    /**
     * Font color
     */
    private String mTextColor = M.b(128834);

    /**
     * input hint text
     */
    private String mTextHint = M.b(128832);

    /**
     * input hint text color
     */
    private String mHintColor = M.b(128834);

    /**
     * hint text font size
     */
    private String mHintSize = M.b(128833);

    /**
     * Maximum input length
     */
    private int mMaxLength = -1;

    /**
     * Text Align
     */
    private String mTextAlign = M.b(128835);

    /**
     * Select the start position of the input value
     */
    private int mSelectStart = -1;

    /**
     * Select the end position of the input value
     */
    private int mSelectEnd = -1;

    /**
     * The "return" button type of the keyboard
     */
    private String mReturnType = M.b(128836);

    /**
     * Cursor position
     */
    private int mCursor = -1;

    /**
     * Disabled
     */
    private boolean mDisabled = false;

    /**
     * Whether pressing the enter key hides the keyboard
     */
    private boolean mCanReturn = true;

    /**
     * Can be pasted or not
     */
    private boolean mCanPaste = true;

    /**
     * The dispatcher
     */
    private H5EmbedEditTextEventDispatcher mEventDispatcher;
    /**
     * Created in init; shows and hides the soft keyboard and supplies the scroll distance and the
     * system keyboard height.
     */
    private H5InputMethodHelper mH5InputMethodHelper;
    /**
     * Passed to every show and hide request so that the keyboard's shown or hidden result reaches
     * H5ResultReceiver.
     */
    private H5ResultReceiver mResultReceiver;
    /**
     * Static, so one value is shared by every instance. It is the delay given to runOnMain in
     * renderEditText, and both renderEditText and destroy set it to 0.
     */
    private static int mDelayTime;
    private boolean mIsTextArea = false;
    /**
     * Line count last reported to the page. onTextChanged sends a line-change event only in
     * text-area mode and only when the count differs from this value.
     */
    private int mTextLineCounts = 1;

    // Mark whether a key is pressed
    private boolean mReceivedKeyDown = false;

    // Use to calculate whether keyboard is disappeared automatically
    private int mLastContainerVisibleHeight;

    // LocalBroadcastReceiver
    private H5HideInPageInputReceiver mHideInPageInputReceiver;

    // Whether the initial cursor or selection has been applied
    private boolean mIsEditing = false;

    @Override
    public void onWebViewResume() {
        H5Log.d(M.b(128956), M.b(128957));
    }

    @Override
    public void onWebViewPause() {
        H5Log.d(M.b(128954), M.b(128955));
    }

    /**
     * Delegates to destroy, so listener and receiver teardown also runs when the web view goes
     * away.
     */
    @Override
    public void onWebViewDestory() {
        H5Log.d(M.b(128952), M.b(128953));
        destroy();
    }

    /**
     * Order matters here. resetViewState runs while mContainer is still set, because it needs the
     * container to remove the touch and layout listeners and needs the edit text to drop its
     * watcher and focus. Only afterwards are the remaining listeners cleared and the references
     * dropped.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void destroy() {
        H5Log.d(M.b(128837), M.b(128838));
        // A non-null container means handleFocusEvent ran and no blur has happened since, so
        // scroll, receiver and keyboard-flag state still need undoing.
        if (mContainer != null) {
            resetViewState();
            H5KeyboardManager.getInstance().setInPageRenderInputShowing(false);
        }
        if (mEditText != null) {
            mEditText.setOnTouchListener(null);
            mEditText.setOnFocusChangeListener(null);
            mEditText.setOnClickListener(null);
            mEditText.setOnSoftKeyboardListener(null);
            mEditText.setOnEditorActionListener(null);
            mEditText = null;
        }

        if(mContainer != null ) {
            mContainer.setOnTouchListener(null);
            mContainer.removeOnLayoutChangeListener(this);
            mContainer = null;
        }

        mOldRectF = null;
        mResultReceiver = null;
        mH5InputMethodHelper = null;
        // mDelayTime is static, so this also resets the render delay seen by every other instance.
        mDelayTime = 0;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPushWindow() {
    }

    @Override
    public void onKeyPreIme() {
        // The key event reaches the view before the input method, and it is handled as a plain
        // blur with the confirm flag off.
        clearFocusAndHideKeyboard(false);
    }

    @Override
    public void onCustomKeyboardHide() {
        clearFocusAndHideKeyboard(false);
    }

    @Override
    public Bitmap getSnapshot(int width, int height, String viewId, String emid, Map<String, String> embedParams) {
        // No snapshot is produced; the edit text returned by getView is itself the embedded view.
        return null;
    }

    @Override
    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String emid, Map<String, String> embedParams,
            int visibility) {
        String logTag = M.b(128886) + viewId;
        H5Log.d(M.b(128887), logTag);
    }

    @Override
    public void onEmbedViewAttachedToWebView(int width, int height, String embedId, String emid, Map<String, String> embedParams) {
        String logTag = M.b(128878) + embedId;
        H5Log.d(M.b(128879), logTag);
    }

    @Override
    public void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String emid, Map<String, String> embedParams) {
        H5Log.d(M.b(128882), M.b(128883));
    }

    @Override
    public void onEmbedViewParamChanged(int width, int height, String viewId, String emid, Map<String, String> embedParams, String[] paramNames,
            String[] paramValues) {
        H5Log.d(M.b(128884), M.b(128885));
    }

    /**
     * Returns the view's bounds in window coordinates, as given by getLocationInWindow. For
     * example, a 300x50 view at window offset (20, 400) gives RectF(20, 400, 320, 450).
     */
    public static RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        // Get the offset of the control in the screen
        view.getLocationInWindow(location);
        // Create the rectangle position
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public H5EmbedEditText() {
        // Seeding with the screen height makes the first onLayoutChange after construction only
        // record the real visible bottom, because that branch skips the test while the stored
        // value equals the screen height.
        mLastContainerVisibleHeight = H5DimensionUtil.getScreenHeight(H5Utils.getContext());
    }

    @Override
    public boolean displaySoftKeyboard(String data, int type) {
        return false;
    }

    /**
     * Hides the keyboard when the EditText loses focus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String msg = M.b(128888) + hasFocus;
        H5Log.d(M.b(128889), msg);
        // Only loss of focus is acted on here; the setup for gaining focus is done in
        // handleFocusEvent.
        if (!hasFocus) {
            clearFocusAndHideKeyboard(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Captured once, before handleFocusEvent shows the keyboard and the page scrolls, so this
        // rectangle holds the field's pre-scroll position; onTouch compensates for the later
        // scroll with mScrollY.
        if (mOldRectF == null) {
            mOldRectF = H5EmbedEditText.calcViewScreenLocation(mEditText);
        }

        String logMsg = M.b(128869) + mOldRectF.left + M.b(128870) + mOldRectF.top + M.b(128870) + mOldRectF.right + M.b(128870) + mOldRectF.bottom;
        H5Log.d(M.b(128871), logMsg);
        handleFocusEvent();
    }

    @Override
    public void onEmbedViewDestory(int width, int height, String viewId, String emid, Map<String, String> embedParams) {
        H5Log.d(M.b(128880), M.b(128881));
        destroy();
    }

    /**
     * Does nothing when the field is missing or already focused, so repeated clicks never register
     * listeners or a second broadcast receiver twice. Other inputs are hidden before this field
     * takes focus.
     */
    private void handleFocusEvent() {
        // Hide Custom Keyboard
        hideCustomKeyboardAndNativeInput();

        if (mEditText != null && !mEditText.hasFocus()) {
            mEditText.setOnEditorActionListener(this);
            mEditText.setOnSoftKeyboardListener(this);
            mEditText.setOnFocusChangeListener(this);
            // Removing the watcher before adding it guarantees it is registered exactly once, even
            // if renderEditText already added it.
            mEditText.removeTextChangedListener(this);
            mEditText.addTextChangedListener(this);
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            // mContainer must be set before showSoftInput, because the result receiver reads
            // getContainer to attach the layout listener and refuses to scroll while the container
            // is null.
            mContainer = mH5Page.get().getContentView();
            // set focused true
            H5KeyboardManager.getInstance().setInPageRenderInputShowing(true);
            // Display keyboard
            mH5InputMethodHelper.showSoftInput(mEditText, 0, mResultReceiver);
            // Obtain focus
            mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, M.b(128839), 0, M.b(128840), M.b(128841), M.b(128842));
            // Touches anywhere on the content view now pass through onTouch, which blurs the field
            // on a press outside it.
            if (mContainer != null) {
                mContainer.setOnTouchListener(this);
            }
            registerHideInPageRenderInputReceiver();
        }
    }

    /**
     * Hide other input
     */
    private void hideCustomKeyboardAndNativeInput() {
        // hide h5 custom keyboard
        if (mH5Page != null && mH5Page.get().getWebView() != null) {
            // The script is run in the page with a null callback, so its result is ignored and the
            // call does not wait for it.
            String fun = M.b(128843) +
                    M.b(128844);
            mH5Page.get().getWebView().evaluateJavascript(fun, null);
        }

        // Hide Native Input Method & Text Field
        H5KeyboardManager.getInstance().hideNativeInput();
    }

    /**
     * A new receiver is created for each focus. resetViewState unregisters it and nulls the field,
     * and the early return in handleFocusEvent keeps a second one from being registered while
     * focused.
     */
    private void registerHideInPageRenderInputReceiver() {
        mHideInPageInputReceiver = new H5HideInPageInputReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(M.b(128851));
        LocalBroadcastManager.getInstance(H5Utils.getContext()).registerReceiver(mHideInPageInputReceiver, intentFilter);
    }

    /**
     * Raw Y is shifted by mScrollY so the touch is compared with the pre-scroll rectangle. For
     * example, a field at 400-450 in a page scrolled up by 120 now sits at 280-330; a touch at raw
     * Y 300 becomes 420 and counts as inside.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        String logMsg = M.b(128946) + mEditText.hashCode();
        String tag = M.b(128947);
        H5Log.d(tag, logMsg);
        H5Log.d(tag, M.b(128948) + x);
        H5Log.d(tag, M.b(128949) + y);
        H5Log.d(tag, M.b(128950) + mWebView.getScrollY());

        y += mScrollY;

        // Only an ACTION_DOWN outside the rectangle blurs the field. The return value stays false
        // so the content view still receives and handles the touch.
        if (mOldRectF != null && !mOldRectF.contains(x, y)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                H5Log.d(tag, M.b(128951));
                clearFocusAndHideKeyboard(false);
            }
        }
        return false;
    }

    /**
     * isSure is true only when onEditorAction confirms with mCanReturn set, and it selects which
     * value the blur event carries. The mContainer check makes a second call a no-op for the page,
     * because resetViewState nulls mContainer, so only one blur event is sent per focus.
     */
    public void clearFocusAndHideKeyboard(boolean isSure) {
        if (mEditText != null && mContainer != null) {
            resetViewState();
            // hidekeyboard
            mH5InputMethodHelper.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, mResultReceiver);
            // The text is read after resetViewState; that method only detaches listeners and state
            // and leaves the content unchanged, so the page receives the final value.
            mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, M.b(128856),0, isSure ? M.b(128854) : M.b(128855), M.b(128857), mEditText.getText().toString());
        }
        // Cleared even when nothing was focused, so the keyboard manager's in-page flag can never
        // stay set after a blur request.
        H5KeyboardManager.getInstance().setInPageRenderInputShowing(false);
    }

    /**
     * The focus listener is removed before clearFocus, so clearing focus cannot call onFocusChange
     * and re-enter clearFocusAndHideKeyboard.
     */
    private void resetViewState() {
        if(mEditText != null) {
            // Remove listenser
            mEditText.removeTextChangedListener(this);
            mEditText.setOnTouchListener(null);
            mEditText.setOnFocusChangeListener(null);
            mEditText.setOnSoftKeyboardListener(null);
            mEditText.setOnEditorActionListener(null);
            mEditText.setFocusableInTouchMode(false);
            mEditText.setFocusable(false);
            mEditText.clearFocus();
        }

        // Set the scroll back
        if (mWebView != null) {
            // Undoes the total scroll in one call; for example, after scrolls of 80 and 40 the web
            // view is scrolled by -120.
            mWebView.scrollBy(0, -mScrollY);
        }

        if (mContainer != null) {
            mContainer.setOnTouchListener(null);
            mContainer.removeOnLayoutChangeListener(this);
            mContainer = null;
        }

        mOldRectF = null;

        mIsEditing = false;

        String resetMsg = M.b(128852) + mScrollY;
        H5Log.d(M.b(128853), resetMsg);
        mScrollY = 0;

        if (mHideInPageInputReceiver != null) {
            LocalBroadcastManager.getInstance(H5Utils.getContext()).unregisterReceiver(mHideInPageInputReceiver);
            mHideInPageInputReceiver = null;
        }

        // Zero makes the next onLayoutChange only record a baseline, so the layout change caused
        // by the closing keyboard is not tested again.
        mLastContainerVisibleHeight = 0;
    }

    @Override
    public View getSpecialRestoreView(int width, int height, String viewId, String emid, Map<String, String> embedParams) {
        String valueMsg = M.b(128858) + viewId +
                M.b(128859) + emid +
                M.b(128860) + width +
                M.b(128861) + height +
                M.b(128862) + embedParams;

        H5Log.d(M.b(128863), valueMsg);
        // destroy nulls mEditText, so the null check below always passes and init builds a fresh
        // field. renderEditText then re-applies the values kept from the last render, because
        // destroy leaves those fields untouched.
        destroy();
        if (mEditText == null) {
            init(height, viewId, embedParams);
        }
        renderEditText();
        return mEditText;
    }

    @Override
    public View getView(int width, int height, String viewId, String emid, Map<String, String> embedParams) {

        String logMsg = M.b(128864) + viewId
                + M.b(128865) + emid
                + M.b(128866) + width + M.b(128867) + height;
        H5Log.d(M.b(128868), logMsg);

        mViewId = viewId;
        // The field is created only on the first call; later calls return the same instance with
        // its state.
        if (mEditText == null) {
            init(height, viewId, embedParams);
        }
        return mEditText;
    }

    public H5Page getH5page() {
        return mH5Page != null ? mH5Page.get() : null;
    }

    public H5InputMethodHelper getH5InputMethodHelper() {
        return mH5InputMethodHelper;
    }

    /**
     * Adds rather than replaces, so several keyboard-shown scrolls add up and resetViewState can
     * undo them all at once.
     */
    public void setScrollY(int scrollY) {
        mScrollY += scrollY;
    }

    public int getInputHeight() {
        return mHeight;
    }

    /**
     * The helpers are created on the calling thread, while the view itself is built through
     * runOnMain.
     */
    private void init(int height, String viewId, Map<String, String> embedParams) {
        mHeight = height;
        if (embedParams != null) {
            for (Map.Entry<String, String> entry : embedParams.entrySet()) {
                String params = M.b(128845) + entry.getKey() + M.b(128846) + entry.getValue();
                H5Log.d(M.b(128847), params);
            }
        }
        mContext = H5Utils.getContext();
        mH5InputMethodHelper = new H5InputMethodHelper(mH5Page);
        // Giving the receiver a main-looper Handler makes onReceiveResult run on the main thread,
        // where it touches views.
        mResultReceiver = new H5ResultReceiver(H5EmbedEditText.this, new Handler(Looper.getMainLooper()));
        mEventDispatcher = new H5EmbedEditTextEventDispatcher(mH5Page);
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                initEditText(viewId);
            }
        });
    }

    /**
     * Holds the embed view only weakly, so a pending keyboard result does not keep it alive; each
     * branch checks the reference before use.
     */
    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    private static class H5ResultReceiver extends ResultReceiver {
        private WeakReference<H5EmbedEditText> mEditTextRef;
        /**
         * Create a new ResultReceiver to receive results.  Your
         * {@link #onReceiveResult} method will be called from the thread running
         * <var>handler</var> if given, or from an arbitrary thread if null.
         *
         * @param handler
         * @param editText
         */
        public H5ResultReceiver(H5EmbedEditText editText, Handler handler) {
            super(handler);
            mEditTextRef = new WeakReference<H5EmbedEditText>(editText);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            String logMsg = M.b(67638) + resultCode + M.b(67639) + (resultData == null ? M.b(67640) : resultData.toString());
            String tag = M.b(67641);
            H5Log.d(tag,logMsg);
            switch (resultCode) {
                // Attaches the layout listener first so onLayoutChange can detect the keyboard
                // closing, then schedules the scroll 200 ms later.
                case InputMethodManager.RESULT_SHOWN:
                    // Listen to scrolling
                    H5Log.d(tag, M.b(67643));
                    H5EmbedEditText finalEditTextRef = mEditTextRef != null ? mEditTextRef.get() : null;
                    if(finalEditTextRef != null) {
                        final View finalWebView = finalEditTextRef.getWebView();
                        final View finalContainer = finalEditTextRef.getContainer();
                        if (finalContainer != null) {
                            finalContainer.addOnLayoutChangeListener(finalEditTextRef);
                        }
                        final H5EmbedEditText finalEmbedEditText = finalEditTextRef;
                        final H5EmbedBaseEditText finalEditText = finalEmbedEditText.getEditText();
                        H5Utils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // The container is checked again when the delayed task runs,
                                // because a blur during the delay nulls it. Skipping the scroll
                                // then avoids a scroll that resetViewState would no longer undo.
                                if ((null == finalWebView) || (null == finalEditText) || (null == finalEmbedEditText.getContainer())) {
                                    return;
                                }
                                H5InputMethodHelper inputMethodHelper = finalEmbedEditText.getH5InputMethodHelper();
                                // Scroll WebView
                                int scrollHeight = inputMethodHelper.getShouldScrollHeight(finalEmbedEditText.getH5page(),
                                        finalEditText, finalEmbedEditText.getInputHeight());
                                // The distance is added to mScrollY before scrolling, so
                                // resetViewState scrolls back by exactly what was applied here.
                                finalEmbedEditText.setScrollY(scrollHeight);
                                finalWebView.scrollBy(0, scrollHeight);
                                String valueMsg = M.b(93252) + scrollHeight;
                                H5Log.d(M.b(93253), valueMsg);
                            }
                        }, 200L);
                    }
                    break;
                // Removing the layout listener once the keyboard is hidden stops later layout
                // changes from being read as the keyboard closing.
                case InputMethodManager.RESULT_HIDDEN:
                    // remove layout listenser
                    H5Log.d(tag, M.b(67642));
                    H5EmbedEditText finalEditTextRef0 = mEditTextRef != null ? mEditTextRef.get() : null;
                    if(finalEditTextRef0 != null) {
                        View finalContainer = finalEditTextRef0.getContainer();
                        if (finalContainer != null) {
                            finalContainer.removeOnLayoutChangeListener(finalEditTextRef0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The page context must be an Activity; otherwise only an error is logged and mEditText stays
     * null, so getView returns null.
     */
    private void initEditText(String viewId) {
        String tag = M.b(128848);
        if (mH5Page == null) {
            H5Log.e(tag, M.b(128849));
            return;
        }
        H5Page h5Page = mH5Page.get();
        if (h5Page != null && h5Page.getContext() != null && h5Page.getContext().getContext() instanceof Activity) {
            mWebView = h5Page.getWebView().getView();
            mEditText = new H5EmbedBaseEditText(h5Page.getContext().getContext());
            mEditText.setTag(viewId);
            // The field starts non-focusable, so it cannot take focus or open the keyboard until
            // handleFocusEvent enables focus.
            mEditText.setFocusable(false);
            mEditText.setBackgroundDrawable(null);
            mEditText.setBackgroundColor(Color.WHITE);
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditText.setMaxLines(1);
            mEditText.setCursorVisible(true);
            mEditText.setPadding(2, 0, 0, 0);
        } else {
            H5Log.e(tag, M.b(128850));
        }
    }

    /**
     * The text length is captured before posting and used by the task as the content length for
     * cursor and selection bounds.
     */
    private void renderEditText() {
        // A null value counts as length 0.
        int pos = mTextValue == null ? 0 : mTextValue.length();
        mDelayTime = 0;
        final int contentLength = pos;
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {

                if (mEditText != null) {
                    // Remove the text watcher so that rendering does not fire change events
                    mEditText.removeTextChangedListener(H5EmbedEditText.this);
                    mEditText.setTextColor(mTextColor);
                    mEditText.getText().replace(0, mEditText.getText().length(), mTextValue);
                    mEditText.setTextSize(mTextSize);
                    // Only one specific font family loads a typeface, from the font provider's
                    // asset path; a missing provider, an empty path or a load error keeps the
                    // current typeface.
                    if (M.b(95797).equals(mFontFamily)) {
                        H5AlipayFontProvider fontProvider = (H5AlipayFontProvider) H5Utils.getProvider(H5AlipayFontProvider.class.getName());
                        if (fontProvider != null) {
                            String ttfPath = fontProvider.getAlipayNumberTtfPath();
                            if (!TextUtils.isEmpty(ttfPath)) {
                                try {
                                    Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), ttfPath);
                                    mEditText.setTypeface(typeface);
                                } catch (Throwable e) {
                                    H5Log.e(M.b(95798), M.b(95799), e);
                                }

                            }
                        }
                    }
                    mEditText.setHint(mTextHint);
                    mEditText.setHintTextColor(mHintColor);
                    mEditText.setImeOption(mReturnType);
                    mEditText.setMaxLength(mMaxLength);
                    mEditText.setTextAlign(mTextAlign);
                    mEditText.setCanPaste(mCanPaste);
                    mEditText.setBackgroundColor(Color.WHITE);
                    // The initial caret is applied once per edit session, so later renders do not
                    // move the caret while the user types; resetViewState clears the flag.
                    if (!mIsEditing) {
                        // A selection is used when either bound is above 0, otherwise the cursor.
                        // For example, start 0 and end 3 selects, while both at -1 fall back to
                        // setCursor.
                        if (mSelectStart > 0 || mSelectEnd > 0) {
                            mEditText.setSelection(contentLength, mSelectStart, mSelectEnd);
                        } else {
                            mEditText.setCursor(contentLength, mCursor);
                        }
                        mIsEditing = true;
                    }
                    // A disabled field loses only its click listener, so clicking no longer
                    // focuses it; a focus message still reaches handleFocusEvent.
                    if (!mDisabled) {
                        mEditText.setOnClickListener(H5EmbedEditText.this);
                    } else {
                        mEditText.setOnClickListener(null);
                    }
                    mEditText.addTextChangedListener(H5EmbedEditText.this);
                }
            }
        }, mDelayTime);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Forwards each edit to the page as key events, with the full current text stored first so
     * every event carries it. The try block keeps a failing dispatch from propagating into the
     * edit text's editing code.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String logTag = M.b(128922) + s + M.b(128923) + start + M.b(128924) + before + M.b(128925) + count;
        String tag = M.b(128926);
        H5Log.debug(tag, logTag);
        try {
            String currentValue = s.toString();
            mTextValue = currentValue;
            int keyCode = -1;
            String keyName = M.b(128927);
            // count 0 means nothing was inserted, such as a deletion, and it is reported with the
            // delete key code.
            if (count == 0) {
                // Web key code of the delete key
                keyCode = 46;
                mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, M.b(128928), keyCode, keyName,
                        M.b(128929), mTextValue);
                mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, M.b(128930), keyCode, keyName,
                        M.b(128931), mTextValue);
                mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, M.b(128932), keyCode, keyName,
                        M.b(128933), mTextValue);
            } else if (count == 1) {
                // For a one-character insert, the new character sits at start. Typing "a" gives
                // key code 97 and name "a"; "." is mapped to 190 rather than 46.
                char keyChar = currentValue.charAt(start);
                // Web key code of the period key
                keyCode = keyChar == '.' ? 190 : (int) keyChar;
                keyName = String.valueOf(keyChar);
                mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, M.b(128934), keyCode, keyName,
                        M.b(128935), mTextValue);
                mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, M.b(128936), keyCode, keyName,
                        M.b(128937), mTextValue);
                mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, M.b(128938), keyCode, keyName,
                        M.b(128939), mTextValue);
            } else if (count > 1) {
                // Multi-character inserts, such as a paste, are sent as one event with key code -1
                // and the inserted substring as the name; for example, pasting "abc" at start 2
                // gives name "abc".
                keyName = currentValue.substring(start, start + count);
                mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, M.b(128940), -1, keyName,
                        M.b(128941), mTextValue);
            }

            if (mEditText != null) {
                // The line-change event carries the new line count and the measured height as
                // JSON, along with the last key code and name.
                if (mIsTextArea && mTextLineCounts != mEditText.getLineCount()) {
                    mTextLineCounts = mEditText.getLineCount();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(M.b(128942), mTextLineCounts);
                    jsonObject.put(M.b(128943), mEditText.getMeasuredHeight());
                    mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId,
                            M.b(128944), keyCode, keyName, jsonObject.toString(), mTextValue);
                }
            }
        } catch (Throwable e) {
            H5Log.e(tag, M.b(128945), e);
        }
    }

    @Override
    public void onReceivedRender(JSONObject param, H5BridgeContext bridgeContext) {
        String logTag = M.b(128899) + param;
        H5Log.d(M.b(128900), logTag);
        // Each key is read with the current value as its default, so keys left out of a render
        // keep their previous values. The cursor is the exception: it falls back to a fixed
        // string, so leaving it out resets it.
        if (null != param) {
            mViewId = H5Utils.getString(param, M.b(128901));

            String returnValue = H5Utils.getString(param, M.b(128902), null);
            // mCanReturn is changed only when the key is present and becomes true only on a
            // case-insensitive match with a fixed string.
            mCanReturn = returnValue == null ? mCanReturn : M.b(128903).equalsIgnoreCase(returnValue);


            String defaultColor = mTextColor;
            // Font color
            mTextColor = H5Utils.getString(param, M.b(128904), defaultColor);

            // The cursor position
            mCursor = H5Utils.parseInt(H5Utils.getString(param, M.b(128905), M.b(128906)));

            boolean defaultDisable = mDisabled;
            // disable
            mDisabled = H5Utils.getBoolean(param, M.b(128907), defaultDisable);

            String defaultTextSize = mTextSize;
            //Font size
            mTextSize = H5Utils.getString(param, M.b(128908), defaultTextSize);

            String defaultFontFamily = mFontFamily;
            mFontFamily = H5Utils.getString(param, M.b(128909), defaultFontFamily);

            int defaultMaxLength = mMaxLength;
            // Maximum input length
            mMaxLength = H5Utils.getInt(param, M.b(128910), defaultMaxLength);

            String defaultTextHint = mTextHint;
            mTextHint = H5Utils.getString(param, M.b(128911), defaultTextHint);

            String defaultReturnType = mReturnType;
            mReturnType = H5Utils.getString(param, M.b(128912), defaultReturnType);

            int defaultSelectStart = mSelectStart;
            mSelectStart = H5Utils.getInt(param, M.b(128913), defaultSelectStart);

            int defaultSelectEnd = mSelectEnd;
            mSelectEnd = H5Utils.getInt(param, M.b(128914), defaultSelectEnd);

            String defaultTextAlign = mTextAlign;
            // Text alignment
            mTextAlign = H5Utils.getString(param, M.b(128915), defaultTextAlign);

            String defaultTextValue = mTextValue;
            // content value
            mTextValue = H5Utils.getString(param, M.b(128916), defaultTextValue);

            boolean defaultCanPaste = mCanPaste;
            // Whether pasting is allowed
            mCanPaste = H5Utils.getBoolean(param, M.b(128917), defaultCanPaste);

            String defaultHintColor = mHintColor;
            // input hint text color
            mHintColor = H5Utils.getString(param, M.b(128918), defaultHintColor);

            String defaultHintSize = mHintSize;
            // font size for hint text
            mHintSize = H5Utils.getString(param, M.b(128919), defaultHintSize);
            renderEditText();
        }
        // The bridge context is stored and a result sent even when param is null; in that case
        // nothing is rendered.
        mBridgeContext = bridgeContext;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(M.b(128920), M.b(128921));
        bridgeContext.sendBridgeResult(jsonObject);
    }

    @Override
    public void onReceivedMessage(String method, JSONObject params, H5BridgeContext bridgeContext) {
        String logTag = M.b(128894) + method + M.b(128895) + params;
        H5Log.d(M.b(128896), logTag);
        // One method name focuses the field and another blurs it without the confirm flag; any
        // other method is ignored.
        if (method.equals(M.b(128897))) {
            handleFocusEvent();
        } else if (method.equals(M.b(128898))) {
            clearFocusAndHideKeyboard(false);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Actions outside the accepted set return false so the default editor handling still runs.
        if (mEditText == null || !isValidEnterType(actionId)) {
            return false;
        }
        String inputValue = mEditText.getText().toString();
        String tag = M.b(128872);
        H5Log.debug(tag,M.b(128873));
        // Web key code of the enter key
        mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, M.b(128874),13, M.b(128875), M.b(128876), inputValue);
        // With mCanReturn false, the keyboard stays open. Returning true in both cases consumes
        // the action, so the default handling for actions such as NEXT does not run.
        if (mCanReturn) {
            clearFocusAndHideKeyboard(true);
        } else {
            H5Log.d(tag, M.b(128877));
        }
        return true;
    }

    /**
     * DONE, GO, NEXT, SEARCH and SEND count as an enter; NONE, PREVIOUS, UNSPECIFIED and any other
     * id do not.
     */
    private boolean isValidEnterType(int actionId) {

        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
                return true;
            case EditorInfo.IME_ACTION_NONE:
            case EditorInfo.IME_ACTION_PREVIOUS:
            case EditorInfo.IME_ACTION_UNSPECIFIED:
            default:
                return false;
        }
    }

    public H5EmbedBaseEditText getEditText() {
        return mEditText;
    }

    public View getWebView() {
        return mWebView;
    }

    public View getContainer() {
        return mContainer;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A set flag consumes exactly one layout change without checking it.
        if (mReceivedKeyDown) {
            mReceivedKeyDown = false;
            return;
        }
        if(mContainer == null) {
            return;
        }
        Rect rect = new Rect();
        // Get the actual visible height of the container
        mContainer.getWindowVisibleDisplayFrame(rect);
        // The bottom of the window's visible frame grows when the keyboard closes, and that growth
        // is what gets measured.
        int containerVisibleHeight = rect.bottom;
        String tag = M.b(128891);
        H5Log.d(tag,M.b(128890) + containerVisibleHeight);
        String lastContainerVisibleHeightMsg = M.b(128892)+ mLastContainerVisibleHeight;
        H5Log.e(tag,lastContainerVisibleHeightMsg);

        // The test is skipped while the stored value is 0 (just reset) or still the screen height
        // (fresh instance), and only the new baseline is recorded.
        if (mLastContainerVisibleHeight != 0 && (mLastContainerVisibleHeight != H5DimensionUtil.getScreenHeight(mContext))) {

            // On API 28 and above, a fixed threshold is checked first
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    && containerVisibleHeight - mLastContainerVisibleHeight > 500) { //keyboard disappear
                clearFocusAndHideKeyboard(false);
            } else if (containerVisibleHeight - mLastContainerVisibleHeight >= mH5InputMethodHelper.getSystemKeyboardHeight()) {//keyboard disappear
                clearFocusAndHideKeyboard(false);
            }
        } else {
            H5Log.e(tag,  M.b(128893));
        }

        // This also runs after a blur, overwriting the 0 that resetViewState set, so the stored
        // value is the latest visible bottom.
        mLastContainerVisibleHeight = containerVisibleHeight;
    }

    /**
     * LocalBroadcast receiver that hides the in-page input
     */
    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    private static class H5HideInPageInputReceiver  extends BroadcastReceiver {
        private WeakReference<H5EmbedEditText> editTextWeakReference;
        public H5HideInPageInputReceiver(H5EmbedEditText editText) {
            editTextWeakReference = new WeakReference<H5EmbedEditText>(editText);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (editTextWeakReference != null) {
                H5EmbedEditText editText = editTextWeakReference.get();
                if (editText != null) {
                    editText.clearFocusAndHideKeyboard(false);
                }
            }
        }
    }
}
