/*
 * Keeps process-wide kernel state in public static fields that any caller can read or write
 * directly. Error codes passed to onErrorEventHandler are logged and collected in a shared set.
 * The render and GPU process modes start at -1, and a render ANR flag is paired with its last URL.
 * setRenderAnrUrl and clearRenderAnrUrl change that pair together, while clearMYWebStates puts
 * every field back to its starting value.
 */
package com.alipay.mobile.nebulamyweb.myweb;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Log;

import app.scanner.StringTable;

import java.util.HashSet;
import java.util.Set;

/**
 * SingleKernel 全局状态记录
 */
@MpaasClassInfo(BundleName="com-mpaas-nebula-nebulamyweb" , ExportJarName="unknown" , Level="product" , Product=":com-mpaas-nebula-nebulamyweb")
public final class MYWebStatesHandler {
	/**
	 * android webview 初始化失败
	 */
	public static final int ANDROID_WEBVIEW_MAIN_PAK_FAILED = 0;

	/**
	 * SingleKernel select 弹框资源id非法
	 */
	public static final int SELECT_POPUP_DIALOG_INVALID_RESOURCEID = 0;

	/**
	 * record context 初始化失败
	 */
	public static final int RECORD_CONTEXT_INIT_FAILED = 0;

	/**
	 * record context 丢失
	 */
	public static final int RECORD_CONTEXT_LOST = 0;

	/**
	 * GPU 发生异常，创建备用图片
	 */
	public static final int GPU_CREATE_FALLBACK_IMAGE = 0;

	/**
	 * Codes reported since the last reset; as a HashSet it keeps one entry per distinct code, so
	 * repeated reports do not grow it.
	 */
	public static Set<Integer> sMYWebKernelErrorStates;
	
	public static int sRenderProcessMode;
	
	public static int sGPUProcessMode;

    public static boolean sIsRenderAnr;
    public static String sLastRenderAnrUrl;

    public static boolean sIsRenderUnResponse;
    
	static {
		// The string table is initialised first so that the get call below can read from it.
		StringTable.init(MYWebStatesHandler.class, 956);
		sMYWebKernelErrorStates = new HashSet<Integer>();
        // -1 means the mode has not been set; clearMYWebStates restores this same value.
        sRenderProcessMode = -1;
        sGPUProcessMode = -1;
        sIsRenderAnr = false;
        sLastRenderAnrUrl = StringTable.get(50252);

        sIsRenderUnResponse = false;
	}
	
	/**
	 * 清除当前全局状态
	 */
	public static void clearMYWebStates() {
		sMYWebKernelErrorStates.clear();
        sRenderProcessMode = -1;
        sGPUProcessMode = -1;
        sIsRenderAnr = false;
        sLastRenderAnrUrl = StringTable.get(50253);

        sIsRenderUnResponse = false;
	}

    public static void clearRenderAnrUrl() {
        sIsRenderAnr = false;
        sLastRenderAnrUrl = StringTable.get(50254);
    }
	
	/**
	 * 错误发生时需要调用的handler
	 * 
	 * @param state
	 *            错误状态
	 * @param message
	 *            错误描述
	 */
	public static void onErrorEventHandler(int state, String message) {
		// Joins two table strings with the code and the message; a null message is appended as the
		// text "null" by string concatenation.
		String errorMsg = StringTable.get(50255) + state + StringTable.get(50256) + message;
        H5Log.d(StringTable.get(50257), errorMsg);

        // The code is added after logging, and the set keeps growing until clearMYWebStates
        // empties it.
        sMYWebKernelErrorStates.add(state);
	}

    /**
     * Sets the flag and the URL together, so while sIsRenderAnr is true, sLastRenderAnrUrl holds
     * the last URL passed here, which may be null.
     */
    public static void setRenderAnrUrl(String url) {
        sIsRenderAnr = true;
        sLastRenderAnrUrl = url;
    }
	
	private MYWebStatesHandler() {}
}
